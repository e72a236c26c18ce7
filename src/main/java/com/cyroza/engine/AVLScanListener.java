package com.cyroza.engine;

/**
 * 扫描回调
 * 
 */
public interface AVLScanListener {

	/**
	 * 开始扫描
	 * 
	 * @param packageName
	 *            APK文件包名
	 * @param path
	 *            APK文件路径
	 * @param name
	 *            扫描病毒名称
	 */
	public void ScanSingleIng(String packageName, String path, String name);

	/**
	 * 扫描回调
	 * 
	 * @param level
	 *            扫描结果 0安全，1病毒，2风险
	 * @param path
	 *            APK文件路径
	 * @param packageName
	 *            APK文件包名
	 * @param name
	 *            病毒名
	 */
	public void ScanSingleEnd(int level, String path, String packageName, String name);

	/**
	 * 扫描APK数量回调
	 * 
	 * @param count
	 *            扫描APK数量
	 */
	public void ScanCount(int count);

	/**
	 * 开始扫描回调
	 */
	public void ScanStart();

	/**
	 * 结束扫描回调
	 */
	public void ScanFinished();

	/**
	 * 扫描停止回调
	 */
	public void ScanStop();
	
	
	
	/**
	 * SDK内部Crash回报函数， 当SDK内部Crash或有其他异常状况时
	 * 由SDK报告Crash, 客户可通过实现这个回调，知道SDK的以来是否有异常情况
	 * 
	 */
	public void onCrash() ;
	
}
