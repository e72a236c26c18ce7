/*
 * Robolectric tests of the engine's entry points: setup and versions, the fast, SD card and
 * combined scans, stopping, the UI option setters, and language support. Scans run asynchronously,
 * so each test records the listener's events with TestSupport.Events and waits on ended before
 * asserting. Several engine settings are static, and each test that changes one sets it back after
 * use.
 */
package com.cyroza.engine;

import static com.cyroza.engine.TestSupport.addToLibrary;
import static com.cyroza.engine.TestSupport.install;
import static com.cyroza.engine.TestSupport.makeApk;
import static com.cyroza.engine.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.cyroza.avllibrary.R;
import com.cyroza.engine.security.module.SecurityModule;
import com.cyroza.engine.security.lang.LanguageConfig;
import com.cyroza.engine.ui.I18nManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void initInstallsTheLibraryAndReportsVersions() {
		// Init returns 0 on success and installs the virus library file into the app's files
		// folder.
		assertEquals(0, AVLEngine.Init(context));
		assertTrue(context.getFileStreamPath("avl_virus_lib.properties").exists());
		assertEquals("20161001", AVLEngine.GetEngineVersion());
		assertEquals("20161201", AVLEngine.GetVirusDatabaseVersion());
		assertEquals("2.2.2", AVLEngine.GetOpenSDKVersion());
	}

	@Test
	public void fastScanFindsListedAppsAndSkipsSystemApps() throws Exception {
		install(context, "com.example.malware", null, 0);
		install(context, "com.example.clean", null, 0);
		install(context, "com.example.riskware", null, ApplicationInfo.FLAG_SYSTEM);
		TestSupport.Events events = new TestSupport.Events();
		assertEquals(0, AVLEngine.FastScan(context, events, AVLEngine.IGNORE_FLAG_SYSTEM));
		waitFor(events::ended);
		// Events record nothing for ScanSingleIng, so index 0 is start, 1 is the count, 2 to 4 are
		// the per-app results, and 5 is finished.
		assertEquals("start", events.list.get(0));
		assertEquals("count 3", events.list.get(1));
		assertTrue(events.list.contains("com.example.malware 1 Android.Trojan.Example"));
		assertTrue(events.list.contains("com.example.clean 0 null"));
		assertEquals("finished", events.list.get(5));
	}

	@Test
	public void deepScansAlsoCheckDigestsAndSdCardFolders() throws Exception {
		File folder = new File(context.getCacheDir(), "sdcard");
		File apk = makeApk(folder, "com.example.repacked", "Repacked");
		makeApk(new File(folder, "apps"), "com.example.riskware", "Risky");
		// A library entry has the form level,name, so this file's digest maps to level 1 and
		// Android.Repacked.Example.
		addToLibrary(context, SecurityModule.md5(apk), "1,Android.Repacked.Example");
		install(context, "com.example.repacked", apk.getPath(), 0);

		TestSupport.Events fast = new TestSupport.Events();
		AVLEngine.FastScan(context, fast);
		waitFor(fast::ended);
		// The fast scan does not check digests, so the installed repacked app still comes out
		// safe.
		assertTrue(fast.list.contains("com.example.repacked 0 null"));

		TestSupport.Events sdCard = new TestSupport.Events();
		AVLEngine.SDCardScan(context, sdCard, Collections.singletonList(folder.getPath()));
		waitFor(sdCard::ended);
		// Two APKs, one of them in the subfolder apps, give count 2, so subfolders are searched
		// and finished lands at index 4.
		assertEquals(Arrays.asList("start", "count 2", "finished"), Arrays.asList(sdCard.list.get(0), sdCard.list.get(1), sdCard.list.get(4)));
		assertTrue(sdCard.list.containsAll(Arrays.asList("com.example.riskware 2 Android.Risk.Example",
				"com.example.repacked 1 Android.Repacked.Example")));

		TestSupport.Events both = new TestSupport.Events();
		AVLEngine.setSDCard(Collections.singletonList(folder.getPath()));
		AVLEngine.DeepScanEx(context, both);
		waitFor(both::ended);
		AVLEngine.setSDCard(null);
		// The combined scan reports the repacked app twice: once as installed and once as a file
		// in the SD card folder.
		assertEquals(2, Collections.frequency(both.list, "com.example.repacked 1 Android.Repacked.Example"));
		assertEquals("count 4", both.list.get(1));
	}

	@Test
	public void stopScanAndStopToResult() throws Exception {
		install(context, "com.example.malware", null, 0);
		install(context, "com.example.riskware", null, 0);
		TestSupport.Events stopped = new TestSupport.Events();
		assertEquals(0, AVLEngine.DeepScan(context, stopped));
		// While the deep scan runs, a second scan is refused with -2.
		assertEquals(-2, AVLEngine.FastScan(context, new TestSupport.Events()));
		AVLEngine.StopScan(context);
		waitFor(stopped::ended);
		// Stopped this early, the listener gets only stop, with no start or count.
		assertEquals(Collections.singletonList("stop"), stopped.list);

		TestSupport.Events first = new TestSupport.Events();
		AVLEngine.setStopToResult(true);
		AVLEngine.FastScan(context, first);
		waitFor(first::ended);
		AVLEngine.setStopToResult(false);
		assertEquals("finished", first.list.get(first.list.size() - 1));
		// With stop-to-result on, the scan ends at the first flagged app. Its result is followed
		// directly by finished and has no other com.example result just before it.
		assertTrue(first.list.get(first.list.size() - 2).matches("com.example.(malware|riskware) [12] .*"));
		assertFalse(first.list.get(first.list.size() - 3).startsWith("com.example."));
	}

	@Test
	public void uiSettersWinOverResourceDefaults() {
		assertFalse(AVLUI.isAvlExtBtnThreeShow(context));
		AVLUI.setAvlExtBtnThreeShow(true);
		assertTrue(AVLUI.isAvlExtBtnThreeShow(context));
		AVLUI.setAvlExtBtnThreeShow(false);
		// Without a setter call, the values come from resources.
		assertArrayEquals(new boolean[] {false, true, true}, AVLUI.getAvlExtBtnOneShow(context));
		assertEquals(R.array.avl_extbtn_one_text, AVLUI.getAvlExtBtnOneText(context));
		try {
			// The setter rejects an array of this length with a RuntimeException.
			AVLUI.setAvlExtViewTitleBackgroud(new int[] {1, 2});
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void textsFollowTheLanguageUnlessTheCallerSuppliesThem() {
		AVLEngine.Init(context);
		assertEquals("No network: the virus library cannot be updated", I18nManager.getSupport().getString(R.string.avl_no_network));
		AVLEngine.SetLanguage(context, AVLEngine.LANGUAGE_CHINESE);
		assertEquals("网络不可用，无法升级病毒库", I18nManager.getSupport().getString(R.string.avl_no_network));
		// SetLanguage changes only the text of the engine's support object; the context's own
		// resources stay English.
		assertEquals("No network: the virus library cannot be updated", context.getString(R.string.avl_no_network));
		// Clears the language chosen above, so the next steps and later tests start without one.
		LanguageConfig.language = null;
		try {
			AVLEngine.SetI18NSupport(context, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		// A proxy that answers every method with the same text acts as the caller's own support.
		AVLi18nSupport caller = (AVLi18nSupport) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {AVLi18nSupport.class}, (proxy, method, args) -> "caller's text");
		AVLEngine.SetI18NSupport(context, caller);
		assertEquals("caller's text", I18nManager.getSupport().getString(R.string.avl_no_network));
		// Removes the caller's support so it does not leak into other tests.
		I18nManager.setSupport(null);
	}
}
