/*
 * A full scan gathers every item first, reports the count, then checks the items one by one. It
 * stops early when its handler is stopped or, with stopToResult, at the first result that isn't
 * safe. check looks each item up in EngineManager's library by package name and, when the mode has
 * MODE_DIGEST, by SecurityModule's MD5 of the file. Every step is posted to the
 * ScanCallbackHandler, and a runtime failure ends either kind of scan with CRASH.
 */
package com.cyroza.engine.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.cyroza.engine.AVLEngine;
import com.cyroza.engine.callback.ScanCallbackHandler;
import com.cyroza.engine.content.AvAppInfo;
import com.cyroza.engine.core.EngineManager;
import com.cyroza.engine.security.module.SecurityModule;
import com.cyroza.engine.whitelist.WhiteListManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans installed apps and APK files against the installed virus library on the engine's worker
 * thread, and sends each step to its UI handler.
 */
public class ScanHelper {
	private final Context context;
	private ScanCallbackHandler handler;
	private int scanMode;
	private int ignoreFlag;

	public ScanHelper(Context context, ScanCallbackHandler handler) {
		this.context = context;
		this.handler = handler;
	}

	public ScanHelper(Context context) {
		this(context, null);
	}

	public void setScanMode(int scanMode) {
		this.scanMode = scanMode;
	}

	public void setIgnoreFlag(int ignoreFlag) {
		this.ignoreFlag = ignoreFlag;
	}

	public void setUIHandler(ScanCallbackHandler handler) {
		this.handler = handler;
	}

	public ScanCallbackHandler getUIHandler() {
		return handler;
	}

	/** Scans what the range selects; sdCardList holds folders, external storage when it is empty. */
	public void scan(int range, List sdCardList) {
		try {
			send(ScanCallbackHandler.START, 0, null);
			List<AvAppInfo> items = new ArrayList<>();
			PackageManager manager = context.getPackageManager();
			if ((range & AVLScanOption.RANGE_APPS) != 0) {
				for (PackageInfo info : manager.getInstalledPackages(0)) {
					ApplicationInfo app = info.applicationInfo;
					// A system app is skipped only when the ignore flag has IGNORE_FLAG_SYSTEM and
					// the app has FLAG_SYSTEM; every other app is kept.
					if ((ignoreFlag & AVLEngine.IGNORE_FLAG_SYSTEM) == 0 || (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						items.add(new AvAppInfo(info.packageName, app.sourceDir, manager.getApplicationLabel(app).toString()));
					}
				}
			}
			if ((range & AVLScanOption.RANGE_SDCARD) != 0) {
				List<File> apks = new ArrayList<>();
				if (sdCardList == null || sdCardList.isEmpty()) {
					findApks(Environment.getExternalStorageDirectory(), apks);
				} else {
					for (Object folder : sdCardList) {
						findApks(new File(folder.toString()), apks);
					}
				}
				for (File apk : apks) {
					items.add(readArchive(apk));
				}
			}
			// The count goes out before any item is checked, so the listener knows the total up
			// front.
			send(ScanCallbackHandler.COUNT, items.size(), null);
			for (AvAppInfo item : items) {
				// Checked before each item; a stopped scan returns without FINISHED, which the
				// stopped handler would drop anyway.
				if (handler.isStopped()) {
					return;
				}
				check(item);
				send(ScanCallbackHandler.SINGLE_END, item.level, item);
				// The break still falls through to FINISHED, so a scan cut short by stopToResult
				// ends normally.
				if (item.level != AVLEngine.LEVEL_SAFE && ScanCallbackHandler.stopToResult) {
					break;
				}
			}
			send(ScanCallbackHandler.FINISHED, 0, null);
		} catch (RuntimeException e) {
			Log.e("AVLEngine", "scan failed", e);
			send(ScanCallbackHandler.CRASH, 0, null);
		}
	}

	/** Scans one APK file and keeps its result in the whitelist store before reporting it. */
	public void scanInstall(String path) {
		try {
			AvAppInfo app = readArchive(new File(path));
			check(app);
			// Saved before SINGLE_END is sent, so the result the listener gets has already been
			// kept.
			new WhiteListManager(context).save(app);
			send(ScanCallbackHandler.SINGLE_END, app.level, app);
		} catch (RuntimeException e) {
			Log.e("AVLEngine", "install scan failed", e);
			send(ScanCallbackHandler.CRASH, 0, null);
		}
	}

	private static void findApks(File folder, List<File> apks) {
		// listFiles gives null for an unreadable folder or a non-folder, which is then skipped;
		// subfolders are searched depth first.
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					findApks(file, apks);
				} else if (file.getName().endsWith(".apk")) {
					apks.add(file);
				}
			}
		}
	}

	private AvAppInfo readArchive(File apk) {
		PackageManager manager = context.getPackageManager();
		PackageInfo info = manager.getPackageArchiveInfo(apk.getPath(), 0);
		// An archive the package manager can't parse is still scanned, by its path and file name,
		// with no package name.
		if (info == null) {
			return new AvAppInfo(null, apk.getPath(), apk.getName());
		}
		// Pointing both source paths at the file lets the package manager load the label from the
		// archive's own resources.
		info.applicationInfo.sourceDir = apk.getPath();
		info.applicationInfo.publicSourceDir = apk.getPath();
		return new AvAppInfo(info.packageName, apk.getPath(), manager.getApplicationLabel(info.applicationInfo).toString());
	}

	/** Reports the item as being scanned, then looks it up by package name and, in deep modes, by its APK's digest. */
	private void check(AvAppInfo app) {
		send(ScanCallbackHandler.SINGLE_ING, 0, app);
		EngineManager engine = EngineManager.getInstance();
		String entry = engine.lookup(app.packageName);
		// The digest is tried only when the package name found nothing; an unreadable file gives a
		// null digest, which lookup treats as not found.
		if (entry == null && (scanMode & AVLScanOption.MODE_DIGEST) != 0 && app.path != null) {
			entry = engine.lookup(SecurityModule.md5(new File(app.path)));
		}
		if (entry != null) {
			// An entry such as "2, Sample" gives level 2 and virus name "Sample"; an entry without
			// a comma makes substring throw, which ends the scan with CRASH.
			int comma = entry.indexOf(',');
			app.level = Integer.parseInt(entry.substring(0, comma).trim());
			app.virusName = entry.substring(comma + 1).trim();
		}
	}

	private void send(int what, int arg, AvAppInfo app) {
		Message msg = handler.obtainMessage(what, arg, 0);
		if (app != null) {
			msg.setData(app.toBundle());
		}
		msg.sendToTarget();
	}
}
