/*
 * Most helpers assert as they go, so a failed step fails the calling test at once instead of
 * returning a bad value. Events turns each scan callback into a short string, which the tests
 * match by index or by content.
 */
package com.cyroza.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.cyroza.engine.util.net.NetworkUtils;
import com.cyroza.server.UpdateServer;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: waiting on the main thread, apps and APK files, the update server. */
public class TestSupport {

	/** Runs the main looper until done holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each pass sleeps 10 ms and then runs the tasks queued on the main looper, so anything
		// posted to the main thread runs while the test waits. The final assert fails the test on
		// timeout.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Opens the screen that from has started last. */
	public static <T extends Activity> T open(Activity from, Class<T> screen) {
		// Takes the next started intent from from and asserts it targets screen, then builds that
		// activity through setup, so its onCreate has run.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Installs an app whose APK is at sourceDir. */
	public static void install(Context context, String packageName, String sourceDir, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// sourceDir may be null when a test needs no APK file behind the app.
		info.applicationInfo.sourceDir = sourceDir;
		info.applicationInfo.flags = flags;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	/** Makes an APK file with aapt: just a manifest, with the package and label given. */
	public static File makeApk(File folder, String packageName, String label) throws Exception {
		folder.mkdirs();
		// Each call writes its manifest into a fresh temporary folder, so calls never share one.
		File manifest = new File(Files.createTempDirectory("apk").toFile(), "AndroidManifest.xml");
		Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
				+ packageName + "\"><application android:label=\"" + label + "\"/></manifest>").getBytes());
		File apk = new File(folder, packageName + ".apk");
		// Needs the aapt tool on the path and the framework resources at this location; a nonzero
		// exit fails the test.
		assertEquals(0, new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start().waitFor());
		return apk;
	}

	/** Adds an entry to the installed virus library, which the next Init loads. */
	public static void addToLibrary(Context context, String key, String entry) throws IOException {
		// Init first makes sure the library file exists. The leading newline keeps the entry on
		// its own line even if the file does not end with one.
		AVLEngine.Init(context);
		Files.write(context.getFileStreamPath("avl_virus_lib.properties").toPath(), ("\n" + key + "=" + entry + "\n").getBytes(),
				StandardOpenOption.APPEND);
	}

	/** Starts the update server stand-in on a free port with stubs/update, and points the setting at it. */
	public static HttpServer startServer() throws IOException {
		// Port 0 lets the system choose a free port, which is read back to build the URL.
		HttpServer server = UpdateServer.start(new File("stubs/update"), 0);
		System.setProperty(NetworkUtils.UPDATE_URL, "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/");
		return server;
	}

	/** A scan listener that records each event as text. */
	public static class Events implements AVLScanListener {
		public final List<String> list = new ArrayList<>();

		@Override
		public void ScanSingleIng(String packageName, String path, String name) {
		}

		@Override
		public void ScanSingleEnd(int level, String path, String packageName, String name) {
			list.add(packageName + " " + level + " " + name);
		}

		@Override
		public void ScanCount(int count) {
			list.add("count " + count);
		}

		@Override
		public void ScanStart() {
			list.add("start");
		}

		@Override
		public void ScanFinished() {
			list.add("finished");
		}

		@Override
		public void ScanStop() {
			list.add("stop");
		}

		@Override
		public void onCrash() {
			list.add("crash");
		}

		public boolean ended() {
			// Any of the three events that end a scan counts.
			return list.contains("finished") || list.contains("stop") || list.contains("crash");
		}
	}
}
