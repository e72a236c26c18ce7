/*
 * Holds the engine's shared state in a lazily made singleton: the loaded engine and library
 * properties, the running scan's handler and the update flags. init copies the shipped raw files
 * into the files folder once, then loads them. Scans run on new threads through ScanHelper, with
 * scanning acting as a one-slot lock that scanEnded or stopScan frees. Updates download to .part
 * files, check their sizes, and only then rename them and reload through init. Most methods
 * synchronize on the instance, because worker threads and the main thread share these fields.
 */
package com.cyroza.engine.core;

import android.content.Context;
import android.util.Log;

import com.cyroza.avllibrary.R;
import com.cyroza.engine.AVLCheckUpdate;
import com.cyroza.engine.callback.ScanCallbackHandler;
import com.cyroza.engine.callback.UpdateCallbackHandler;
import com.cyroza.engine.core.update.CheckUpdateResult;
import com.cyroza.engine.security.AVLScanOption;
import com.cyroza.engine.security.ScanHelper;
import com.cyroza.engine.util.net.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The engine: it installs and loads the engine file and the virus library in the app's files
 * folder, runs scans on a worker thread, one at a time, and checks and installs updates from the
 * update server.
 */
public class EngineManager {
	/** Return and result codes; AVLEngine itself also returns -3 (no listener) and -4 (Init failed). */
	public static final int RESULT_OK = 0;
	public static final int ERROR_INIT = -1;
	public static final int ERROR_BUSY = -2;
	public static final int UPDATE_FAIL = -5;
	public static final int UPDATE_STOPPED = -6;
	public static final int ERROR_NO_UPDATE = -7;

	private static final String TAG = "AVLEngine";
	/** The installed files' names, the same on the update server, and the server's update info. */
	private static final String ENGINE_FILE = "avl_engine.properties";
	private static final String LIBRARY_FILE = "avl_virus_lib.properties";
	private static final String UPDATE_INFO = "update.properties";

	private static EngineManager instance;

	private Context context;
	private Properties engine;
	private Properties library;
	/**
	 * The running scan's UI handler, or null when no scan is running.
	 */
	private ScanCallbackHandler scanning;
	private boolean updating;
	/**
	 * updateStopped is volatile because the download loop reads it without the lock; only the
	 * update thread clears it, after its download ends.
	 */
	private volatile boolean updateStopped;
	/**
	 * The latest connection that connect opened, kept so that stopUpdate can disconnect it from
	 * another thread.
	 */
	private volatile HttpURLConnection connection;

	public static synchronized EngineManager getInstance() {
		if (instance == null) {
			instance = new EngineManager();
		}
		return instance;
	}

	/** Installs the shipped engine file and virus library where none is installed yet, and loads them. */
	public synchronized int init(Context context) {
		this.context = context.getApplicationContext();
		try {
			// The files are loaded in turn: if the library fails, engine already holds the new
			// file while library keeps its old value.
			engine = load(ENGINE_FILE, R.raw.avl_engine);
			library = load(LIBRARY_FILE, R.raw.avl_virus_lib);
			return RESULT_OK;
		} catch (IOException e) {
			Log.e(TAG, "cannot load the engine", e);
			return ERROR_INIT;
		}
	}

	private Properties load(String name, int shipped) throws IOException {
		File file = context.getFileStreamPath(name);
		// Only a missing file is copied, so a later init never overwrites a file that an update
		// installed.
		if (!file.exists()) {
			try (InputStream in = context.getResources().openRawResource(shipped)) {
				Files.copy(in, file.toPath());
			}
		}
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		return properties;
	}

	public Context getContext() {
		return context;
	}

	public synchronized String getEngineVersion() {
		return engine == null ? null : engine.getProperty("version");
	}

	public synchronized String getSigLibVersion() {
		return library == null ? null : library.getProperty("version");
	}

	/** The virus library's entry for a package name or an APK's digest, "level,virus name", or null. */
	public synchronized String lookup(String key) {
		return key == null || library == null ? null : library.getProperty(key);
	}

	public synchronized int scanALL(final ScanHelper scanner, final AVLScanOption option, final List sdCardList) {
		// The slot is the scanner's UI handler, which that handler's FINISHED or CRASH frees
		// through scanEnded.
		if (scanning != null) {
			return ERROR_BUSY;
		}
		scanning = scanner.getUIHandler();
		// Only the range is read from the option here; the scanner's mode and ignore flag are
		// whatever was set on it before.
		new Thread(() -> scanner.scan(option.getScanRange(), sdCardList)).start();
		return RESULT_OK;
	}

	/** Called on the main thread once a scan's end has reached its listener: the next may start. */
	public synchronized void scanEnded(ScanCallbackHandler handler) {
		if (scanning == handler) {
			scanning = null;
		}
	}

	public synchronized void stopScan() {
		if (scanning != null) {
			// The slot is freed at once, because the stopped handler drops the FINISHED or CRASH
			// that would otherwise call scanEnded.
			scanning.stop();
			scanning = null;
		}
	}

	public int scanInstall(final ScanHelper scanner, final String path, AVLScanOption option) {
		// InstallScan gives its mode to the option alone.
		scanner.setScanMode(option.getScanMode());
		// An install scan never takes the scan slot, so it can run beside a full scan and stopScan
		// does not reach it.
		new Thread(() -> scanner.scanInstall(path)).start();
		return RESULT_OK;
	}

