/*
 * Robolectric tests of AVLEngine's update path against a local HTTP server from
 * TestSupport.startServer. CheckUpdate reports versions and sizes, Update downloads and installs
 * them so that later scans use the new library, StopUpdate aborts and keeps the old library, and
 * the Activity overload of Update shows a dialog or a no-network toast. All callbacks append to
 * the shared events list, and the index-based assertions rely on each test starting with an empty
 * list, which JUnit's new instance per test gives. Asynchronous results are awaited through
 * TestSupport.waitFor.
 */
package com.cyroza.engine;

import static com.cyroza.engine.TestSupport.install;
import static com.cyroza.engine.TestSupport.startServer;
import static com.cyroza.engine.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cyroza.engine.ui.dialog.UpdateDialog;
import com.cyroza.engine.util.net.NetworkUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Both the update callback and checkUpdate's check callback add to this list in the order they
	 * are called, so in the first test index 0 is the check event and index 1 is the update start.
	 */
	private final List<String> events = new ArrayList<>();
	private final AVLUpdateCallback updateCallback = new AVLUpdateCallback() {
		@Override
		public void UpdateStart() {
			events.add("start");
		}

		@Override
		public void UpdateProgress(int percent) {
			events.add(percent + "%");
		}

		@Override
		public void UpdateEnd(int result) {
			events.add("end " + result);
		}
	};

	@After
	public void resetServer() {
		// Removes the address override that stoppedUpdateLeavesTheLibrary sets, so that a later
		// test does not keep sending the engine to that closed socket.
		System.clearProperty(NetworkUtils.UPDATE_URL);
	}

	/**
	 * Runs AVLEngine.CheckUpdate and blocks until UpdateCheckEnd delivers a non-null result. The
	 * one-element array lets the anonymous callback store a value that this method then reads, and
	 * a null version would never end the wait.
	 */
	private AVLCheckUpdate checkUpdate() throws Exception {
		final AVLCheckUpdate[] result = new AVLCheckUpdate[1];
		AVLEngine.CheckUpdate(new AVLUpdateCheckCallBack() {
			@Override
			public void UpdateCheckStart() {
				events.add("check");
			}

			@Override
			public void UpdateCheckEnd(AVLCheckUpdate version) {
				result[0] = version;
			}
		});
		waitFor(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void checkUpdateAndUpdateInstallTheNewerLibrary() throws Exception {
		HttpServer server = startServer();
		AVLEngine.Init(activity);
		// The updated library flags this package, which the FastScan further down checks.
		install(activity, "com.example.spyware", null, 0);
		AVLCheckUpdate check = checkUpdate();
		assertEquals("check", events.get(0));
		assertEquals(AVLCheckUpdate.ACTION_NEED_UPDATE, check.engine_update);
		assertEquals("20170101", check.engine_version);
		assertEquals(70, check.engine_size);
		assertEquals(AVLCheckUpdate.ACTION_NEED_UPDATE, check.virusLib_update);
		assertEquals("20170115", check.virusLib_version);
		assertEquals(199, check.virusLib_size);

		// A return of 0 only means the update started; the update has finished once UpdateEnd
		// reports result 0.
		assertEquals(0, AVLEngine.Update(updateCallback));
		waitFor(() -> events.contains("end 0"));
		assertEquals("start", events.get(1));
		assertTrue(events.contains("100%"));
		assertEquals("20170101", AVLEngine.GetEngineVersion());
		assertEquals("20170115", AVLEngine.GetVirusDatabaseVersion());
		// After the install, the same check reports the library as current.
		assertEquals(AVLCheckUpdate.ACTION_NO_NEED_UPDATE, checkUpdate().virusLib_update);
		TestSupport.Events scan = new TestSupport.Events();
		AVLEngine.FastScan(activity, scan);
		waitFor(scan::ended);
		assertTrue(scan.list.contains("com.example.spyware 1 Android.Spy.Example"));

		server.stop(0);
		// With the server stopped, both parts report ACTION_UPDATE_FAIL rather than "no update
		// needed".
		AVLCheckUpdate down = checkUpdate();
		assertEquals(AVLCheckUpdate.ACTION_UPDATE_FAIL, down.engine_update);
		assertEquals(AVLCheckUpdate.ACTION_UPDATE_FAIL, down.virusLib_update);
	}

	@Test
	public void stoppedUpdateLeavesTheLibrary() throws Exception {
		// This socket is bound but nothing ever answers on it, so the download is still pending
		// when StopUpdate is called.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty(NetworkUtils.UPDATE_URL, "http://localhost:" + silent.getLocalPort() + "/");
			AVLEngine.Init(activity);
			assertEquals(0, AVLEngine.Update(updateCallback));
			assertEquals(0, AVLEngine.StopUpdate());
			// A stopped update ends with result -6 and keeps the bundled library version,
			// 20161201.
			waitFor(() -> events.contains("end -6"));
			assertEquals("20161201", AVLEngine.GetVirusDatabaseVersion());
		}
	}

	@Test
	public void updateWithDialogOrNoNetworkToast() throws Exception {
		HttpServer server = startServer();
		// Starts at 1 so that the wait below passes only once the callback reports 0.
		final int[] complete = {1};
		assertEquals(0, AVLEngine.Update(activity, result -> complete[0] = result));
		assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> complete[0] == 0);
		// The dialog is dismissed once the update completes.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		server.stop(0);

		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		// With no active network, Update returns -4 at once and shows a toast rather than a
		// dialog.
		assertEquals(-4, AVLEngine.Update(activity, result -> complete[0] = result));
		assertEquals("No network: the virus library cannot be updated", ShadowToast.getTextOfLatestToast());
	}
}
