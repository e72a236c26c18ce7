/*
 * show starts EngineManager.update with a handler that calls this dialog back. Progress messages
 * move the bar, and UpdateEnd closes the dialog and passes the result on, whether it came from a
 * finished update or a refused start.
 */
package com.cyroza.engine.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.cyroza.avllibrary.R;
import com.cyroza.engine.AVLUpdateCallback;
import com.cyroza.engine.AVLUpdateCompleteCallback;
import com.cyroza.engine.callback.UpdateCallbackHandler;
import com.cyroza.engine.core.EngineManager;
import com.cyroza.engine.ui.I18nManager;

/**
 * Shows an update's progress while it runs, then hands its result to the caller's callback.
 */
public class UpdateDialog extends ProgressDialog implements AVLUpdateCallback {
	private AVLUpdateCompleteCallback callback;
	private int result;

	public UpdateDialog(Context context) {
		super(context);
		setTitle(I18nManager.getSupport().getString(R.string.avl_updating));
		setProgressStyle(STYLE_HORIZONTAL);
		// Not cancelable, so the dialog can't be closed while the update it tracks is running.
		setCancelable(false);
	}

	public void setCallback(AVLUpdateCompleteCallback callback) {
		this.callback = callback;
	}

	/** The code the update started with: 0, or the negative code of an update that could not start. */
	public int getResult() {
		return result;
	}

	/** Shows the dialog and starts the update; one that cannot start ends at once with its code. */
	@Override
	public void show() {
		super.show();
		UpdateCallbackHandler handler = new UpdateCallbackHandler();
		handler.setCallback(this);
		result = EngineManager.getInstance().update(handler);
		if (result != EngineManager.RESULT_OK) {
			// A refused start, such as ERROR_BUSY, never reaches the handler, so it is ended here
			// directly.
			UpdateEnd(result);
		}
	}

	@Override
	public void UpdateStart() {
		setProgress(0);
	}

	@Override
	public void UpdateProgress(int percent) {
		// Percents run from 0 to 100, the bar's default maximum.
		setProgress(percent);
	}

	@Override
	public void UpdateEnd(int result) {
		dismiss();
		if (callback != null) {
			callback.UpdateComplete(result);
		}
	}
}
