/*
 * Runs one wifi-and-cell lookup off the main thread, alongside the provider listener started by
 * LocationFinder.startLocating. The BSSID of the connected access point and the collected cell
 * data go to AlphabetSection.queryLocation. A returned CityMatch is passed to
 * CityLocationCallback.matchCity, which ignores it once locating has ended.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

final class WifiLocationThread extends Thread {
    private LocationFinder locationFinder;

    private CityLocationCallback callback;

    WifiLocationThread(LocationFinder l, CityLocationCallback c) {
        locationFinder = l;
        callback = c;
    }

    @Override
    public final void run() {
        LocationFinder finder = locationFinder;
        CityLocationCallback cityCallback = callback;
        try {
            Context c = finder.context;
            WifiHolder wifiHolder = new WifiHolder();
            List<IdentifierHolder> ids = new ArrayList<IdentifierHolder>();
            wifiHolder.wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
            IdentifierHolder identifierHolder = new IdentifierHolder();
            identifierHolder.value = wifiHolder.wifiManager.getConnectionInfo().getBSSID();
            ids.add(identifierHolder);
            // When queryLocation returns null nothing is reported, and the provider path alone
            // decides.
            CityMatch cityMatch = AlphabetSection.queryLocation(ids, new CellInfoCollector().collectCells(c));
            if (cityMatch != null) {
                c = finder.context;
                cityCallback.matchCity(cityMatch.city, cityMatch.region);
            }
        } catch (Exception e) {
            //If the network is not connected, or there are no wifi connected, the operation will be failed,so no need to handle it.
        }
    }
}
