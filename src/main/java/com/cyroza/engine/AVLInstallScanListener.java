package com.cyroza.engine;

import android.os.Bundle;

/**
 * 安装扫描回调
 * 
 *  
 */
public interface AVLInstallScanListener {
	/**
	 * 开始扫描
	 * 
	 * @param filePath
	 *            文件路径
	 * @param name
	 *            病毒名
	 */
	public void installScanSart(String filePath, String name);

	/**
	 * 结束扫描回调
	 * 
	 * @param level
	 *            0安全，1病毒，2风险
	 * @param data
	 *            扫描结果数据
	 */
	public void installScanEnd(int level, Bundle data);
}
