/*
 * Dispatches the messages EngineManager posts from its worker threads, always on the main looper.
 * Check codes go to the AVLUpdateCheckCallBack and update codes to the AVLUpdateCallback, so each
 * callback must be set before its kind of message arrives.
 */
package com.cyroza.engine.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyroza.engine.AVLCheckUpdate;
import com.cyroza.engine.AVLUpdateCallback;
import com.cyroza.engine.AVLUpdateCheckCallBack;
import com.cyroza.engine.core.update.CheckUpdateResult;

/**
 * Hands the update check's and the update's events to their callbacks on the main thread.
 */
public class UpdateCallbackHandler extends Handler {
	public static final int CHECK_START = 1;
	public static final int CHECK_END = 2;
	public static final int UPDATE_START = 3;
	public static final int UPDATE_PROGRESS = 4;
	public static final int UPDATE_END = 5;

	private AVLUpdateCheckCallBack checkCallback;
	private AVLUpdateCallback updateCallback;

	public UpdateCallbackHandler() {
		super(Looper.getMainLooper());
	}

	/**
	 * The overloads are chosen by parameter type: each fills only its own field and leaves the
	 * other as it was.
	 */
	public void setCallback(AVLUpdateCheckCallBack callback) {
		checkCallback = callback;
	}

	public void setCallback(AVLUpdateCallback callback) {
		updateCallback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case CHECK_START:
			checkCallback.UpdateCheckStart();
			break;
		case CHECK_END:
			checkCallback.UpdateCheckEnd(AVLCheckUpdate.castFormAAVLCheckUpdate((CheckUpdateResult) msg.obj));
			break;
		case UPDATE_START:
			updateCallback.UpdateStart();
			break;
		case UPDATE_PROGRESS:
			// arg1 is a percent from 0 to 100, computed by download from the bytes done over the
			// total size.
			updateCallback.UpdateProgress(msg.arg1);
			break;
		case UPDATE_END:
			updateCallback.UpdateEnd(msg.arg1);
			break;
		}
	}
}