	public int checkUpdate(final UpdateCallbackHandler handler) {
		new Thread(() -> {
			handler.sendEmptyMessage(UpdateCallbackHandler.CHECK_START);
			handler.obtainMessage(UpdateCallbackHandler.CHECK_END, check()).sendToTarget();
		}).start();
		return RESULT_OK;
	}

	private CheckUpdateResult check() {
		CheckUpdateResult result = new CheckUpdateResult();
		try {
			Properties server = NetworkUtils.readProperties(connect(UPDATE_INFO));
			result.engineVersion = server.getProperty("engine_version");
			result.engineSize = Long.parseLong(server.getProperty("engine_size"));
			result.engineUpdate = state(result.engineVersion, getEngineVersion());
			result.virusLibVersion = server.getProperty("virus_version");
			result.virusLibSize = Long.parseLong(server.getProperty("virus_size"));
			result.virusLibUpdate = state(result.virusLibVersion, getSigLibVersion());
			return result;
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, "update check failed", e);
			return new CheckUpdateResult();
		}
	}

	/** Opens a file on the update server, unless the running update has been stopped. */
	private synchronized HttpURLConnection connect(String name) throws IOException {
		// The check and the open happen under the lock that stopUpdate also takes, so a stop
		// either makes this call throw or finds the new connection in the field to disconnect.
		if (updateStopped) {
			throw new IOException("update stopped");
		}
		return connection = NetworkUtils.open(name);
	}

	/** Versions are numbers: an update is needed when the server's is greater, or none is installed. */
	private static int state(String server, String installed) {
		// For example, server 12 against installed 11 needs an update, while 11 against 11 does
		// not; a non-numeric version throws, and check turns that into a failed result.
		return installed == null || Long.parseLong(server) > Long.parseLong(installed)
				? AVLCheckUpdate.ACTION_NEED_UPDATE : AVLCheckUpdate.ACTION_NO_NEED_UPDATE;
	}

	public synchronized int update(final UpdateCallbackHandler handler) {
		if (context == null) {
			return ERROR_INIT;
		}
		if (updating) {
			return ERROR_BUSY;
		}
		updating = true;
		new Thread(() -> {
			int result = download(handler);
			// Both flags are reset before UPDATE_END is sent, so a callback that starts another
			// update is neither refused nor stopped by the old request.
			synchronized (EngineManager.this) {
				updating = false;
				updateStopped = false;
			}
			handler.obtainMessage(UpdateCallbackHandler.UPDATE_END, result, 0).sendToTarget();
		}).start();
		return RESULT_OK;
	}

	/**
	 * Downloads each newer file beside the installed one, checks its size, then installs them all
	 * and reloads; a stopped or failed update installs nothing.
	 */
	private int download(UpdateCallbackHandler handler) {
		handler.sendEmptyMessage(UpdateCallbackHandler.UPDATE_START);
		CheckUpdateResult check = check();
		Map<String, Long> files = new LinkedHashMap<>();
		if (check.engineUpdate == AVLCheckUpdate.ACTION_NEED_UPDATE) {
			files.put(ENGINE_FILE, check.engineSize);
		}
		if (check.virusLibUpdate == AVLCheckUpdate.ACTION_NEED_UPDATE) {
			files.put(LIBRARY_FILE, check.virusLibSize);
		}
		// The total drives the percent: with an engine of 300 bytes and a library of 700, 350
		// bytes done report 35.
		long total = files.values().stream().mapToLong(Long::longValue).sum();
		long done = 0;
		try {
			// check fails as a whole, leaving both states ACTION_UPDATE_FAIL, so testing the
			// engine's state is enough.
			if (check.engineUpdate == AVLCheckUpdate.ACTION_UPDATE_FAIL) {
				throw new IOException("the update server can't be read");
			}
			for (Map.Entry<String, Long> file : files.entrySet()) {
				// Each file goes to name.part first, so the installed file stays in use until
				// every download has passed.
				File part = context.getFileStreamPath(file.getKey() + ".part");
				try (InputStream in = connect(file.getKey()).getInputStream();
						OutputStream out = new FileOutputStream(part)) {
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						if (updateStopped) {
							throw new IOException("update stopped");
						}
						out.write(buffer, 0, n);
						done += n;
						// done * 100 is a long product taken before the int cast, so large files
						// don't overflow the percent.
						handler.obtainMessage(UpdateCallbackHandler.UPDATE_PROGRESS, (int) (done * 100 / total), 0).sendToTarget();
					}
				}
				if (part.length() != file.getValue()) {
					throw new IOException(file.getKey() + " is incomplete");
				}
			}
			// Under the lock, so stopUpdate can't come between this check and the renames; once
			// past this point, a stop no longer undoes the install.
			synchronized (this) {
				if (updateStopped) {
					throw new IOException("update stopped");
				}
				for (String name : files.keySet()) {
					context.getFileStreamPath(name + ".part").renameTo(context.getFileStreamPath(name));
				}
				return init(context);
			}
		} catch (IOException e) {
			Log.w(TAG, "update failed", e);
			for (String name : files.keySet()) {
				context.getFileStreamPath(name + ".part").delete();
			}
			// updateStopped is still set here, because the update thread clears it only after
			// download returns.
			return updateStopped ? UPDATE_STOPPED : UPDATE_FAIL;
		}
	}

	public synchronized int stopUpdate() {
		if (!updating) {
			return ERROR_NO_UPDATE;
		}
		updateStopped = true;
		HttpURLConnection current = connection;
		if (current != null) {
			current.disconnect();
		}
		return RESULT_OK;
	}
}
