/*
 * Receives fixes from the providers that LocationFinder.startLocating registered, and passes on
 * only the first one that arrives while locating is set. The other listener callbacks do nothing.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
    private LocationFinder finder;

    private CityLocationCallback callback;

    private Context context;

    LocationUpdateListener(LocationFinder finder, CityLocationCallback callback, Context context) {
        this.finder = finder;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onLocationChanged(Location location) {
        CityLocationCallback cityCallback = callback;
        Context listenerContext = context;
        // Clearing locating and unregistering before the request means later fixes are ignored; a
        // fix that arrives after the wifi path has cleared the flag is dropped.
        if(finder.locating){
            finder.locating = false;
            finder.locationManager.removeUpdates(this);
            cityCallback.requestReverseGeocode(listenerContext, location);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {

    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extra) {
    }
}
