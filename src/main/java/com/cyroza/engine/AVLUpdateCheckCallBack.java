package com.cyroza.engine;

/**
 * 
 * 检查更新需要的回调函数
 * 
 */
public interface AVLUpdateCheckCallBack {

	/**
	 * 开始检查更新
	 */
	public void UpdateCheckStart();
	
	/**
	 * 
	 * 结束检查更新
	 * 
	 * @param version 服务器端的引擎和病毒库最新信息
	 * 
	 */
	public void UpdateCheckEnd(AVLCheckUpdate version) ;
}
