/*
 * Holds the result of an update check for the engine and the virus library. For each it keeps a
 * status code (one of the three ACTION constants), a package size and a version string.
 * castFormAAVLCheckUpdate copies a CheckUpdateResult into a new instance, field by field, so
 * update-check callers receive this public type.
 */
package com.cyroza.engine;

import com.cyroza.engine.core.update.CheckUpdateResult;

/**
 * 
 * 检查更新
 * 
 */
public class AVLCheckUpdate {

	/**
	 * ACTION_NO_NEED_UPDATE 不需要更新
	 */
	public static final int ACTION_NO_NEED_UPDATE = 0;

	/**
	 * ACTION_NEED_UPDATE 需要更新
	 */
	public static final int ACTION_NEED_UPDATE = 1;

	/**
	 * ACTION_UPDATE_FAIL 更新失败
	 */
	public static final int ACTION_UPDATE_FAIL = -1;

	/**
	 * 引擎是否需要更新，可取值为ACTION_NEED_UPDATE、ACTION_NO_NEED_UPDATE和
	 * ACTION_UPDATE_FAIL
	 */
	public int engine_update = -1;
	
	/**
	 * 引擎升级的包的大小
	 */
	public long engine_size = 0;
	
	/**
	 * 引擎的版本
	 */
	public String engine_version = "0";
	
	/**
	 * 病毒库是否需要更新，可取值为ACTION_NEED_UPDATE、ACTION_NO_NEED_UPDATE和
	 * ACTION_UPDATE_FAIL
	 */
	public int virusLib_update = -1;
	
	/**
	 * 病毒库升级的包的大小
	 */
	public long virusLib_size = 0;
	
	/**
	 * 病毒库的版本
	 */
	public String virusLib_version = "0";

	
	/**
	 * 
	 * 实例化检查更新结果对象
	 * 
	 * 默认的更新状态为不需要更新，更新大小为0，版本均为0
	 * 
	 */
	public AVLCheckUpdate(){
		// The field initializers start both status codes at ACTION_UPDATE_FAIL. The constructor
		// replaces them, so a new instance reports no update needed until its fields are
		// overwritten.
		engine_update = ACTION_NO_NEED_UPDATE;
		engine_size = 0;
		engine_version = "0";
		virusLib_update = ACTION_NO_NEED_UPDATE;
		virusLib_size = 0;
		virusLib_version = "0";
	}
	
	
	/**
	 * 
	 * 将CheckUpdateResult封装成AVLCheckUpdate
	 * 
	 * @param result 引擎返回的检查更新结果
	 * @return 封装后的结果，result为null时返回null
	 */
	public static AVLCheckUpdate castFormAAVLCheckUpdate(CheckUpdateResult result){
		// Stays null when result is null, so callers must check the return value.
		AVLCheckUpdate information = null ;
		if(result != null){
			// All six fields are copied below, so none of the constructor defaults survives when
			// result is non-null.
			information = new AVLCheckUpdate();
			information.engine_size = result.engineSize;
			information.engine_update = result.engineUpdate;
			information.engine_version = result.engineVersion;
			information.virusLib_size = result.virusLibSize;
			information.virusLib_update = result.virusLibUpdate;
			information.virusLib_version = result.virusLibVersion;
		}
		return information;
	}

}
