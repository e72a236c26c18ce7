/*
 * Holds the range and mode bits a caller sets; EngineManager gives the range to a full scan and
 * the mode to an install scan.
 */
package com.cyroza.engine.security;

/**
 * What a scan covers. The range selects apps and APK files; of the scan mode, the engine reads
 * MODE_DIGEST alone.
 */
public class AVLScanOption {
	/** Range bit: the installed apps. */
	public static final int RANGE_APPS = 1;
	/** Range bit: the APK files on the SD card folders. */
	public static final int RANGE_SDCARD = 16;
	/** Mode bit, set in the deep modes: an app or file is also looked up by its APK's digest. */
	public static final int MODE_DIGEST = 0x2;

	private int scanMode;
	/**
	 * The range is read with bitwise AND, so bits combine: 17, that is 1 | 16, scans the installed
	 * apps and the APK files together.
	 */
	private int scanRange;
	private int scanCategoryOption;

	public void setScanMode(int scanMode) {
		this.scanMode = scanMode;
	}

	public int getScanMode() {
		return scanMode;
	}

	public void setScanRange(int scanRange) {
		this.scanRange = scanRange;
	}

	public int getScanRange() {
		return scanRange;
	}

	public void setScanCategoryOption(int scanCategoryOption) {
		this.scanCategoryOption = scanCategoryOption;
	}
}
