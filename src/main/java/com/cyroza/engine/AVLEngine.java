/*
 * Static entry point over the engine. Most public methods wrap a caller callback in an internal
 * handler, build a ScanHelper and AVLScanOption where a scan is involved, and pass them to the
 * EngineManager singleton. FastScan and scanWithRange call Init first, return -4 when it fails and
 * -3 when the listener is null, and send a usage code through Reporter before scanning. Settings
 * from setSDCard, SetLanguage, setStopToResult and SetI18NSupport are kept in static fields, here
 * or in other classes, so each one affects every later call in the process.
 */
package com.cyroza.engine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.cyroza.avllibrary.R;
import com.cyroza.engine.callback.InstallScanHandler;
import com.cyroza.engine.callback.ScanCallbackHandler;
import com.cyroza.engine.callback.UpdateCallbackHandler;
import com.cyroza.engine.content.AvAppInfo;
import com.cyroza.engine.core.EngineManager;
import com.cyroza.engine.info.SdkInfo;
import com.cyroza.engine.report.Reporter;
import com.cyroza.engine.security.AVLScanOption;
import com.cyroza.engine.security.ScanHelper;
import com.cyroza.engine.security.lang.LanguageConfig;
import com.cyroza.engine.security.module.SecurityModule;
import com.cyroza.engine.ui.I18nManager;
import com.cyroza.engine.ui.ResourceHolder;
import com.cyroza.engine.ui.dialog.UpdateDialog;
import com.cyroza.engine.ui.widget.InstallScanView;
import com.cyroza.engine.util.net.NetworkUtils;
import com.cyroza.engine.whitelist.WhiteListManager;

import java.util.List;

/**
 * 
 * AntiVirus LAb 引擎SDK类，提供提供病毒查杀、升级等主要功能接口
 * 
 */
public class AVLEngine {
	/**
	 * Read by DeepScan and DeepScanEx. It stays null until setSDCard runs, and it holds the
	 * caller's list reference rather than a copy.
	 */
	private static List sdCardList = null;
	
	
	/**
	 * 
	 * 
	 * 是安全应用
	 * 
	 */
	public static final int LEVEL_SAFE = 0;
	/**
	 * 
	 * 
	 * 是病毒
	 * 
	 */
	public static final int LEVEL_MALICIOUS = 1;
	/**
	 * 
	 * 是风险应用
	 * 
	 */
	public static final int LEVEL_RISK = 2;
	
	/**
	 * 
	 * 中文简体
	 * 
	 */
	public static final String LANGUAGE_CHINESE = "zh";
	
	/**
	 * 
	 *  English
	 * 
	 */
	public static final String LANGUAGE_ENGLISH = "en";
	
	/**
	 * 忽略标记：什么都不忽略
	 */
	public static final int IGNORE_FLAG_NONE = 0;
	
	/**
	 * 忽略标记：忽略系统应用
	 */
	public static final int IGNORE_FLAG_SYSTEM = 0x1;

	static{
		// Runs once when the class loads, so the version that GetOpenSDKVersion reads from SdkInfo
		// is set before any method here is called, Init included.
		SdkInfo.prepare();
		SdkInfo.setVersion("2.2.2");
	}
	
	/**
	 * 
	 * 检查当前引擎和病毒库的升级状态
	 * 
	 * @param callback
	 *            检查更新回调接口
	 * @return 执行成功返回0，执行失败返回错误码
	 */
	public static int CheckUpdate(AVLUpdateCheckCallBack callback){
		// Wraps the public callback in the handler type that EngineManager takes; the code from
		// checkUpdate is returned unchanged.
		UpdateCallbackHandler call = new UpdateCallbackHandler();
		call.setCallback(callback);
		return  EngineManager.getInstance().checkUpdate(call) ;
	}
	
	/**
	 * 
	 * 深度扫描
	 * 
	 * @param context
	 *            任何存活的Context.
	 * @param listener
	 *            扫描结果回调接口.
	 */
	public static int DeepScan(Context context, AVLScanListener listener) {
		// The installed apps, with the list given to setSDCard.
		return scanWithRange(context, AVLScanOption.RANGE_APPS, sdCardList, listener);
	}
	
	
	

	/**
	 * 
	 * 深度扫描, 包括SDcard
	 * 
	 * @param context
	 *            任何存活的Context.
	 * @param listener
	 *            扫描结果回调接口.
	 */
	public static int DeepScanEx(Context context, AVLScanListener listener) {
		// Both DeepScan's and SDCardScan's range. It is reported with the same code as DeepScan (5).
		return scanWithRange(context, AVLScanOption.RANGE_APPS | AVLScanOption.RANGE_SDCARD, sdCardList, listener);
	}

	
	/**
	 * 
	 * 快速扫描
	 * 
	 * @param context
	 *            任何存活的Context.
	 * @param listener
	 *            扫描结果回调接口.
	 */
	public static int FastScan(Context context,AVLScanListener listener){
		// Delegates with IGNORE_FLAG_NONE, so no app is skipped.
		return FastScan(context, listener, IGNORE_FLAG_NONE);
	}
	
