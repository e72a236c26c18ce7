/*
 * Holds a Context and passes it to NetworkUtils.isConnected on every call, so each answer is
 * current.
 */
package com.zaltedor.antivirus.security.android.utils;

import android.content.Context;

import com.cyroza.engine.util.net.NetworkUtils;

/**
 * Whether the device has a connected network.
 */
public class ConnectionDetector {
	private final Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		return NetworkUtils.isConnected(context);
	}
}
