/*
 * Wraps the private SharedPreferences file app_prefs with typed getters and setters. Every setter
 * writes with apply, so later reads see the change at once while it reaches disk in the
 * background. getInstance builds a new object on each call, so instances share data through the
 * file, except firstRun, which each instance reads once when it is built.
 */
package com.zaltedor.antivirus.security.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored state: first run, protection status, last scan, rating, the scan files' version
 * and the reminder setting.
 */
public class AppPrefs {
	/** The version of the scan files shipped in assets. */
	public static final String SHIPPED_DB_VERSION = "20161201";
	/**
	 * One week in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
	 */
	private static final long LONG_TIME_SINCE_SCAN = 7L * 24 * 60 * 60 * 1000;

	private final SharedPreferences prefs;
	private final boolean firstRun;

	private AppPrefs(Context context) {
		prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
		firstRun = prefs.getBoolean("first_run", true);
	}

	public static AppPrefs getInstance(Context context) {
		return new AppPrefs(context);
	}

	/** Whether this launch is the app's first; setFirstRun(false) holds from the next launch on. */
	public boolean getFirstRun() {
		return firstRun;
	}

	public void setFirstRun(boolean firstRun) {
		prefs.edit().putBoolean("first_run", firstRun).apply();
	}

	public String getStatus() {
		// A device that has never been scanned reports STATUS_OK.
		return prefs.getString("status", "STATUS_OK");
	}

	public void setStatus(String status) {
		prefs.edit().putString("status", status).apply();
	}

	/** The time of the last scan in milliseconds, 0 when there was none. */
	public long getScanTime() {
		return prefs.getLong("scan_time", 0);
	}

	public void setScanTime(long scanTime) {
		prefs.edit().putLong("scan_time", scanTime).apply();
	}

	/** Whether the last scan is more than a week old, or there was none. */
	public boolean getLongTimeSinceScan() {
		// With no scan the stored time is 0, so the difference is the whole current time, far
		// beyond one week.
		return System.currentTimeMillis() - getScanTime() > LONG_TIME_SINCE_SCAN;
	}

	/** True the first time it is asked for the named activity, false afterwards. */
	public boolean getFirstActivityRun(String activity) {
		boolean first = prefs.getBoolean("first_run_" + activity, true);
		// The flag is written false on every call, so only the first call for a name ever returns
		// true.
		prefs.edit().putBoolean("first_run_" + activity, false).apply();
		return first;
	}

	public boolean getNotificationEnabled() {
		return prefs.getBoolean("notification", true);
	}

	public void setNotificationEnabled(boolean enabled) {
		prefs.edit().putBoolean("notification", enabled).apply();
	}

	public static void saveRatedApp(Context context, boolean rated) {
		getInstance(context).prefs.edit().putBoolean("rated_app", rated).apply();
	}

	public static String getVirusDBVersion(Context context) {
		return getInstance(context).prefs.getString("virus_db_version", SHIPPED_DB_VERSION);
	}

	public static void saveVirusDBVersion(Context context, String version) {
		getInstance(context).prefs.edit().putString("virus_db_version", version).apply();
	}
}
