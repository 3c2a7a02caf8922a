package net.renrira.launcher.screenlock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import unnamed.KeyguardLocker;
import unnamed.ScreenLock;
import unnamed.ScreenLockStateReceiver;
import unnamed.SimStateReceiver;

/**
 * Runs while the lock screen is on: when the screen goes off it puts the current lock (the built-in
 * one, or the activity of the chosen lock package) in front.
 */
public class ScreenLockService extends Service {
	private TelephonyManager telephonyManager;
	private ScreenLockStateReceiver stateReceiver;
	private SimStateReceiver simStateReceiver;

	public static Context getContext(ScreenLockService service) {
		return service;
	}

	public static TelephonyManager getTelephonyManager(ScreenLockService service) {
		return service.telephonyManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		stateReceiver = new ScreenLockStateReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(stateReceiver, filter);
		simStateReceiver = new SimStateReceiver(this);
		registerReceiver(simStateReceiver, new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(stateReceiver);
		unregisterReceiver(simStateReceiver);
		KeyguardLocker.getInstance(this).reenableKeyguard();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Starts the current lock's activity, the built-in one if its package is gone. */
	public void showLockScreen() {
		ScreenLock lock = ScreenLock.getScreenLock(this, ScreenLock.getCurrentId(this));
		Intent intent = lock != null ? lock.getSettingsIntent() : new Intent(this, ScreenLockActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent);
	}
}