	/**
	 * 
	 * 快速扫描
	 * 
	 * @param context
	 *            任何存活的Context.
	 * @param listener
	 *            扫描结果回调接口.
	 * @param ignoreFlag
	 * 			  忽略扫描选项
	 */
	public static int FastScan(Context context, AVLScanListener listener, int ignoreFlag) {
		int result;
		// Init is checked before the listener, so a failed Init returns -4 even when the listener
		// is also null.
		if (Init(context) < 0) {
			result = -4;
		} else if (null != listener) {
			AVLScanOption option = new AVLScanOption();
			ScanCallbackHandler uiHandler = new ScanCallbackHandler(context, listener);
			ScanHelper scanner = new ScanHelper(
					context, uiHandler);
			// The same mode value goes to both the scanner and the option. FastScan uses a
			// different value from scanWithRange and InstallScan.
			scanner.setScanMode(16777313);
			// This is the only scan path that takes a caller-chosen ignore flag; the other scan
			// paths set IGNORE_FLAG_NONE.
			scanner.setIgnoreFlag(ignoreFlag);
			option.setScanMode(16777313);
			option.setScanRange(AVLScanOption.RANGE_APPS);
			option.setScanCategoryOption(0x7F);
			Reporter.report(4);
			// Passes null for the SD card list, because the range covers installed apps only.
			result = EngineManager.getInstance().scanALL(scanner, option, null);
		} else {
			result = -3;
		}
		return result;
	}
	
	/**
	 * 
	 * 扫描SDCard
	 * 
	 * @param context
	 *            任何存活的Context.
	 * @param listener
	 *            扫描结果回调接口.
	 * @param sdcardList
	 *            需要扫描的sdcard设备名称 
	 * 
	 */
	
	public static int SDCardScan(Context context, AVLScanListener listener,	List sdcardList) {
		// Unlike DeepScan, this scans the list passed in here, not the one stored by setSDCard.
		return scanWithRange(context, AVLScanOption.RANGE_SDCARD, sdcardList, listener);
	}

	

	
	
	
	
	/**
	 * 
	 * 获取引擎版本信息
	 * 
	 * @return version 引擎的当前版本号
	 */
	public static String GetEngineVersion() {
		return EngineManager.getInstance().getEngineVersion();
	}
	
	/**
	 * 
	 * 获取集成的引擎版本信息
	 * 
	 * @return version 集成引擎的当前版本号
	 */
	public static String GetOpenSDKVersion(){
		return SdkInfo.getVersion();
	}

	/**
	 * 
	 * 获取病毒库版本信息
	 * 
	 * @return version 病毒库的当前版本号
	 */
	public static String GetVirusDatabaseVersion() {
		return EngineManager.getInstance().getSigLibVersion();
	}

	/**
	 * 
	 * 引擎初始化
	 * 
	 * @param context
	 *            任何存活的Context.
	 * @return 引擎初始化结果，正为成功，负为失败
	 */
	public static int Init(Context context) {
		SecurityModule.prepare() ;

		// Each call replaces the shared ResourceHolder with one built from this context's
		// resources, and does so before EngineManager.init. The scan methods call Init every time,
		// so this repeats once per scan.
		ResourceHolder.instance = new ResourceHolder(context.getResources());

		return EngineManager.getInstance().init(context);
	}
	
	
	/**
	 * 
	 * 设置适配的语言
	 * 
	 * @param context
	 * 			  任何存活的Context.
	 * @param language
	 * 			  适配的语言，如英文（LANGUAGE_ENGLISH）或中文简体（LANGUAGE_CHINESE）
	 *            
	 */
	public static void SetLanguage(Context context, String language){
		// Stored in a static field of LanguageConfig, so it applies to every later call; context
		// is not read.
		LanguageConfig.language = language;
	}
	
	
	

	/**
	 * 
	 * 安装扫描
	 * 
	 * @param context
	 *            任何存活的Context.
	 * @param path
	 *            扫描的APK文件的路径.
	 * @param listener
	 *            安装APK时的回调接口
	 */
	public static int InstallScan(Context context, String path,
			AVLInstallScanListener listener) {
		Init(context);
		// The install handler reports to an AVLInstallScanListener instead of an AVLScanListener.
		// It is attached through setUIHandler rather than the ScanHelper constructor.
		InstallScanHandler handler = new InstallScanHandler(context);
		handler.setListener(listener);
		ScanHelper scanner = new ScanHelper(context);
		scanner.setUIHandler(handler);
		scanner.setIgnoreFlag(IGNORE_FLAG_NONE);
		AVLScanOption option = new AVLScanOption();
		// No scan range is set, because the target is the single APK at path.
		option.setScanMode(18932859);
		option.setScanCategoryOption(0x7F);
		Reporter.report(6);
		return EngineManager.getInstance().scanInstall(scanner, path, option);
	}

