/*
 * Turns the message codes a ScanHelper posts from its worker thread into AVLScanListener calls on
 * the main looper. It also tells EngineManager when a scan has ended, so another may start. stop()
 * sets a flag that the worker reads through isStopped and that handleMessage reads here.
 */
package com.cyroza.engine.callback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyroza.engine.AVLScanListener;
import com.cyroza.engine.core.EngineManager;

/**
 * Hands a scan's events, sent from the engine's worker thread, to the listener on the main thread.
 * Once the scan is stopped, the listener gets ScanStop and no other event.
 */
public class ScanCallbackHandler extends Handler {
	public static final int START = 1;
	public static final int COUNT = 2;
	public static final int SINGLE_ING = 3;
	public static final int SINGLE_END = 4;
	public static final int FINISHED = 5;
	public static final int STOP = 6;
	public static final int CRASH = 7;

	/** When true, a scan ends at its first threat. */
	public static boolean stopToResult = false;

	private final AVLScanListener listener;
	/**
	 * volatile because the scan thread polls it through isStopped while the main thread sets it.
	 */
	private volatile boolean stopped = false;

	public ScanCallbackHandler(Context context, AVLScanListener listener) {
		super(context.getMainLooper());
		this.listener = listener;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void stop() {
		stopped = true;
		sendEmptyMessage(STOP);
	}

	@Override
	public void handleMessage(Message msg) {
		// Drops everything queued behind a stop, FINISHED and CRASH included, so scanEnded never
		// runs for a stopped handler; stopScan has already freed the slot.
		if (stopped && msg.what != STOP) {
			return;
		}
		Bundle data = msg.getData();
		switch (msg.what) {
		case START:
			listener.ScanStart();
			break;
		case COUNT:
			listener.ScanCount(msg.arg1);
			break;
		case SINGLE_ING:
			listener.ScanSingleIng(data.getString("PackageName"), data.getString("Path"), data.getString("AppName"));
			break;
		case SINGLE_END:
			listener.ScanSingleEnd(msg.arg1, data.getString("Path"), data.getString("PackageName"), data.getString("VirusName"));
			break;
		case STOP:
			listener.ScanStop();
			break;
		case FINISHED:
			// The slot is freed before ScanFinished, so the listener may start the next scan from
			// inside its callback.
			EngineManager.getInstance().scanEnded(this);
			listener.ScanFinished();
			break;
		case CRASH:
			EngineManager.getInstance().scanEnded(this);
			listener.onCrash();
			break;
		}
	}
}
