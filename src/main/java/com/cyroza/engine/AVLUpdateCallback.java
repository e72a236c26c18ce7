package com.cyroza.engine;

/**
 * 引擎提供升级的接口
 */
public interface AVLUpdateCallback {

	/**
	 * 开始升级	 
	 */
	public void UpdateStart() ;
	
	
	/**
	 * 每次更新百分比回调
	 * 
	 * @param percent
	 *            每次更新的百分比
	 */
	public void UpdateProgress(int percent) ;
	
	
	/**
	 * 结束升级
	 * 
	 * @param result
	 *            升级结果
	 */
	public void UpdateEnd(int result) ;
	
	
}
