/*
 * Checks the reminder switch in AppPrefs on every broadcast. When the switch is on, posts a
 * notification that opens MainActivity when tapped and then clears itself.
 */
package com.zaltedor.antivirus.security.android.av.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.antivirusprotectionhyp.hyp.R;
import com.zaltedor.antivirus.security.android.MainActivity;
import com.zaltedor.antivirus.security.android.preferences.AppPrefs;

/**
 * The daily reminder: posts a notification to update the virus database and scan, which opens the
 * main screen, unless the reminder is switched off in Settings.
 */
public class UpdateNotificationReceiver extends BroadcastReceiver {
	private static final String CHANNEL = "reminder";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!AppPrefs.getInstance(context).getNotificationEnabled()) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists does not duplicate it, so doing this on every
		// broadcast keeps the channel in place before notify.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name),
				NotificationManager.IMPORTANCE_DEFAULT));
		// Recent Android versions require FLAG_IMMUTABLE or FLAG_MUTABLE on a PendingIntent.
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
				PendingIntent.FLAG_IMMUTABLE);
		// The fixed id 1 makes each reminder replace the previous one instead of stacking.
		manager.notify(1, new Notification.Builder(context, CHANNEL)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.notification_title))
				.setContentText(context.getString(R.string.notification_text))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build());
	}
}