	/**
	 * 
	 * 在线升级
	 * 
	 * @param callback
	 *            升级回调接口
	 */
	public static int Update(Context context,
			AVLUpdateCompleteCallback callback) {
		// Stays -4 when no network is available; in that case the user only sees a toast.
		int result = -4;
		// 检查网络是否可用
		if (NetworkUtils.isConnected(context)) {
			Init(context);
			UpdateDialog update = new UpdateDialog(context);
			update.setCallback(callback);
			update.show();
			result = update.getResult();
		} else {
			// The text comes from I18nManager, so a support installed through SetI18NSupport
			// replaces the default message.
			Toast.makeText(context, I18nManager.getSupport().getString(R.string.avl_no_network),
					Toast.LENGTH_LONG).show();
		}
		return result;
	}
	
	/**
	 * 
	 * 停止当前正在进行的扫描或查杀操作
	 * 
	 * @param context
	 *            任何存活的Context.
	 */
	public static void StopScan(Context context){
		// The usage code is reported before the engine is asked to stop.
		Reporter.report(7);
		EngineManager.getInstance().stopScan();
	}

	/**
	 * 升级
	 * 
	 * @param callback
	 *            升级回调接口
	 */
	public static int Update(AVLUpdateCallback callback) {
		// Unlike Update(Context, ...), this overload shows no dialog, checks no network and does
		// not call Init.
		UpdateCallbackHandler call = new UpdateCallbackHandler();
		call.setCallback(callback);
		return EngineManager.getInstance().update(call);
	}

	
	
	/**
	 * 停止更新
	 */
	public static int StopUpdate() {
		return EngineManager.getInstance().stopUpdate();
	}
	
	
	
	
	


	/**
	 * 扫描SDCard或者是指定范围的磁盘
	 * @param range
	 * 			扫描方式
	 */
	private static int scanWithRange(Context context, int range, List sdcardList, AVLScanListener listener){
		int result;
		if (Init(context) < 0) {
			result = -4 ;
		} else if (listener != null) {
			AVLScanOption option = new AVLScanOption();
			ScanCallbackHandler uiHandler = new ScanCallbackHandler(context, listener);
			ScanHelper scanner = new ScanHelper(context, uiHandler);
			// Deep and SD card scans use the same mode value as InstallScan, on both the scanner
			// and the option.
			scanner.setScanMode(18932859) ;
			scanner.setIgnoreFlag(IGNORE_FLAG_NONE);
			option.setScanMode(18932859);
			option.setScanRange(range);
			option.setScanCategoryOption(0x7F);
			// Report code 8 is used only for the SD-card-only range. Deep scans report 5.
			Reporter.report(range == AVLScanOption.RANGE_SDCARD ? 8 : 5);
			result = EngineManager.getInstance().scanALL(scanner,option, sdcardList);
		} else {
			result = -3;
		}
		return result;
	}

	
	
		/**
		 * 
		 * 获取默认使用的白名单数量
		 * 
		 * @param context
		 *            任何存活的Context.
		 * @return 默认使用的白名单数量
		 */
		public static int getWhiteListSize(Context context){
			// Builds a new WhiteListManager on every call; nothing is cached here.
			return new WhiteListManager(context).getSize();
		}
		
		




		

		
		/**
		 * 
		 * 获取安装扫描界面的
		 * 
		 * @param context
		 *            任何存活的Context.
		 * @param data
		 *            安装扫描的结果bundle数据.
		 * @param loadCallback
		 *            当界面加载完成的回调接口.
		 * @return 安装扫描界面
		 */
		public static View getInstallScanView(Context context, Bundle data,
				AVLScanResultCallback loadCallback) {
			View result = null ;
			// A null argument throws. A missing PackageName entry, or a package that
			// WhiteListManager cannot find, returns null instead of throwing.
			if (data != null && context != null && loadCallback != null) {
				String appPkg = data.getString("PackageName");
				if (appPkg != null) {
					WhiteListManager whiteList = new WhiteListManager(context) ;
					AvAppInfo applicationPackageInfo = whiteList
							.getAppInfo(appPkg);
					if (applicationPackageInfo != null) {
						result = new InstallScanView(context, applicationPackageInfo,
								loadCallback);
					}
				}
			}else {
				throw new NullPointerException("The parameters of the getInstallScanView method cannot be empty") ;
			}
			return result;
		}

		/**
		 * 设置扫描识别病毒后，是否自动停止。
		 * @param isStopToResult 扫描识别病毒后，是否自动停止
		 */
		public static void setStopToResult(boolean isStopToResult){
			// A static flag in ScanCallbackHandler, so every scan handler created afterwards sees
			// it.
			ScanCallbackHandler.stopToResult = isStopToResult;
		}

		public static void setSDCard(List sdCardList) {
			AVLEngine.sdCardList = sdCardList;
		}

		public static void SetI18NSupport(Context context, AVLi18nSupport anotherSupport) {
            // Both checks run before anything is stored, so a rejected call leaves the previous
            // support in place. context is only null-checked.
            if(context == null)
                throw new IllegalArgumentException("null context is set!");

            if(anotherSupport == null)
                throw new IllegalArgumentException("null AVLi18NSupport is set!");

		    I18nManager.setSupport(anotherSupport);
		}
}
