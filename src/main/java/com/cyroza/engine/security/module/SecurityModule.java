/*
 * Keeps one MessageDigest for the whole process; md5 is synchronized because that object is shared
 * and holds state between update calls.
 */
package com.cyroza.engine.security.module;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The digest that identifies APK files in the virus library: MD5, in lower-case hex.
 */
public class SecurityModule {
	private static MessageDigest md5;

	/** Loads the digest algorithm once. */
	public static synchronized void prepare() {
		if (md5 == null) {
			try {
				md5 = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The file's digest, or null when it can't be read. */
	public static synchronized String md5(File file) {
		prepare();
		md5.reset();
		try (InputStream in = new FileInputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				md5.update(buffer, 0, n);
			}
			// BigInteger drops leading zero bytes and %032x pads them back, so a digest whose
			// first byte is 0x0a still prints as 32 digits starting "0a".
			return String.format("%032x", new BigInteger(1, md5.digest()));
		} catch (IOException e) {
			return null;
		}
	}
}
