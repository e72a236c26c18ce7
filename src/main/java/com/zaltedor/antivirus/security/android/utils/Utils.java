/*
 * Provides the list of scan files, the copy from assets into the files folder, and an XML reader
 * that the scan activities use to load their tables.
 */
package com.zaltedor.antivirus.security.android.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The scan files: shipped in assets, used from the app's files folder, where updates replace them.
 */
public class Utils {
	public static final String[] SCAN_FILES = {"blacklist_apps.xml", "blacklist_files.xml", "vulnerabilities.xml"};

	/** Copies each scan file that the files folder lacks from assets. */
	public static void copyAssets(Context context) {
		for (String name : SCAN_FILES) {
			// An existing file, including one an update wrote, is never overwritten, so updates
			// survive later calls.
			if (!context.getFileStreamPath(name).exists()) {
				try (InputStream in = context.getAssets().open(name)) {
					Files.copy(in, context.getFileStreamPath(name).toPath());
				} catch (IOException e) {
					Log.e("Utils", "cannot copy " + name, e);
				}
			}
		}
	}

	/** The given attributes of each element of a scan file that has the first of them. */
	public static List<String[]> readEntries(Context context, String file, String... attributes) {
		List<String[]> entries = new ArrayList<>();
		try (InputStream in = context.openFileInput(file)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			// Start tags at any depth are checked; one without the first attribute is skipped, and
			// any other missing attribute becomes null in the entry.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getAttributeValue(null, attributes[0]) != null) {
					String[] entry = new String[attributes.length];
					for (int i = 0; i < entry.length; i++) {
						entry[i] = parser.getAttributeValue(null, attributes[i]);
					}
					entries.add(entry);
				}
			}
		} catch (IOException | XmlPullParserException e) {
			// On failure the list holds whatever was read before it, possibly nothing, so callers
			// get an empty or partial table instead of an exception.
			Log.e("Utils", "cannot read " + file, e);
		}
		return entries;
	}
}
