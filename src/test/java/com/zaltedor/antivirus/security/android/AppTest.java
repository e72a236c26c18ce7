/*
 * Robolectric tests of the app's screens on top of the engine: MainActivity's status texts from
 * stored AppPrefs, the copying of scan files, the database update dialog, rating, the daily
 * reminder alarm, and the device, file and vulnerability scans. Preferences and files are written
 * before start(), because the activity reads them while it is set up. start() keeps the
 * ActivityController, so a test can pause and resume MainActivity to make it read the stored
 * status again. Activities that a click starts are reached through TestSupport.open.
 */
package com.zaltedor.antivirus.security.android;

import static com.cyroza.engine.TestSupport.install;
import static com.cyroza.engine.TestSupport.open;
import static com.cyroza.engine.TestSupport.startServer;
import static com.cyroza.engine.TestSupport.text;
import static com.cyroza.engine.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.antivirusprotectionhyp.hyp.R;
import com.sun.net.httpserver.HttpServer;
import com.zaltedor.antivirus.security.android.preferences.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final AppPrefs prefs = AppPrefs.getInstance(app);
	private ActivityController<MainActivity> controller;

	private MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/**
	 * Reads a file from the app's private files folder, where the scan XML files are copied.
	 */
	private String read(String file) throws Exception {
		return new String(Files.readAllBytes(app.getFileStreamPath(file).toPath()));
	}

	@Test
	public void firstRunShowsTheWarning() {
		MainActivity main = start();
		assertEquals("Attention", text(main, R.id.tv_status_title));
		assertEquals("Your device has never been scanned", text(main, R.id.tv_status_desc));
		// The last-scan line is empty because no scan time is stored yet. 20161201 is the bundled
		// library version that UpdateTest also sees before any update.
		assertEquals("", text(main, R.id.tv_lastscan));
		assertEquals("Virus database: 20161201", text(main, R.id.tv_virusdb));
	}

	@Test
	public void storedErrorStaysAndTheScanDateShows() throws Exception {
		prefs.setFirstRun(false);
		prefs.setStatus("STATUS_ERROR");
		// Stored as epoch milliseconds; the screen shows it back in the same dd-MM-yyyy form.
		prefs.setScanTime(new SimpleDateFormat("dd-MM-yyyy").parse("01-03-2016").getTime());
		MainActivity main = start();
		assertEquals("Threats found", text(main, R.id.tv_status_title));
		assertEquals("Last scanned on 01-03-2016", text(main, R.id.tv_lastscan));
	}

	@Test
	public void missingScanFileIsCopiedAndTheOthersKept() throws Exception {
		// A scan file that is already present before start must stay as it is; only the missing
		// ones are copied in.
		Files.write(app.getFileStreamPath("blacklist_apps.xml").toPath(), "<apps/>".getBytes());
		start();
		assertEquals("<apps/>", read("blacklist_apps.xml"));
		assertTrue(read("vulnerabilities.xml").contains("adb_enabled"));
		assertTrue(read("blacklist_files.xml").contains("EICAR"));
	}

	@Test
	public void databaseUpdateDownloadsNewerScanFilesOrSaysThereIsNoConnection() throws Exception {
		HttpServer server = startServer();
		MainActivity main = start();
		main.findViewById(R.id.iv_db_update).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.confirm_button).performClick();
		// Runs the main-thread work the dialog posted, so the title shows the finished update.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("Virus database updated", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
		// The version label changes asynchronously, so the test waits for it rather than asserting
		// at once.
		waitFor(() -> text(main, R.id.tv_virusdb).equals("Virus database: 20170115"));
		assertTrue(read("blacklist_apps.xml").contains("com.example.smsfraud"));
		server.stop(0);

		// With no active network, the same dialog flow ends with a no-connection message instead.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.findViewById(R.id.iv_db_update).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.confirm_button).performClick();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("No internet connection", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
	}

	@Test
	public void rateOpensTheStorePageAndKeepsTheFlag() {
		MainActivity main = start();
		shadowOf(main).clickMenuItem(R.id.menu_rateus);
		assertEquals("market://details?id=com.antivirusprotectionhyp.hyp", shadowOf(main).getNextStartedActivity().getDataString());
		// The rated_app flag in the app_prefs preferences is set once the store page is opened.
		assertTrue(app.getSharedPreferences("app_prefs", 0).getBoolean("rated_app", false));
	}

	@Test
	public void dailyReminderNotifiesUnlessSwitchedOff() throws Exception {
		MainActivity main = start();
		// Starting MainActivity schedules the reminder; its PendingIntent is kept so the test can
		// fire it by hand.
		PendingIntent alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation;
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		SettingsActivity settings = open(main, SettingsActivity.class);
		FrameLayout content = (FrameLayout) settings.findViewById(android.R.id.content);
		// Each click on the settings content's first child toggles the reminder: the first click
		// turns it off, so firing the alarm posts nothing, and the second turns it back on.
		content.getChildAt(0).performClick();
		alarm.send();
		ShadowLooper.idleMainLooper();
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		assertEquals(0, shadowOf(notifications).size());

		content.getChildAt(0).performClick();
		alarm.send();
		ShadowLooper.idleMainLooper();
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		// The notification's content intent opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void deviceScanListsThreatsAndTheMainScreenShowsTheStatus() throws Exception {
		// Both installed packages must show up in the scan results with their threat names.
		install(app, "com.example.malware", null, 0);
		install(app, "com.example.fakeinstaller", null, 0);
		prefs.setFirstRun(false);
		// Clearing first run and storing a scan time keep the main screen from showing the
		// never-scanned warning.
		prefs.setScanTime(System.currentTimeMillis());
		MainActivity main = start();
		main.findViewById(R.id.btn_check_device).performClick();
		ScanActivityAVL scan = open(main, ScanActivityAVL.class);
		waitFor(() -> text(scan, R.id.tv_progress).startsWith("Scanned"));
		assertTrue(text(scan, R.id.tv_results).contains("com.example.malware: Android.Trojan.Example"));
		assertTrue(text(scan, R.id.tv_results).contains("com.example.fakeinstaller: Android.FakeInstaller.Example"));
		// Pausing and resuming makes MainActivity read the status that the scan stored.
		controller.pause().resume();
		assertEquals("Threats found", text(main, R.id.tv_status_title));
		// Changing the stored status is enough for the next resume to show it.
		prefs.setStatus("STATUS_OK");
		controller.pause().resume();
		assertEquals("Protected", text(main, R.id.tv_status_title));
	}

	@Test
	public void cleanDeviceScanRecordsOk() throws Exception {
		// A scan that finds nothing must overwrite this stored error.
		prefs.setStatus("STATUS_ERROR");
		ScanActivityAVL scan = Robolectric.buildActivity(ScanActivityAVL.class).setup().get();
		waitFor(() -> text(scan, R.id.tv_progress).startsWith("Scanned"));
		assertEquals("No threats found", text(scan, R.id.tv_results));
		assertEquals("STATUS_OK", prefs.getStatus());
	}

	@Test
	public void fileScanFindsListedDigests() throws Exception {
		File eicar = new File(Environment.getExternalStorageDirectory(), "Download/eicar.com");
		eicar.getParentFile().mkdirs();
		// The standard EICAR test string, which the file scan matches against the listed entries
		// in blacklist_files.xml.
		Files.write(eicar.toPath(), "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*".getBytes());
		MainActivity main = start();
		shadowOf(main).clickMenuItem(R.id.menu_scansdcard);
		ScanFilesActivity scan = open(main, ScanFilesActivity.class);
		waitFor(() -> text(scan, R.id.tv_progress).startsWith("Scanned"));
		assertEquals(eicar.getPath() + ": EICAR-Test-File\n", text(scan, R.id.tv_results));
		// A file finding also sets the stored status to error.
		assertEquals("STATUS_ERROR", prefs.getStatus());
	}

	@Test
	public void vulnerabilitiesListsRiskySettings() {
		MainActivity main = start();
		shadowOf(main).clickMenuItem(R.id.menu_checkvulnerabilities);
		// The setting is written before the started activity is opened, so its check sees USB
		// debugging on.
		Settings.Global.putInt(app.getContentResolver(), "adb_enabled", 1);
		assertEquals("USB debugging is on\n", text(open(main, VulnerabilitiesActivity.class), R.id.tv_results));
		Settings.Global.putInt(app.getContentResolver(), "adb_enabled", 0);
		// A fresh activity is built to run the check again with the setting off.
		VulnerabilitiesActivity none = Robolectric.buildActivity(VulnerabilitiesActivity.class).setup().get();
		assertEquals("No vulnerabilities found", text(none, R.id.tv_results));
	}
}
