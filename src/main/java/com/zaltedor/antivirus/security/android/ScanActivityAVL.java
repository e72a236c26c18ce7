/*
 * Runs the engine's deep scan with this activity as listener and shows its progress and threats in
 * two text views. The package list from blacklist_apps.xml is loaded before the scan starts, so
 * every result callback can consult it. The stop button and onDestroy both ask the engine to stop,
 * and ScanFinished writes the scan time and status to AppPrefs.
 */
package com.zaltedor.antivirus.security.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.antivirusprotectionhyp.hyp.R;
import com.cyroza.engine.AVLEngine;
import com.cyroza.engine.AVLScanListener;
import com.zaltedor.antivirus.security.android.preferences.AppPrefs;
import com.zaltedor.antivirus.security.android.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Device scan: scans the installed apps with the engine, and also flags those listed in
 * blacklist_apps.xml. At the end it records the scan time and the status that the main screen shows.
 */
public class ScanActivityAVL extends Activity implements AVLScanListener {
	private final Map<String, String> blacklist = new HashMap<>();
	private TextView tvProgress;
	private TextView tvResults;
	private int count;
	private int scanned;
	private int threats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		tvProgress = findViewById(R.id.tv_progress);
		tvResults = findViewById(R.id.tv_results);
		findViewById(R.id.btn_stop).setOnClickListener(view -> AVLEngine.StopScan(this));
		for (String[] app : Utils.readEntries(this, "blacklist_apps.xml", "package", "name")) {
			blacklist.put(app[0], app[1]);
		}
		// A negative return means the scan did not start; EngineTest shows -2 while another scan
		// is already running.
		if (AVLEngine.DeepScan(this, this) < 0) {
			onCrash();
		}
	}

	@Override
	protected void onDestroy() {
		AVLEngine.StopScan(this);
		super.onDestroy();
	}

	@Override
	public void ScanStart() {
		tvResults.setText("");
	}

	@Override
	public void ScanCount(int count) {
		this.count = count;
	}

	@Override
	public void ScanSingleIng(String packageName, String path, String name) {
		// scanned counts finished apps, so the app in progress is number scanned + 1: with count
		// 10 and 3 done it shows 4 of 10.
		tvProgress.setText(getString(R.string.scan_progress, scanned + 1, count, name));
	}

	@Override
	public void ScanSingleEnd(int level, String path, String packageName, String name) {
		scanned++;
		// The list only upgrades a safe verdict; an app the engine already flags keeps its own
		// level and name.
		if (level == AVLEngine.LEVEL_SAFE && blacklist.containsKey(packageName)) {
			level = AVLEngine.LEVEL_MALICIOUS;
			name = blacklist.get(packageName);
		}
		if (level != AVLEngine.LEVEL_SAFE) {
			threats++;
			tvResults.append(packageName + ": " + name + "\n");
		}
	}

	@Override
	public void ScanFinished() {
		AppPrefs prefs = AppPrefs.getInstance(this);
		prefs.setScanTime(System.currentTimeMillis());
		// A scan with no threats sets STATUS_OK, which clears an error left by an earlier scan.
		prefs.setStatus(threats > 0 ? "STATUS_ERROR" : "STATUS_OK");
		tvProgress.setText(getString(R.string.scan_finished, scanned, threats));
		if (threats == 0) {
			tvResults.setText(R.string.no_threats_found);
		}
	}

	@Override
	public void ScanStop() {
		tvProgress.setText(R.string.scan_stopped);
	}

	@Override
	public void onCrash() {
		tvProgress.setText(R.string.scan_failed);
	}
}
