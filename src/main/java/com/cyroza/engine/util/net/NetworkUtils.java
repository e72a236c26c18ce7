/*
 * open builds an update-server URL from a system property, or the default, and returns a
 * connection that hasn't connected yet; readProperties then reads a properties file from it.
 * isConnected reports whether an active network is up.
 */
package com.cyroza.engine.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

/**
 * The network, and the update server's files.
 */
public class NetworkUtils {
	/** The setting (a system property) that holds the update server's address. */
	public static final String UPDATE_URL = "avl.update.url";
	/** The update server's address unless the setting says otherwise: this machine. */
	public static final String DEFAULT_UPDATE_URL = "http://127.0.0.1:18080/";

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, and that counts as not
		// connected.
		return network != null && network.isConnected();
	}

	/** Opens one of the update server's files. */
	public static HttpURLConnection open(String name) throws IOException {
		// The name is appended as it is, so the base address must end with a slash.
		URL url = new URL(System.getProperty(UPDATE_URL, DEFAULT_UPDATE_URL) + name);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// Ten-second limits on connecting and on each read make a dead server fail the check or
		// update instead of hanging.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		return connection;
	}

	public static Properties readProperties(URLConnection connection) throws IOException {
		Properties properties = new Properties();
		try (InputStream in = connection.getInputStream()) {
			properties.load(in);
		}
		return properties;
	}
}
