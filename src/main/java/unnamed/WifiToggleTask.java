/*
 * AsyncTask that calls WifiManager.setWifiEnabled off the calling thread with the flag given at
 * construction; its result is discarded and nothing runs afterwards on the UI thread.
 */
package unnamed;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

final class WifiToggleTask extends AsyncTask {

    private boolean enabled;

    private WifiManager wifiManager;

    WifiToggleTask(WifiSwitcher wifiStateResolver, boolean enabled, WifiManager wifiManager) {
        this.enabled = enabled;
        this.wifiManager = wifiManager;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        wifiManager.setWifiEnabled(enabled);
        return null;
    }
}
