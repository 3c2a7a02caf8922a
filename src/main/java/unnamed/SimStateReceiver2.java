/*
 * Receiver owned by StatInfoRefresher that handles SIM state and service state broadcasts. For
 * each one it derives a new value from the stored one and a fresh reading: the IMEI for SIM
 * changes and the locale string for service changes. When the new value differs from the stored
 * one, it writes it to the "h" preferences and then notifies TokenManager. A SIM change refreshes
 * the token, and a service change clears the stat-sent mark.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

final class SimStateReceiver2 extends BroadcastReceiver {

	private StatInfoRefresher refresher;

	SimStateReceiver2(final StatInfoRefresher refresher) {
		this.refresher = refresher;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {

		if ("android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())) {
			StatInfoRefresher refresher = this.refresher;

			SharedPreferences sp = refresher.context.getSharedPreferences("h",
					Context.MODE_PRIVATE);
			String simState = sp.getString("c", "");

			// equalsNullable is used for the comparison, so a null result still counts as a change
			// from a stored non-null value.
			String newSimState = StatInfoRefresher.decodeIfPresent(simState,
					AppList2.getImei(refresher.context));
			if (!StatInfoRefresher.equalsNullable(simState, newSimState)) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("c", newSimState);
				// The write happens before the token refresh, so the stored value is already
				// updated when TokenManager runs.
				StatUtils.commitQuietly(editor);
				if (!StatInfoRefresher.equalsNullable(simState, newSimState)) {
					// state changed
					TokenManager.getInstance(refresher.context).refreshToken();
				}
			}
		}
		if ("android.intent.action.SERVICE_STATE".equals(intent.getAction())) {
			StatInfoRefresher refresher = this.refresher;

			SharedPreferences sp = refresher.context.getSharedPreferences("h",
					Context.MODE_PRIVATE);
			String serviceState = sp.getString("m", "");

			String newServiceState = StatInfoRefresher.decodeIfPresent(serviceState,
					LauncherUtils.getLocaleString(refresher.context));
			if (!StatInfoRefresher.equalsNullable(serviceState, newServiceState)) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("m", newServiceState);
				StatUtils.commitQuietly(editor);
				// Runs only when the stored service value actually changed, so a repeated
				// broadcast with the same locale does nothing.
				TokenManager.getInstance(refresher.context).clearStatSent();
			}
		}
	}
}
