/*
 * Reads the server's version from update.properties and compares it with the version recorded in
 * AppPrefs. When the server's is newer, it replaces the scan files that Utils reads.
 */
package com.zaltedor.antivirus.security.android.utils;

import android.content.Context;
import android.util.Log;

import com.cyroza.engine.util.net.NetworkUtils;
import com.zaltedor.antivirus.security.android.preferences.AppPrefs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Updates the scan files from the update server.
 */
public class Downloader {
	private final Context context;

	public Downloader(Context context) {
		this.context = context;
	}

	/**
	 * When the server's scan files are newer than those in use, downloads them all, then puts them
	 * in place and records their version. Returns the version in use, or -1 when the server can't
	 * be read.
	 */
	public long checkVersion() {
		try {
			String version = NetworkUtils.readProperties(NetworkUtils.open("update.properties")).getProperty("scan_version");
			// Both sides are compared as numbers, so a server version 5 against 4 in use triggers
			// an update. A missing or non-numeric value throws and ends in the -1 branch.
			if (Long.parseLong(version) > Long.parseLong(AppPrefs.getVirusDBVersion(context))) {
				for (String name : Utils.SCAN_FILES) {
					try (InputStream in = NetworkUtils.open(name).getInputStream()) {
						// Every file is downloaded to a .part file first, so a failure part-way
						// leaves the files in use and the recorded version untouched.
						Files.copy(in, new File(context.getFilesDir(), name + ".part").toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
				}
				for (String name : Utils.SCAN_FILES) {
					new File(context.getFilesDir(), name + ".part").renameTo(context.getFileStreamPath(name));
				}
				AppPrefs.saveVirusDBVersion(context, version);
			}
			return Long.parseLong(AppPrefs.getVirusDBVersion(context));
		} catch (IOException | RuntimeException e) {
			Log.w("Downloader", "scan files update failed", e);
			return -1;
		}
	}
}
