/*
 * Runs the whole check synchronously in onCreate: it reads each listed setting, prints the title
 * of each one that matches, then writes a summary line. It reuses the scan layout and hides the
 * stop button, because nothing runs in the background.
 */
package com.zaltedor.antivirus.security.android;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.antivirusprotectionhyp.hyp.R;
import com.zaltedor.antivirus.security.android.utils.Utils;

import java.util.List;

/**
 * Vulnerabilities: lists each device setting of vulnerabilities.xml that holds its risky value.
 */
public class VulnerabilitiesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		findViewById(R.id.btn_stop).setVisibility(View.GONE);
		TextView tvResults = findViewById(R.id.tv_results);
		List<String[]> settings = Utils.readEntries(this, "vulnerabilities.xml", "setting", "risky", "title");
		int found = 0;
		for (String[] setting : settings) {
			// A name is looked up in Settings.Global first, and in Settings.Secure only when
			// Global has no value.
			String value = Settings.Global.getString(getContentResolver(), setting[0]);
			if (value == null) {
				value = Settings.Secure.getString(getContentResolver(), setting[0]);
			}
			// A setting missing from both tables leaves value null, which never equals the risky
			// value.
			if (setting[1].equals(value)) {
				found++;
				tvResults.append(setting[2] + "\n");
			}
		}
		if (found == 0) {
			tvResults.setText(R.string.no_vulnerabilities);
		}
		((TextView) findViewById(R.id.tv_progress)).setText(getString(R.string.vulnerabilities_checked, settings.size(), found));
	}
}
