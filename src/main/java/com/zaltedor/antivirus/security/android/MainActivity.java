/*
 * Home screen of the app: it shows a status (ok, warning or threat) read from AppPrefs, links to
 * the scan, vulnerability, rating and settings screens, and offers a virus database update.
 * onCreate runs in a fixed order: it checks for the scan files in private storage (calling
 * Utils.copyAssets if any is missing), then binds views and draws the status, wires the buttons,
 * sends an analytics hit, loads an interstitial ad and schedules a daily broadcast. The status
 * shown is remembered in layoutStatus, so onResume redraws only when the stored status changed
 * while another screen ran. isScanClicked is shared by the navigation listeners to stop a second
 * launch until the next onResume.
 */
package com.zaltedor.antivirus.security.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cyroza.avllibrary.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.zaltedor.antivirus.security.android.av.receivers.UpdateNotificationReceiver;
import com.zaltedor.antivirus.security.android.metrics.MetricsUtility;
import com.zaltedor.antivirus.security.android.preferences.AppPrefs;
import com.zaltedor.antivirus.security.android.utils.ConnectionDetector;
import com.zaltedor.antivirus.security.android.utils.Downloader;
import com.zaltedor.antivirus.security.android.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Activity {

	private LinearLayout mainLayout;
	private ImageView ivStatus;
	private TextView tvStatus;
	private TextView tvStatusDesc;
	private ImageView ivButtonStatus;
	private TextView tvLastScan;
	private TextView tvVirusDB;
	private AppPrefs preferences;
	private Animation zoomInOut;
	private ImageView ivScanBtn;
	private ImageView ivMenu;
	private String layoutStatus;
	private boolean isScanClicked;
	/**
	 * Delay in milliseconds between confirming the database check and showing its outcome in the
	 * dialog.
	 */
	private static int LOADING_TIME_OUT = 5000;
	/**
	 * Read only in initLayout to pick the update button background: 0 selects db_update and any
	 * other value db_not_updated; the update button's click sets it to 1.
	 */
	private int dbUpdatedFlag=0;
	private InterstitialAd interstitialAds;
	 private ImageView UpdateButton;
	 ConnectionDetector cd;
	 /**
	  * Connectivity is sampled when the update button is clicked and read again only after the
	  * dialog delay.
	  */
	 Boolean isInternetPresent = false;
	 

	/**
	 * Wall clock time in milliseconds of the latest touch or key event, passed to MetricsUtility
	 * on pause; stays 0 if the user never interacted.
	 */
	long userInteractionTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MetricsUtility.onCreateMetrics(this);
		
		setContentView(R.layout.activity_main);

		preferences = AppPrefs.getInstance(this);

		// Gives refreshStatusLayout a non-null value to compare against, though initLayout
		// overwrites it through changeStatusLayout.
		layoutStatus = "STATUS_OK";
		isScanClicked = false;

		
		
		// Must run before initLayout so the scan definition files are in place before anything
		// else on this screen starts.
		checkScanfiles();
		initLayout();
		initButtons();
		configureAnalytics();
		initInterstitialAds();
		// Called on every onCreate, so the daily alarm is registered again each time the activity
		// is created.
		startRepeatingNotification();
		
	}

	@Override
	public void onUserInteraction() {
		// Android calls this before dispatching each touch, key or trackball event, so the stamp
		// tracks the latest interaction.
		this.userInteractionTime = System.currentTimeMillis();
		super.onUserInteraction();
	}

	@Override
	public void onPause() {
		super.onPause();
		MetricsUtility.onPauseMetrics(this, userInteractionTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables the navigation buttons after returning from a screen one of them launched.
		isScanClicked = false;
		MetricsUtility.onResumeMetrics(this);
		
		// Picks up a status written by another activity, for example a scan that found threats.
		refreshStatusLayout();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(com.antivirusprotectionhyp.hyp.R.menu.menu, menu);
		return true;
	}

	private void initInterstitialAds() {
		interstitialAds = new InterstitialAd(this);
		// The ad is shown only from the confirm buttons of the database update dialog, and only if
		// isLoaded reports true by then.
		interstitialAds.setAdUnitId(getString(com.antivirusprotectionhyp.hyp.R.string.admob_interstitial_id));
		
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		// Requests from the emulator and from the listed device hash receive AdMob test ads
		// instead of live ones.
		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		adRequestBuilder.addTestDevice("BF1AAC523B45F7616AE099865B369F85");
		AdRequest adr = adRequestBuilder.build();
		
		MetricsUtility.onLoadInterstitialAd(this);
		interstitialAds.loadAd(adr);
		
		// The listener only forwards close and leave-application events to MetricsUtility; a
		// finished load needs no action.
		interstitialAds.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}
			
			@Override
			public void onAdClosed() {
				MetricsUtility.onCloseInterstitialAd(MainActivity.this);
			}
			
			@Override
			public void onAdLeftApplication() {
				MetricsUtility.onLeftAplicationInterstitialAd(MainActivity.this);
			}
		});
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		
		// These items lead to the same screens as the floating menu, but they skip the
		// isScanClicked guard, so repeated taps can start several activities.
		case com.antivirusprotectionhyp.hyp.R.id.menu_scansdcard:
			MetricsUtility.setActivityJump(true, this);
			Intent scanFiles = new Intent(this, ScanFilesActivity.class);
			startActivity(scanFiles);
			return true;
		case com.antivirusprotectionhyp.hyp.R.id.menu_checkvulnerabilities:
			MetricsUtility.setActivityJump(true, this);
			Intent check = new Intent(this, VulnerabilitiesActivity.class);
			startActivity(check);
			return true;
		case com.antivirusprotectionhyp.hyp.R.id.menu_rateus:
			MetricsUtility.setActivityJump(true, this);
			// The market scheme opens the store page for this package; the app is marked as rated
			// once the intent is started, whether or not the user rates.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
					+ getApplicationContext().getPackageName())));
			AppPrefs.saveRatedApp(this, true);
			return true;
		case com.antivirusprotectionhyp.hyp.R.id.menu_settings:
			MetricsUtility.setActivityJump(true, this);
			Intent settings = new Intent(this, SettingsActivity.class);
			startActivity(settings);
			return true;
			
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	
	/**
	 * Builds a floating button in the top right corner whose four 100 by 100 pixel sub buttons fan
	 * out on an arc from -180 to -270 degrees at the radius_medium distance. One SubActionButton
	 * builder is reused, its content view swapped per button before each build. Button order
	 * matches the options menu: scan files, vulnerabilities, rate, settings.
	 */
	private void newmenulayout() {
		
		ImageView menuIcon = new ImageView(this);
		menuIcon.setImageDrawable(getResources().getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.ic_menu_moreoverflow_normal_holo_dark));

		FloatingActionButton actionButton = new FloatingActionButton.Builder(this)
		        .setPosition(FloatingActionButton.POSITION_TOP_RIGHT)
		        .setContentView(menuIcon)
		        .build();

		SubActionButton.Builder itemBuilder = new SubActionButton.Builder(this);

		ImageView itemIcon = new ImageView(this);
		itemIcon.setImageDrawable(getResources().getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.ic_menu_search48));
		SubActionButton button1 = itemBuilder.setContentView(itemIcon).build();

		// Sizes are raw pixels, not density independent units, so the buttons appear smaller on
		// denser screens.
		FloatingActionButton.LayoutParams params = new FloatingActionButton.LayoutParams(100,100);
		button1.setLayoutParams(params);
		
		ImageView itemIcon2 = new ImageView(this);
		itemIcon2.setImageDrawable(getResources().getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.ic_menu_vulne48));
		SubActionButton button2 = itemBuilder.setContentView(itemIcon2).build();
		FloatingActionButton.LayoutParams param2 = new FloatingActionButton.LayoutParams(100,100);
		button2.setLayoutParams(param2);
        
		ImageView itemIcon3 = new ImageView(this);
		itemIcon3.setImageDrawable(getResources().getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.ic_menu_star48));
		SubActionButton button3 = itemBuilder.setContentView(itemIcon3).build();
		FloatingActionButton.LayoutParams params3 = new FloatingActionButton.LayoutParams(100,100);
		button3.setLayoutParams(params3);
		
		ImageView itemIcon4 = new ImageView(this);
		itemIcon4.setImageDrawable(getResources().getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.ic_menu_settings48));
		
		SubActionButton button4 = itemBuilder.setContentView(itemIcon4).build();
		FloatingActionButton.LayoutParams params4 = new FloatingActionButton.LayoutParams(100,100);
		button4.setLayoutParams(params4);
		
		new FloatingActionMenu.Builder(this)
		        .addSubActionView(button1)
		        .addSubActionView(button2)
		        .addSubActionView(button3)
		        .addSubActionView(button4)
		        .setStartAngle(-180)
		        .setEndAngle(-270)
		        .setRadius(getResources().getDimensionPixelSize(com.antivirusprotectionhyp.hyp.R.dimen.radius_medium))
		        .attachTo(actionButton)
		        .build();

		
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The flag stays true until onResume, so a second tap before the new screen
				// appears launches nothing.
				if (!isScanClicked) {
					isScanClicked = true;
					MetricsUtility.setActivityJump(true, MainActivity.this);
					Intent nextScreen = new Intent(MainActivity.this, ScanFilesActivity.class);
					startActivity(nextScreen);
				}
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if (!isScanClicked) {
					isScanClicked = true;
					MetricsUtility.setActivityJump(true, MainActivity.this);
					Intent nextScreen = new Intent(MainActivity.this, VulnerabilitiesActivity.class);
					startActivity(nextScreen);
				}
			}
		});
		
		button3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if (!isScanClicked) {
					isScanClicked = true;
					MetricsUtility.setActivityJump(true, MainActivity.this);
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ getApplicationContext().getPackageName())));
					// Marks the app as rated as soon as the store intent is fired, as the menu
					// item does.
					AppPrefs.saveRatedApp(MainActivity.this, true);
				}
	}
});
		
		button4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if (!isScanClicked) {
					isScanClicked = true;
					MetricsUtility.setActivityJump(true, MainActivity.this);
					Intent nextScreen = new Intent(MainActivity.this, SettingsActivity.class);
					startActivity(nextScreen);
				}
			}
		});
	}
		
	
	
	/**
	 * Must run after preferences is set in onCreate. Besides binding views, it may rewrite the
	 * stored status before drawing it.
	 */
	private void initLayout() {
		mainLayout = findViewById(com.antivirusprotectionhyp.hyp.R.id.main_layout);
		ivStatus = findViewById(com.antivirusprotectionhyp.hyp.R.id.iv_status);
		tvStatus = findViewById(com.antivirusprotectionhyp.hyp.R.id.tv_status_title);
		tvStatusDesc = findViewById(com.antivirusprotectionhyp.hyp.R.id.tv_status_desc);
		// Same view id as ivScanBtn in initButtons: this one gets the status image, that one the
		// pulsing animation.
		ivButtonStatus = findViewById(com.antivirusprotectionhyp.hyp.R.id.img_check);
		tvLastScan = findViewById(com.antivirusprotectionhyp.hyp.R.id.tv_lastscan);
		tvVirusDB = findViewById(com.antivirusprotectionhyp.hyp.R.id.tv_virusdb);

		// Left empty unless a scan time is stored below.
		tvLastScan.setText("");
		tvVirusDB.setText(getResources().getString(com.antivirusprotectionhyp.hyp.R.string.virus_database) + " "
				+ AppPrefs.getVirusDBVersion(this));

		Button DBcheckbutton = findViewById(com.antivirusprotectionhyp.hyp.R.id.iv_db_update);
	if(dbUpdatedFlag == 0){
		DBcheckbutton.setBackgroundResource(com.antivirusprotectionhyp.hyp.R.drawable.db_update);
	} else {
		DBcheckbutton.setBackgroundResource(com.antivirusprotectionhyp.hyp.R.drawable.db_not_updated);
	}
		
		// Flow: the click samples connectivity, the dialog asks for confirmation, then shows a
		// loading image for LOADING_TIME_OUT, then shows success or a no connection error; either
		// confirm button dismisses it and may show the interstitial ad.
		DBcheckbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				dbUpdatedFlag = 1;
				
				cd = new ConnectionDetector(getApplicationContext());
		        isInternetPresent = cd.isConnectingToInternet();
				
				new SweetAlertDialog(MainActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
				.setTitleText(getString(com.antivirusprotectionhyp.hyp.R.string.dbupdate_title)).setContentText(getString(com.antivirusprotectionhyp.hyp.R.string.dbupdate_click_to_check))
				.setCustomImage(com.antivirusprotectionhyp.hyp.R.drawable.db_update)
				.setConfirmText(getString(com.antivirusprotectionhyp.hyp.R.string.dbupdate_check))
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(final SweetAlertDialog sDialog) {
						// Turns the same dialog into a loading state instead of opening a second
						// one; the confirm label is a fixed English string.
						sDialog
								.setCustomImage(com.antivirusprotectionhyp.hyp.R.drawable.loading_animation)
								.setContentText("")
								.setConfirmText("Loading...")
								.changeAlertType(
										SweetAlertDialog.CUSTOM_IMAGE_TYPE);

						// The Handler is created on the main thread, so the runnable can update
						// the dialog 5000 ms later.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (isInternetPresent) {
									// The dialog reports success right after the task starts; the
									// database label is refreshed separately when the task's
									// onPostExecute runs.
									new DownloadFilesTask().execute();
									
									sDialog
											.setTitleText(getString(com.antivirusprotectionhyp.hyp.R.string.dbupdated))
											.setContentText(getString(com.antivirusprotectionhyp.hyp.R.string.dbupdate_positive))
											.setConfirmText(getString(com.antivirusprotectionhyp.hyp.R.string.ok))
											.setConfirmClickListener(null)
											.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(
														SweetAlertDialog sDialog) {
													sDialog.dismiss();
													if(interstitialAds.isLoaded()) {
														interstitialAds.show();
													}
												}
											})
											.changeAlertType(
													SweetAlertDialog.SUCCESS_TYPE);

								} else {

									sDialog
											.setTitleText(getString(com.antivirusprotectionhyp.hyp.R.string.dbupdate_negative))
											.setContentText(getString(com.antivirusprotectionhyp.hyp.R.string.no_connection))
											.setConfirmText(getString(com.antivirusprotectionhyp.hyp.R.string.ok))
											.setConfirmClickListener(null)
											.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
												
												@Override
												public void onClick(SweetAlertDialog sDialog) {
													sDialog.dismiss();
													if(interstitialAds.isLoaded()) {
														interstitialAds.show();
													}
												}
											})
											.changeAlertType(
													SweetAlertDialog.ERROR_TYPE);
								}
							}
						}, LOADING_TIME_OUT);

					}
				}).show();
		
	}
});

				// Created once per activity instance, since initLayout runs only from onCreate.
				newmenulayout();
		
		// check whether it's first run, and if so display warning
		if (preferences.getFirstRun()) {
			// First run is consumed here and stored as a warning, so the user is prompted to scan.
			preferences.setFirstRun(false);
			preferences.setStatus("STATUS_WARNING");
		}

		// An error status is never softened: stored STATUS_OK with a long gap becomes
		// STATUS_WARNING, while STATUS_ERROR stays.
		if (preferences.getLongTimeSinceScan() && !"STATUS_ERROR".equals(preferences.getStatus())) {
			preferences.setStatus("STATUS_WARNING");
		}

		// 0 means no scan has been recorded; otherwise the epoch milliseconds are shown as
		// day-month-year, so a scan on the fifth of March prints 05-03 followed by the year.
		if (preferences.getScanTime() != 0) {
			Resources res = getResources();
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			Date date = new Date(preferences.getScanTime());
			tvLastScan.setText(res.getString(com.antivirusprotectionhyp.hyp.R.string.last_scanned_on) + " " + sdf.format(date));
		}

		// Draws the possibly updated status and sets layoutStatus, which refreshStatusLayout later
		// compares against.
		changeStatusLayout();

	}

	/**
	 * Each check stops at the first missing file, and that single miss triggers Utils.copyAssets.
	 * The streams opened here are only probes of existence, closed at once.
	 */
	private void checkScanfiles() {
		// copy the scan files from the assets if any of them is missing
		try {
			openFileInput("blacklist_apps.xml").close();
			openFileInput("blacklist_files.xml").close();
			openFileInput("vulnerabilities.xml").close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("tag", "File not found");
			Utils.copyAssets(this);

		}

	}

	/**
	 * Any status other than STATUS_OK or STATUS_WARNING, an unknown string included, is drawn as a
	 * threat and recorded as STATUS_ERROR. With an unknown stored value such as X,
	 * refreshStatusLayout then sees X differ from STATUS_ERROR and redraws on every resume.
	 */
	private void changeStatusLayout() {
		String st = preferences.getStatus();
		// A transparent colour clears the previous background before the new drawable is set.
		mainLayout.setBackgroundColor(Color.TRANSPARENT);
		Resources res = getResources();

		if (st.equals("STATUS_OK")) {
			mainLayout.setBackgroundDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.bg_normal));
			ivStatus.setImageDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.ic_status_ok));
			ivButtonStatus.setImageDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.btn_check_hw_selector));
			tvStatus.setText(res.getString(com.antivirusprotectionhyp.hyp.R.string.status_ok));
			tvStatusDesc.setText(res.getString(com.antivirusprotectionhyp.hyp.R.string.no_threats_found));
			layoutStatus = "STATUS_OK";
		} else if (st.equals("STATUS_WARNING")) {
			mainLayout.setBackgroundDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.bg_warning));
			ivStatus.setImageDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.ic_status_warning));
			ivButtonStatus.setImageDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.btn_check_hw_selector_warning));
			tvStatus.setText(res.getString(com.antivirusprotectionhyp.hyp.R.string.status_warning));
			// If neither condition holds, the description keeps whatever text the layout already
			// had.
			if (preferences.getFirstRun()) {
				tvStatusDesc.setText(res.getString(com.antivirusprotectionhyp.hyp.R.string.never_scanned));
			}
			else if (preferences.getLongTimeSinceScan()) {
				tvStatusDesc.setText(res.getString(com.antivirusprotectionhyp.hyp.R.string.long_time_since_last_scan));
			}
			layoutStatus = "STATUS_WARNING";
		} else {
			mainLayout.setBackgroundDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.bg_error));
			ivStatus.setImageDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.ic_status_threat));
			ivButtonStatus.setImageDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.btn_check_hw_selector_error));
			tvStatus.setText(res.getString(com.antivirusprotectionhyp.hyp.R.string.status_threat));
			tvStatusDesc.setText(res.getString(com.antivirusprotectionhyp.hyp.R.string.status_threats_found));
			layoutStatus = "STATUS_ERROR";
		}

	}

	/**
	 * The virus database label is refreshed on every resume. The status views are redrawn only
	 * when the stored status differs from layoutStatus, which then records the status shown.
	 */
	private void refreshStatusLayout() {
		tvVirusDB.setText(getResources().getString(com.antivirusprotectionhyp.hyp.R.string.virus_database) + " "
				+ AppPrefs.getVirusDBVersion(this));

		String st = preferences.getStatus();
		if (!layoutStatus.equals(st)) {
			// Stored before drawing so the next resume compares against the raw stored value, not
			// a normalised one.
			layoutStatus = st;

			mainLayout.setBackgroundColor(Color.TRANSPARENT);
			Resources res = getResources();

			// Same three-way drawing as changeStatusLayout; example: shown STATUS_OK, stored
			// STATUS_ERROR after a scan, so this takes the final branch and shows the threat
			// layout.
			if (st.equals("STATUS_OK")) {
				mainLayout.setBackgroundDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.bg_normal));
				ivStatus.setImageDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.ic_status_ok));
				ivButtonStatus.setImageDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.btn_check_hw_selector));
				tvStatus.setText(res.getString(com.antivirusprotectionhyp.hyp.R.string.status_ok));
				tvStatusDesc.setText(res.getString(com.antivirusprotectionhyp.hyp.R.string.no_threats_found));
			} else if (st.equals("STATUS_WARNING")) {
				mainLayout.setBackgroundDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.bg_warning));
				ivStatus.setImageDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.ic_status_warning));
				ivButtonStatus.setImageDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.btn_check_hw_selector_warning));
				tvStatus.setText(res.getString(com.antivirusprotectionhyp.hyp.R.string.status_warning));
				if (preferences.getFirstRun()) {
					tvStatusDesc.setText(res.getString(com.antivirusprotectionhyp.hyp.R.string.never_scanned));
				}
				else if (preferences.getLongTimeSinceScan()) {
					tvStatusDesc.setText(res.getString(com.antivirusprotectionhyp.hyp.R.string.long_time_since_last_scan));
				}
			} else {
				mainLayout.setBackgroundDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.bg_error));
				ivStatus.setImageDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.ic_status_threat));
				ivButtonStatus.setImageDrawable(res.getDrawable(com.antivirusprotectionhyp.hyp.R.drawable.btn_check_hw_selector_error));
				tvStatus.setText(res.getString(com.antivirusprotectionhyp.hyp.R.string.status_threat));
				tvStatusDesc.setText(res.getString(com.antivirusprotectionhyp.hyp.R.string.status_threats_found));
			}

		}
	}

	/**
	 * Must run after setContentView; each view looked up here must exist in activity_main or the
	 * listener calls fail.
	 */
	private void initButtons() {

		LinearLayout btnCheckDevice = findViewById(com.antivirusprotectionhyp.hyp.R.id.btn_check_device);
		btnCheckDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isScanClicked) {
					isScanClicked = true;
					MetricsUtility.setActivityJump(true, MainActivity.this);
					// Uses the shared isScanClicked guard, so a tap here also blocks the floating
					// menu buttons until onResume.
					Intent nextScreen = new Intent(MainActivity.this, ScanActivityAVL.class);
					startActivity(nextScreen);
				}
			}
		});

		ivScanBtn = findViewById(com.antivirusprotectionhyp.hyp.R.id.img_check);
		zoomInOut = AnimationUtils.loadAnimation(this, com.antivirusprotectionhyp.hyp.R.anim.scale_up_down);
		// Starts the scale animation once; how it repeats is set by the scale_up_down resource.
		ivScanBtn.startAnimation(zoomInOut);

		ivMenu = findViewById(com.antivirusprotectionhyp.hyp.R.id.iv_menu);
		ivMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Shows the menu built in onCreateOptionsMenu, giving a menu entry even without a
				// hardware menu key.
				openOptionsMenu();
			}
		});
	}

	/**
	 * Runs Downloader.checkVersion off the main thread; the returned Long is not used, and
	 * onPostExecute, on the main thread, reads the version back from AppPrefs to refresh the
	 * label.
	 */
	private class DownloadFilesTask extends AsyncTask<Void, Integer, Long> {

		@Override
		protected Long doInBackground(Void... arg0) {
			Downloader downloader = new Downloader(MainActivity.this);
			return downloader.checkVersion();
		}

		@Override
		protected void onPostExecute(Long result) {
			tvVirusDB.setText(getResources().getString(com.antivirusprotectionhyp.hyp.R.string.virus_database) + " "
					+ AppPrefs.getVirusDBVersion(MainActivity.this));
		}
	}
	
	
	private void configureAnalytics() {
		// A separate AppPrefs lookup from the preferences field, reached through the same
		// getInstance call.
		AppPrefs prefs = AppPrefs.getInstance(this);
		 GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		 // A new tracker is created on each call, so every onCreate sends one screen view hit.
		 Tracker t = analytics.newTracker(getResources().getString(com.antivirusprotectionhyp.hyp.R.string.analytics_tracking_id));
		 String path = "Main screen";
		 // The screen name is First Time Main screen when AppPrefs reports this activity's first
		 // run, otherwise Main screen.
		 if (prefs.getFirstActivityRun(MainActivity.class.getSimpleName()))
		 {
			path = "First Time Main screen";
		 }
	
		 t.setScreenName(path);
		 t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	private void startRepeatingNotification() {
	    Intent myIntent = new Intent(this, UpdateNotificationReceiver.class);
	    // Request code 0 with no flags returns the existing PendingIntent for an equal intent, so
	    // AlarmManager replaces the earlier alarm instead of adding another.
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);
	    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	    // RTC does not wake a sleeping device; the first broadcast is due now and later ones about
	    // once a day, with the system free to shift the exact times.
	    alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
	    
	}
}
