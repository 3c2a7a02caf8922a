/*
 * Mobile data switcher: readSystemState reports 0 off, 1 on or 2 connecting, toggle defers to the
 * base toggle except on SDK level 8 with data off, where it opens a settings screen, and
 * setEnabled switches data through the telephony manager with a reflective fallback.
 * Any-data-state broadcasts update the dataConnected flag and push the mapped state through
 * applyState. A missing SIM reads as off and stops a toggle with a toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.ServiceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

import net.renrira.launcher.R;
import net.renrira.launcher.switcher.AbstractSwitcherView;

/**
 * Mobile data switcher.
 */
public final class ApnSwitcher extends SwitcherBase {

	/**
	 * Package and class of the settings screen; toggle replaces it with the resolver's pair, or
	 * null, on each SDK level 8 toggle.
	 */
	private String[] apnComponents = new String[2];
	private ITelephony telephony = ITelephony.Stub.asInterface(ServiceManager.getService(Context.TELEPHONY_SERVICE));

	private TelephonyManager telephonyManager;
	/**
	 * Tracked from broadcasts and false until one arrives; only readSystemState on one device
	 * model reads it.
	 */
	private boolean dataConnected = false;

	@SuppressWarnings("unused")
	private ApnSwitcher(Context context, AbstractSwitcherView view) {
		super(context, null);
		switching = true;
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public ApnSwitcher(Context context) {
		this(context, null);
	}

	@Override
	public int getIconForState(boolean on) {
		return on ? R.drawable.switcher_apn_state_on : R.drawable.switcher_apn_state_off;
	}

	@Override
	public int readSystemState(Context context) {
		// Any failure here, including a null telephony manager, falls through to the data-state
		// switch below.
		try {
			// Checks if the phone has an ICC card
			if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
				return 0;
			}

			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean enabled = cm.getMobileDataEnabled();
			// On SDK level 8 one model uses the broadcast-tracked flag instead, and other models
			// also need the telephony manager's data flag.
			if (LauncherEnv.sdkVersion == 8) {
				if (AppList2.getModel().toLowerCase().equalsIgnoreCase("gt-s5830")) {
					enabled = dataConnected;
				} else {
					enabled = enabled && telephonyManager.isDataEnabled();
				}
			}
			return enabled ? 1 : 0;
		} catch (Throwable t) {
			// fall back to the telephony data state below
		}

		// Connected gives 1, disconnected 0, connecting or suspended 2; a null manager or any
		// other state gives 4.
		if (telephonyManager != null) {
			switch (telephonyManager.getDataState()) {
			case TelephonyManager.DATA_CONNECTED:
				return 1;
			case TelephonyManager.DATA_DISCONNECTED:
				return 0;
			case TelephonyManager.DATA_CONNECTING:
			case TelephonyManager.DATA_SUSPENDED:
				return 2;
			}
		}
		return 4;
	}

	@Override
	public void setEnabled(Context context, boolean enabled) {
		try {
			// Both paths switch mobile data through the telephony manager (SDK 35 has no
			// internal telephony data calls and no ConnectivityManager.setMobileDataEnabled).
			if (LauncherEnv.sdkVersion == 8) {
				if (enabled) {
					telephonyManager.setDataEnabled(true);
				} else {
					telephonyManager.setDataEnabled(false);
				}

			} else {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				telephonyManager.setDataEnabled(enabled);
			}
		} catch (Throwable t) {
			// After a throw, a null manager is only logged; otherwise the reflective call is tried
			// and logged if it fails.
			if (telephonyManager == null)
				Log.e("Launcher.SwitcherView", "cannot get telephony manager");
			else if (!setDataEnabledViaTelephony(enabled))
				Log.e("Launcher.SwitcherView", "Try to use TelephonyManager change mobile data, but failed. SDK=" + LauncherEnv.sdkVersion);
		}
	}

	/**
	 * Gets the hidden telephony interface through the manager's private getITelephony and calls
	 * enable or disable data connectivity on it; any reflective failure is logged and returns
	 * false.
	 */
	private boolean setDataEnabledViaTelephony(boolean enabled) {
		boolean success = true;
		try {
			final Class cls = telephonyManager.getClass();
			Method getTelephony = cls.getDeclaredMethod("getITelephony"); // get low level method
			getTelephony.setAccessible(true);
			Object iTelephony = getTelephony.invoke(telephonyManager);
			final Class telephonyClass = iTelephony.getClass();
			Method call;
			if (enabled) {
				call = telephonyClass.getMethod("enableDataConnectivity");
				call.invoke(iTelephony);
			} else {
				call = telephonyClass.getMethod("disableDataConnectivity");
				call.invoke(iTelephony);
			}
		} catch (Exception e) {
			Log.e("Launcher.SwitcherView", "cannot fake telephony", e);
			success = false;
		}
		return success;
	}

	@Override
	public int getTitleRes() {
		return R.string.switcher_apn;
	}

	@Override
	public void toggle(Context context) {
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			LauncherUtils.showToastResource(context, R.string.sim_card_absent);
			return;
		}
		
		// On SDK level 8 only a data-on state goes through the base toggle; with data off a
		// settings screen opens instead.
		if (LauncherEnv.sdkVersion == 8) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm.getMobileDataEnabled()) {
				super.toggle(context);
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// With no resolver, or one returning null, the phone app's settings class is used.
			apnComponents = config.resolver == null ? null : config.resolver.getSettingsComponents();
			if (apnComponents != null)
				intent.setClassName(apnComponents[0], apnComponents[1]);
			else
				intent.setClassName("com.android.phone", "com.android.phone.Settings");
			try {
				context.startActivity(intent);

				LauncherUtils.showToastResource(this.context, R.string.apnresolver_skip_toast);
			} catch (Exception e) {
				Log.e("Launcher.SwitcherView", "", e);
				// If that screen can't start, the wireless settings screen opens instead.
				context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		} else {
			super.toggle(context);
		}
	}

	@Override
	public void onStateChanged(Context context, Intent intent) {
		if ("android.intent.action.ANY_DATA_STATE".equals(intent.getAction())) {
			String state = intent.getStringExtra("state");
			// Only exact connected or disconnected values change the flag; connecting or suspended
			// leave it as it was.
			if (state.toUpperCase().equals("DISCONNECTED")) {
				dataConnected = false;
			} else if (state.toUpperCase().equals("CONNECTED")) {
				dataConnected = true;
			}
			applyState(context, getTriState(intent));
		}
	}

	/**
	 * Maps the data connection state extra of the intent to a switcher state:
	 * 
	 * Connected -> ON
	 * Connecting, Suspended -> Turning ON
	 * Disconnected, any other or missing state -> OFF
	 */
	private int getTriState(Intent intent) {
		int state = 0;
		final String stateExtra = intent.getStringExtra("state");
		if (stateExtra != null) {
			final String stateString = stateExtra.toUpperCase();
			if ("CONNECTED".equals(stateString))
				state = 1;
			else if ("DISCONNECTED".equals(stateString))
				state = 0;
			else if ("CONNECTING".equals(stateString) ||
					"SUSPENDED".equals(stateString))
				state = 2;
			else
				state = 0;
		}
		return state;
	}

	@Override
	public String getAction() {
		// Same action onStateChanged checks for, so only these broadcasts update the state.
		return "android.intent.action.ANY_DATA_STATE";
	}

	@Override
	protected int getTypeRes() {
		return R.integer.switcher_type_apn;
	}

}
