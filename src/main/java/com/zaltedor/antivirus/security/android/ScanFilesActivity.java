/*
 * Walks external storage on a background thread, looks up each file's MD5 in a map loaded from
 * blacklist_files.xml, and posts every result to the UI thread. The counters and views change only
 * in those posted tasks and in finishScan, which the worker posts last, so finishScan sees every
 * count. The volatile stopped flag, set by the stop button or onDestroy, ends the walk early.
 */
package com.zaltedor.antivirus.security.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.antivirusprotectionhyp.hyp.R;
import com.cyroza.engine.security.module.SecurityModule;
import com.zaltedor.antivirus.security.android.preferences.AppPrefs;
import com.zaltedor.antivirus.security.android.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * File scan: on a worker thread, matches the digest of each file on external storage against
 * blacklist_files.xml, lists the matches, records the scan time and sets STATUS_ERROR when any.
 */
public class ScanFilesActivity extends Activity {
	private final Map<String, String> blacklist = new HashMap<>();
	private TextView tvProgress;
	private TextView tvResults;
	private volatile boolean stopped;
	private int scanned;
	private int threats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		tvProgress = findViewById(R.id.tv_progress);
		tvResults = findViewById(R.id.tv_results);
		findViewById(R.id.btn_stop).setOnClickListener(view -> stopped = true);
		for (String[] file : Utils.readEntries(this, "blacklist_files.xml", "md5", "name")) {
			blacklist.put(file[0], file[1]);
		}
		new Thread(() -> {
			scan(Environment.getExternalStorageDirectory());
			runOnUiThread(this::finishScan);
		}).start();
	}

	@Override
	protected void onDestroy() {
		stopped = true;
		super.onDestroy();
	}

	private void scan(File folder) {
		File[] files = folder.listFiles();
		// A null listing, as for an unreadable folder, skips that folder; the stopped check ends
		// this level and, after each recursive call returns, every level above.
		for (int i = 0; files != null && i < files.length && !stopped; i++) {
			final File file = files[i];
			if (file.isDirectory()) {
				scan(file);
				continue;
			}
			final String threat = blacklist.get(SecurityModule.md5(file));
			// The counters change only on the UI thread, so they need no lock.
			runOnUiThread(() -> {
				scanned++;
				tvProgress.setText(file.getPath());
				if (threat != null) {
					threats++;
					tvResults.append(file.getPath() + ": " + threat + "\n");
				}
			});
		}
	}

	/** Threats found set STATUS_ERROR even in a stopped scan; only a whole scan records its time. */
	private void finishScan() {
		AppPrefs prefs = AppPrefs.getInstance(this);
		if (threats > 0) {
			prefs.setStatus("STATUS_ERROR");
		}
		if (stopped) {
			tvProgress.setText(R.string.scan_stopped);
		} else {
			prefs.setScanTime(System.currentTimeMillis());
			tvProgress.setText(getString(R.string.scan_finished, scanned, threats));
		}
	}
}
