/*
 * Reads the four status views after setup has run, so they show what MainActivity worked out on
 * start, and prints them one per line. The server is bound to the fixed DEFAULT_PORT, so start
 * throws if another process already holds that port.
 */
package com.zaltedor.antivirus.security.android;

import android.widget.TextView;

import com.antivirusprotectionhyp.hyp.R;
import com.cyroza.server.UpdateServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Starts the app under Robolectric, its host here, with the update server stand-in on its default
 * address, and prints what the main screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		HttpServer server = UpdateServer.start(new File("stubs/update"), UpdateServer.DEFAULT_PORT);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int id : new int[] {R.id.tv_status_title, R.id.tv_status_desc, R.id.tv_lastscan, R.id.tv_virusdb}) {
			System.out.println(((TextView) main.findViewById(id)).getText());
		}
		server.stop(0);
	}
}
