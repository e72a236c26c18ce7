/*
 * Keeps the version in a static Properties that prepare creates once; setVersion and getVersion
 * need prepare to have run first, since info is null until then.
 */
package com.cyroza.engine.info;

import java.util.Properties;

/**
 * The SDK's own information, such as its version, prepared once when AVLEngine is loaded.
 */
public class SdkInfo {
	private static Properties info;

	public static synchronized void prepare() {
		if (info == null) {
			info = new Properties();
		}
	}

	public static void setVersion(String version) {
		info.setProperty("version", version);
	}

	public static String getVersion() {
		return info.getProperty("version");
	}
}
