package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (the service is not served here): it makes trackers whose hits are
 * logged, not sent.
 */
public class GoogleAnalytics {
	private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
