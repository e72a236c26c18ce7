/*
 * Builds the whole view in its constructor from the avl_install_scan_view layout. Colors, icons,
 * texts and button settings come from AVLUI, mostly as arrays indexed by the app's level, and
 * texts come through I18nManager. Button one runs the callback's uninstall and button two its
 * ignore, while buttons three and four use only their listener and finish settings. The callback's
 * ScanResult is called once, when the view is built.
 */
package com.cyroza.engine.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyroza.avllibrary.R;
import com.cyroza.engine.AVLEngine;
import com.cyroza.engine.AVLScanResultCallback;
import com.cyroza.engine.AVLUI;
import com.cyroza.engine.AVLi18nSupport;
import com.cyroza.engine.content.AvAppInfo;
import com.cyroza.engine.ui.I18nManager;

/**
 * The result of an install scan: the app and its verdict, with the title and buttons that AVLUI
 * sets for the app's level.
 */
public class InstallScanView extends LinearLayout {

	public InstallScanView(Context context, final AvAppInfo app, final AVLScanResultCallback callback) {
		super(context);
		setOrientation(VERTICAL);
		inflate(context, R.layout.avl_install_scan_view, this);
		// level indexes every per-level AVLUI array below, so it must lie within each array's
		// bounds.
		int level = app.level;
		AVLi18nSupport texts = I18nManager.getSupport();

		View title = findViewById(R.id.avl_title_layout);
		title.setVisibility(AVLUI.isAvlExtTitleLayoutShow(context) ? VISIBLE : GONE);
		title.setBackgroundResource(AVLUI.getAvlExtViewTitleBackgroud(context)[level]);
		// The alpha setting halves the title's opacity.
		title.setAlpha(AVLUI.isAvlActionbarAlpha(context) ? 0.5f : 1f);
		((ImageView) findViewById(R.id.avl_title_icon)).setImageResource(AVLUI.getAvlExtViewTitleIcon(context)[level]);
		((TextView) findViewById(R.id.avl_title_text)).setText(texts.getStringArray(AVLUI.getAvlExtViewTitleContent(context))[level]);
		showIcon(R.id.avl_title_left, AVLUI.getAvlExtTitleLayoutLeftIcon());
		showIcon(R.id.avl_title_right, AVLUI.getAvlExtTitleLayoutRightIcon());
		((TextView) findViewById(R.id.avl_app_name)).setText(app.appName);
		((TextView) findViewById(R.id.avl_result)).setText(level == AVLEngine.LEVEL_SAFE
				? texts.getString(R.string.avl_result_safe) : texts.getString(R.string.avl_result_threat, app.virusName));
		findViewById(R.id.avl_empty_layout).setVisibility(AVLUI.isAvlExtEmptyLayoutShow(context) ? VISIBLE : GONE);

		// Button one's visibility, text, listener and background vary by level; buttons two to
		// four use single values, and button two is always shown.
		Button one = setButton(R.id.avl_btn_one, AVLUI.getAvlExtBtnOneShow(context)[level],
				texts.getStringArray(AVLUI.getAvlExtBtnOneText(context))[level],
				AVLUI.getAvlExtBtnOneListener(context)[level], AVLUI.isAvlExtBtnOneFinish(context),
				() -> callback.doUninstall(app.path, app.packageName, app.virusName));
		one.setBackgroundResource(AVLUI.getAvlExtBtnOneBackgroud(context)[level]);
		setButton(R.id.avl_btn_two, true, texts.getString(R.string.avl_extbtn_two_text),
				AVLUI.getAvlExtBtnTwoListener(context), AVLUI.isAvlExtBtnTwoFinish(context), callback::doIgnore);
		setButton(R.id.avl_btn_three, AVLUI.isAvlExtBtnThreeShow(context), texts.getString(R.string.avl_extbtn_three_text),
				AVLUI.getAvlExtBtnThreeListener(context), AVLUI.isAvlExtBtnThreeFinish(context), null);
		setButton(R.id.avl_btn_four, AVLUI.isAvlExtBtnFourShow(context), texts.getString(R.string.avl_extbtn_four_text),
				AVLUI.getAvlExtBtnFourListener(context), AVLUI.isAvlExtBtnFourFinish(context), null);

		// The store id is narrowed to int for the callback.
		callback.ScanResult(level, (int) app.id);
	}

	/** Shows a title icon that AVLUI sets; -1 means none. */
	private void showIcon(int viewId, int resId) {
		if (resId != -1) {
			ImageView icon = findViewById(viewId);
			icon.setImageResource(resId);
			icon.setVisibility(VISIBLE);
		}
	}

	/**
	 * A click runs the button's action, starts the activity its listener names, if any, and closes
	 * the view's activity when its finish flag is set.
	 */
	private Button setButton(int viewId, boolean show, String text, final String listener, final boolean finish,
			final Runnable action) {
		Button button = findViewById(viewId);
		button.setVisibility(show ? VISIBLE : GONE);
		button.setText(text);
		// The order is fixed: the action runs, then the named activity starts, then the activity
		// finishes, so the callback runs before the activity closes.
		button.setOnClickListener(view -> {
			if (action != null) {
				action.run();
			}
			// A null or empty name starts nothing; any other name is resolved as a class in this
			// view's context package.
			if (listener != null && listener.length() > 0) {
				getContext().startActivity(new Intent().setClassName(getContext(), listener));
			}
			// finish applies only when the view sits in an Activity; in any other context the flag
			// does nothing.
			if (finish && getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
		});
		return button;
	}
}
