/*
 * Finds the user's city from two sources running at once: a WifiLocationThread and one listener
 * registered on every enabled location provider. Both feed the same CityLocationCallback. The
 * shared locating flag stops further results once one has been used: LocationUpdateListener clears
 * it on a fix and CityLocationCallback clears it when a city is matched. reverseGeocode turns a
 * fix into an AddressInfo over HTTP, and findCity maps a city and province name to a CityDatabase
 * row.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.Collection;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取定位信息
 *
 */
public final class LocationFinder {
	public LocationManager locationManager;

    Context context;
    /**
     * Set by startLocating and cleared by whichever of the listener or the callback consumes a
     * result.
     */
    boolean locating = false;

    public LocationFinder(Context context) {
        this.context = context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Listen for location updates and find out the "right" location to use */
    private LocationListener locationListener;

    public final void startLocating(Context context, CityLocationCallback c) {
        locating = true;
        //Try to use the wifi information to detect the location.
        WifiLocationThread wifiLocationThread = new WifiLocationThread(this, c);
        wifiLocationThread.start();
        // The listener is created once and reused, so later calls keep the callback and context
        // passed on the first call.
        if (locationListener == null){
            locationListener = new LocationUpdateListener(this,  c, context);
        }
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            // Zero minimum time and distance ask for every update; the listener unregisters itself
            // after the first one it uses.
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
        }
    }

    //Remove location listeners
    public final void stopLocating() {
        // Removes the one shared listener from every provider it was registered with.
        locationManager.removeUpdates(locationListener);
    }

    // a city whose region also matches wins; otherwise the last city that matches by name only
    static CityInfo findCity(final CityDatabase cityDatabase, final String cityName, final String provinceName) {
        CityInfo partialMatch = null;

        final Collection<String[]> citiesInfo = cityDatabase.searchCities(cityName);
        if (citiesInfo != null) {
            for (final String[] cityInfo : citiesInfo) {
                final CityInfo info = new CityInfo(cityInfo[1], cityInfo[0], cityInfo[2]);
                // A row counts when either name is a prefix of the other, so the search "AB"
                // accepts a row named "ABC", and "ABC" accepts "AB".
                final boolean matching = info.getCityName().startsWith(cityName) ||
                        cityName.startsWith(info.getCityName());
                if (!matching) {
                    continue;
                }
                // The region uses the same two-way prefix rule: region "P" with provinceName "PQ"
                // is returned at once. A null provinceName never matches, so only the name-only
                // result can come back.
                if (provinceName != null && ((info.getRegionName().startsWith(provinceName)) || (provinceName.startsWith(info.getRegionName())))) {
                    return info;
                }
                partialMatch = info;
            }
        }
        return partialMatch;
    }

    @SneakyThrows
    static AddressInfo reverseGeocode(final Context context, final Location location) throws java.io.IOException, org.json.JSONException {
        // A null location returns null before any request is made.
        if (location == null) {
            return null;
        }
        InputStream responseStream = null;

        // reverse geocode
        final String uri = String.format("http://maps.google.com/maps/api/geocode/json?latlng=%s,%s&sensor=false&language=zh-CN", location.getLatitude(), location.getLongitude());
        try {
            HttpResponse response = LauncherUtils.createHttpClient().execute((HttpGet) LauncherUtils.createHttpRequest(context, uri, true, true));
            responseStream = LauncherUtils.getResponseStream(response);

            // The whole body is read into memory before being parsed as one JSON object.
            final StringWriter writer = new StringWriter();
            StreamUtils.copyStream(responseStream, writer);
            final JSONObject jsonResult = new JSONObject(writer.toString());
            // A status other than "OK" in any letter case, or an empty results array, yields null
            // after logging.
            if (!"OK".equalsIgnoreCase(jsonResult.optString("status"))) {
                Log.e("Launcher.LocationService", "Failed to get the location info for (" + location.getLatitude() + ","+ location.getLongitude() + "). status is not ok");
                return null;
            }

            final JSONArray results = jsonResult.optJSONArray("results");
            if (results == null || results.length() == 0) {
                Log.e("Launcher.LocationService","Failed to get the location info for (" + location.getLatitude() + ","+ location.getLongitude() + "). result is null");
                return null;
            }
            String country = null;
            String province = null;
            String city = null;
            String subCity = null;
            // Every result is scanned, and a later match overwrites an earlier one, so the last
            // component of each type across all results decides the field. All three
            // administrative levels write province. One result without components ends the whole
            // call with null.
            for (int i =0; i < results.length(); i++) {
                final JSONObject result = results.optJSONObject(i);
                if (result == null) {
                    continue;
                }
                final JSONArray addressComponents = result.optJSONArray("address_components");
                if (addressComponents == null || addressComponents.length() == 0) {
                    Log.e("Launcher.LocationService", "Failed to get the location info for (" + location.getLatitude() + ","+ location.getLongitude() + "). addressComponents is null");
                    return null;
                }

                for (int j = 0; j < addressComponents.length(); j++) {
                    final JSONObject component = addressComponents.getJSONObject(j);
                    final JSONArray types = component.optJSONArray("types");
                    // A component without "long_name" throws JSONException, which reaches the
                    // caller like other JSON and IO errors; only ClientProtocolException becomes
                    // null.
                    final String longName = (String)component.get("long_name");
                    for (int k = 0; k < types.length(); k++) {
                        final String type = types.optString(k);
                        if (type.equalsIgnoreCase("sublocality")) {
                            subCity = longName;
                        } else if (type.equalsIgnoreCase("locality")) {
                            city = longName;
                        } else if (type.equalsIgnoreCase("administrative_area_level_3")) {
                            province = longName;
                        } else if (type.equalsIgnoreCase("administrative_area_level_2")) {
                            province = longName;
                        } else if (type.equalsIgnoreCase("administrative_area_level_1")) {
                            province = longName;
                        } else if (type.equalsIgnoreCase("country")) {
                            country = longName;
                        }
                    }
                }
            }
            return new AddressInfo(country, province, city, subCity);
        } catch (final ClientProtocolException e) {
            return null;
        } finally {
            // Closes the stream on every exit, including the early null returns.
            StreamUtils.closeQuietly(responseStream);
        }
    }
}
