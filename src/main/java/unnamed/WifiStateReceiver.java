/*
 * Wi-Fi state receiver owned by StatInfoRefresher that acts only when Wi-Fi becomes enabled. If
 * AppList2 returns a non-empty MAC address, it stores the address under "d" in the "h" preferences
 * and clears TokenManager's stat-sent mark. It then unregisters the refresher's connectivity
 * receiver and sets it to null.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

final class WifiStateReceiver extends BroadcastReceiver {

	private StatInfoRefresher refresher;

	WifiStateReceiver(final StatInfoRefresher refresher) {
		this.refresher = refresher;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {

		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			StatInfoRefresher refresher = this.refresher;

			// A missing extra gives -1, which is not the enabled state, so the broadcast is
			// ignored.
			final int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
			if (wifiState != WifiManager.WIFI_STATE_ENABLED) {
				return;
			}
			final String wifiMacAddress = AppList2.getMacAddress(refresher.context);
			if (!StatUtils.isNullOrEmpty(wifiMacAddress)) {
				SharedPreferences sp = refresher.context.getSharedPreferences("h",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("d", wifiMacAddress);
				StatUtils.commitQuietly(editor);
				TokenManager.getInstance(refresher.context).clearStatSent();

				// Setting the field to null after unregistering means a later broadcast skips this
				// step, since unregistering the same receiver twice throws
				// IllegalArgumentException.
				if (refresher.connectivityReceiver != null) {
					refresher.context.unregisterReceiver(refresher.connectivityReceiver);
					refresher.connectivityReceiver = null;
				}
			}
		}
	}
}
