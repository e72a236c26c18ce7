/*
 * Writes each event code to the log under the AVLReporter tag.
 */
package com.cyroza.engine.report;

import android.util.Log;

/**
 * Records which SDK functions are used. There is no report server, so each event code is logged.
 */
public class Reporter {
	public static void report(int code) {
		Log.i("AVLReporter", "event " + code);
	}
}
