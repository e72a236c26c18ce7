/*
 * Builds its whole layout from one Switch, checked from the stored reminder setting, and writes
 * each change straight back through AppPrefs, which UpdateNotificationReceiver reads every time it
 * fires.
 */
package com.zaltedor.antivirus.security.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Switch;

import com.antivirusprotectionhyp.hyp.R;
import com.zaltedor.antivirus.security.android.preferences.AppPrefs;

/**
 * Settings: the switch for the daily reminder notification.
 */
public class SettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final AppPrefs prefs = AppPrefs.getInstance(this);
		Switch reminder = new Switch(this);
		reminder.setText(R.string.settings_notification);
		reminder.setChecked(prefs.getNotificationEnabled());
		reminder.setOnCheckedChangeListener((view, checked) -> prefs.setNotificationEnabled(checked));
		setContentView(reminder);
	}
}
