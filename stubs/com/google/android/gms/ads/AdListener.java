package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (the ads service is not served here): the events an
 * interstitial reports. The stand-in's ads never load, so none of these is called.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
