/*
 * Mutable holder for one WifiManager reference, null until it is assigned.
 */
package unnamed;

import android.net.wifi.WifiManager;

public final class WifiHolder {
    public WifiManager wifiManager;
}
