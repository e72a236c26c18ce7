/*
 * Writes screen and interstitial ad events to the log under the tag Metrics, each prefixed with
 * the activity's simple class name.
 */
package com.zaltedor.antivirus.security.android.metrics;

import android.app.Activity;
import android.util.Log;

/**
 * Logs screen and ad events. After setActivityJump(true, ...), the next pause is a move to another
 * of the app's screens rather than leaving the app.
 */
public class MetricsUtility {
	/**
	 * Shared by all activities; setActivityJump sets it and the next pause clears it, so one call
	 * covers only one pause.
	 */
	private static boolean activityJump = false;

	private static void log(Activity activity, String event) {
		Log.i("Metrics", activity.getClass().getSimpleName() + ": " + event);
	}

	public static void onCreateMetrics(Activity activity) {
		log(activity, "created");
	}

	public static void onResumeMetrics(Activity activity) {
		log(activity, "shown");
	}

	public static void onPauseMetrics(Activity activity, long userInteractionTime) {
		log(activity, activityJump ? "moved to another screen" : "left the app, last touched at " + userInteractionTime);
		// A flag that is set but followed by no pause stays set until some later pause uses it up.
		activityJump = false;
	}

	public static void setActivityJump(boolean jump, Activity activity) {
		activityJump = jump;
	}

	public static void onLoadInterstitialAd(Activity activity) {
		log(activity, "interstitial ad requested");
	}

	public static void onCloseInterstitialAd(Activity activity) {
		log(activity, "interstitial ad closed");
	}

	public static void onLeftAplicationInterstitialAd(Activity activity) {
		log(activity, "left the app from the interstitial ad");
	}
}
