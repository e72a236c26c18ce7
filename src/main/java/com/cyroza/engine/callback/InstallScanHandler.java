/*
 * Routes the install scan's messages to an AVLInstallScanListener on the main thread, logging a
 * crash rather than reporting it.
 */
package com.cyroza.engine.callback;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.cyroza.engine.AVLInstallScanListener;

/**
 * Hands an install scan's events to its listener on the main thread.
 */
public class InstallScanHandler extends ScanCallbackHandler {
	private AVLInstallScanListener listener;

	public InstallScanHandler(Context context) {
		// The base listener stays null because handleMessage below replaces the base dispatch, so
		// the stop filter and scanEnded never apply to install scans.
		super(context, null);
	}

	public void setListener(AVLInstallScanListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == SINGLE_ING) {
			listener.installScanSart(msg.getData().getString("Path"), msg.getData().getString("AppName"));
		} else if (msg.what == SINGLE_END) {
			listener.installScanEnd(msg.arg1, msg.getData());
		} else if (msg.what == CRASH) {
			Log.e("AVLEngine", "install scan failed");
		}
	}
}
