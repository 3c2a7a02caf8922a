/*
 * Sets up the launcher for the whole process. It builds one IconCache and one LauncherModel that
 * uses it, registers the model for package and external-application broadcasts, and registers a
 * content observer on the favorites URI. attachLauncher hands the model to each Launcher.
 * onTerminate unregisters both again and clears the wake lock field; Android does not call
 * onTerminate on production devices.
 */
package net.renrira.launcher;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.PowerManager;

import unnamed.AppDatabaseObserver;
import unnamed.FavoritesContract;
import unnamed.IconCache;
import unnamed.LauncherCallbacks;
import unnamed.LauncherPreferences;

public class LauncherApplication extends Application {

	private LauncherModel model;
	private IconCache iconCache;
	private PowerManager.WakeLock wakeLock;

	private final ContentObserver favoritesObserver = new AppDatabaseObserver(
	        this, new Handler());

	@Override
	public void onCreate() {
		super.onCreate();
		new unnamed.CrashReporter().install(this);
		unnamed.StatsReporter.initTracker(this);

		iconCache = new IconCache(this);
		model = new LauncherModel(this, iconCache);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addDataScheme("package");
		registerReceiver(model, filter);
		// Package broadcasts carry a package: data URI, so the first filter needs that scheme. The
		// external-application and power broadcasts carry no data URI and would not match a filter
		// that has a scheme, hence the second filter.
		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		registerReceiver(model, filter);

		// With notifyForDescendants set to true, changes to any URI below the favorites URI also
		// reach the observer.
		getContentResolver().registerContentObserver(
				FavoritesContract.getContentUri(true), true, favoritesObserver);
		// Starts the lock screen service when it is on, also after a reboot.
		LauncherPreferences.loadScreenLockState(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		unregisterReceiver(model);
		getContentResolver().unregisterContentObserver(favoritesObserver);

		releaseWakeLock(false);
	}

	final LauncherModel attachLauncher(Launcher launcher) {
		// The cast throws ClassCastException if the Launcher does not implement LauncherCallbacks.
		model.setCallbacks((LauncherCallbacks) launcher);
		return model;
	}

	public final IconCache getIconCache() {
		return iconCache;
	}

	public final LauncherModel getLauncherModel() {
		return model;
	}

	private synchronized void releaseWakeLock(boolean replace) {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
					"Launcher.LauncherApplication");
		}
		if (wakeLock.isHeld())
			wakeLock.release();
		wakeLock = null;
	}
}
