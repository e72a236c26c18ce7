/*
 * Carries one scan item from ScanHelper to the listeners: its identity, set at construction, and
 * its level and virus name, which check fills in only when the virus library has an entry.
 */
package com.cyroza.engine.content;

import android.os.Bundle;

/**
 * One scanned app or APK file and its result.
 */
public class AvAppInfo {
	/** The install scan's row in the whitelist store; 0 until it is kept there. */
	public long id;
	public String packageName;
	public String path;
	public String appName;
	/**
	 * Stays 0 unless check parses a library entry.
	 */
	public int level;
	public String virusName;

	public AvAppInfo(String packageName, String path, String appName) {
		this.packageName = packageName;
		this.path = path;
		this.appName = appName;
	}

	/** The result as the listeners get it: "PackageName", "Path", "AppName", "Level", "VirusName". */
	public Bundle toBundle() {
		Bundle data = new Bundle();
		data.putString("PackageName", packageName);
		data.putString("Path", path);
		data.putString("AppName", appName);
		data.putInt("Level", level);
		data.putString("VirusName", virusName);
		return data;
	}
}
