/*
 * Runs the engine's install scan on generated APKs, then drives the view the engine builds for a
 * flagged result. Every listener and callback call goes, in order, into calls, so the assertions
 * can check both content and sequence.
 */
package com.cyroza.engine;

import static com.cyroza.engine.TestSupport.makeApk;
import static com.cyroza.engine.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyroza.avllibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallScanTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> calls = new ArrayList<>();

	/**
	 * Starts an install scan and waits until installScanEnd has delivered its Bundle. The
	 * one-element array lets the anonymous listener hand the result out, and each end call also
	 * checks that the level argument matches the Bundle's Level.
	 */
	private Bundle installScan(File apk) throws Exception {
		final Bundle[] result = new Bundle[1];
		AVLEngine.InstallScan(activity, apk.getPath(), new AVLInstallScanListener() {
			@Override
			public void installScanSart(String filePath, String name) {
				calls.add("start " + name);
			}

			@Override
			public void installScanEnd(int level, Bundle data) {
				assertEquals(level, data.getInt("Level"));
				result[0] = data;
			}
		});
		waitFor(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void installScanGivesTheVerdictAndTheViewShowsIt() throws Exception {
		File folder = activity.getCacheDir();
		Bundle clean = installScan(makeApk(folder, "com.example.clean", "Clean"));
		assertEquals(AVLEngine.LEVEL_SAFE, clean.getInt("Level"));
		Bundle data = installScan(makeApk(folder, "com.example.malware", "Fake Player"));
		assertEquals(AVLEngine.LEVEL_MALICIOUS, data.getInt("Level"));
		assertEquals("com.example.malware", data.getString("PackageName"));
		assertEquals("Android.Trojan.Example", data.getString("VirusName"));
		// Index 1 holds the second scan's start, because the clean scan's start took index 0.
		assertEquals("start Fake Player", calls.get(1));
		// Each install scan keeps its result, so the two scans leave two rows.
		assertEquals(2, AVLEngine.getWhiteListSize(activity));

		AVLScanResultCallback callback = new AVLScanResultCallback() {
			@Override
			public boolean doUninstall(String filePath, String name, String desName) {
				return calls.add("uninstall " + name + " " + desName);
			}

			@Override
			public void doIgnore() {
				calls.add("ignore");
			}

			@Override
			public void ScanResult(int level, int id) {
				calls.add("result " + level);
			}
		};
		// The flag is read while the view is built, so resetting it right away still leaves button
		// four visible.
		AVLUI.setAvlExtBtnFourShow(true);
		View view = AVLEngine.getInstallScanView(activity, data, callback);
		AVLUI.setAvlExtBtnFourShow(false);
		activity.setContentView(view);
		// Building the view already reports the result with its level, here 1 for malicious.
		assertEquals("result 1", calls.get(2));
		assertEquals("Virus found", ((TextView) view.findViewById(R.id.avl_title_text)).getText().toString());
		assertEquals("Fake Player", ((TextView) view.findViewById(R.id.avl_app_name)).getText().toString());
		assertEquals(View.VISIBLE, view.findViewById(R.id.avl_btn_four).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.avl_btn_three).getVisibility());
		view.findViewById(R.id.avl_btn_one).performClick();
		// Uninstall receives the package name and the virus name, and the activity then finishes.
		assertEquals("uninstall com.example.malware Android.Trojan.Example", calls.get(3));
		assertTrue(activity.isFinishing());
		view.findViewById(R.id.avl_btn_two).performClick();
		assertEquals("ignore", calls.get(4));

		Bundle unknown = new Bundle();
		unknown.putString("PackageName", "com.example.unknown");
		// A package with no kept result gives no view, while a null Bundle throws.
		assertNull(AVLEngine.getInstallScanView(activity, unknown, callback));
		try {
			AVLEngine.getInstallScanView(activity, null, callback);
			fail();
		} catch (NullPointerException expected) {
		}
	}
}
