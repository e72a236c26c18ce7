package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd (the ads service is not served here): a request
 * is logged and no ad ever loads, so isLoaded() is false and show() shows nothing.
 */
public class InterstitialAd {
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Ignores the listener, whereas Google Mobile Ads calls it when an ad loads or closes.
	 */
	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "ad " + adUnitId + " requested for test devices " + request.testDevices + "; no ad is served");
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		Log.i("InterstitialAd", "no ad loaded, nothing to show");
	}
}
