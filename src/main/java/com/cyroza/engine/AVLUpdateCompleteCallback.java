package com.cyroza.engine;

/**
 * 引擎提供升级的接口
 */
public interface AVLUpdateCompleteCallback {

	/**
	 * 结束升级
	 * 
	 * @param result
	 *            升级结果
	 */
	public void UpdateComplete(int result) ;
	
	
}
