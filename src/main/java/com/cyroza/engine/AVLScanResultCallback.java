package com.cyroza.engine;

/**
 * 卸载和忽略回调用
 *  
 */
public interface AVLScanResultCallback {

	/**
	 * 卸载回调
	 * 
	 * @param filePath
	 *            文件路径
	 * @param name
	 *            文件包名
	 * @param desName
	 *            病毒名
	 * @return 返回卸载是否成功回调
	 */
	public boolean doUninstall(String filePath, String name, String desName);

	/**
	 * 忽略按钮回调
	 */
	public void doIgnore();

	/**
	 * 扫描结果信息回调
	 * 
	 * @param level
	 *            扫描结果 0安全，1病毒，2风险
	 * @param id
	 *            解压包Id
	 */
	public void ScanResult(int level, int id);
	
}
