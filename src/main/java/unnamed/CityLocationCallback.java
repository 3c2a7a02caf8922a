/*
 * Connects location results to ChooseCityActivity. requestReverseGeocode starts a LocateTask for a
 * fix. matchCity turns a city and region name into a database entry and reports it while the
 * activity's LocationFinder is still locating.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import net.renrira.launcher.clockweather.ChooseCityActivity;

public class CityLocationCallback {
    final ChooseCityActivity activity;

    public CityLocationCallback(ChooseCityActivity chooseCityActivity) {
        activity = chooseCityActivity;
    }

    public void requestReverseGeocode(Context context, Location location) {
        new LocateTask(this, context, location).start();
    }

    public void matchCity(String cityName, String regionName) {
        ChooseCityActivity chooseCityActivity = activity;
        // Does nothing once locating is cleared or when either name is empty.
        if (ChooseCityActivity.getLocationFinder(chooseCityActivity).locating && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(regionName)) {
            ChooseCityActivity activity = this.activity;
            ChooseCityActivity.getLocationFinder(activity);
            CityInfo cityInfo = LocationFinder.findCity(ChooseCityActivity.getCityDatabase(activity), cityName, regionName);
            // Falls back to the first two characters, so "ABCD" is retried as "AB" when the full
            // name finds nothing.
            if (cityInfo == null && cityName.length() > 2) {
                activity = this.activity;
                ChooseCityActivity.getLocationFinder(activity);
                cityInfo = LocationFinder.findCity(ChooseCityActivity.getCityDatabase(activity), cityName.substring(0, 2), regionName);
            }
            if (cityInfo != null) {
                ChooseCityActivity chooseCityActivity2 = activity;
                // Checked again before reporting, so a search that finishes after locating was
                // cleared reports nothing. Clearing the flag and removing the pending locate
                // runnable keep later results from reporting a second city.
                if (ChooseCityActivity.getLocationFinder(chooseCityActivity2).locating) {
                    ChooseCityActivity.getLocationFinder(activity).locating = false;
                    ChooseCityActivity.getHandler(activity).removeCallbacks(ChooseCityActivity.getLocateRunnable(activity));
                    ChooseCityActivity.onCityLocated(activity, cityInfo);
                }
            }
        }
    }
}
