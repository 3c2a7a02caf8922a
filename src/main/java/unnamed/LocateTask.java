/*
 * Background thread that turns a device location into a city from the city database and hands that
 * city to the activity. It reverse-geocodes the location, then tries a chain of database lookups
 * from the city name to broader address parts and stops at the first hit. Failures become handler
 * messages 4, 5 or 6, depending on the exception type. The finally block clears the locator's
 * locating flag and removes the pending locate timeout, whatever the outcome.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import java.io.IOException;

import net.renrira.launcher.clockweather.ChooseCityActivity;

import org.json.JSONException;

final class LocateTask extends Thread {
   private CityLocationCallback activityHolder;
   private Context context;
   private Location location;

   LocateTask(CityLocationCallback paramCityLocationCallback, Context paramContext, Location paramLocation) {
      this.activityHolder = paramCityLocationCallback;
      this.context = paramContext;
      this.location = paramLocation;
   }

   public final void run() {
      try {
         ChooseCityActivity.getLocator(this.activityHolder.activity);
         Context localContext = this.context;
         Location localLocation = this.location;
         CityDatabase localCityDatabase = ChooseCityActivity.getCityDatabase(this.activityHolder.activity);
         AddressInfo localAddressInfo = LocationFinder.reverseGeocode(localContext, localLocation);
         CityInfo localCityInfo1;
         // A null address skips every lookup, and the activity is told of a null city.
         if(localAddressInfo == null)   {
            localCityInfo1 = null;
         } else {
            if(localAddressInfo.city != null)   {
               localCityInfo1 = LocationFinder.findCity(localCityDatabase, localAddressInfo.city, localAddressInfo.province);
            } else {
               localCityInfo1 = null;
            }
            
            // Falls back to the sub-city name, still scoped by province, when the city name is
            // missing or finds no match.
            if(localCityInfo1 == null && localAddressInfo.subcity != null) {
               localCityInfo1 = LocationFinder.findCity(localCityDatabase, localAddressInfo.subcity, localAddressInfo.province);
            }
            
            // The country is used as both the name and the region for this lookup.
            if(localCityInfo1 == null && localAddressInfo.country != null) {
               localCityInfo1 = LocationFinder.findCity(localCityDatabase, localAddressInfo.country, localAddressInfo.country);
            }
            
            // last try with the first two characters of the city name
            if(localCityInfo1 == null && localAddressInfo.city != null && localAddressInfo.city.length() > 2) {
               // Example: a five-character city name is cut to its first two characters. Names of
               // two or fewer characters skip this try, because cutting them would not change
               // them.
               localCityInfo1 = LocationFinder.findCity(localCityDatabase, localAddressInfo.city.substring(0, 2), localAddressInfo.province);
            }
         }
         
         // This call also runs with null when every lookup has failed.
         ChooseCityActivity.onCityLocated(this.activityHolder.activity, localCityInfo1);
      } catch (IOException localIOException) {
         ChooseCityActivity.getHandler(this.activityHolder.activity).sendEmptyMessage(4);
         return;
      } catch (JSONException localJSONException) {
         ChooseCityActivity.getHandler(this.activityHolder.activity).sendEmptyMessage(5);
         return;
      } catch (Exception localException)   {
         ChooseCityActivity.getHandler(activityHolder.activity).sendEmptyMessage(6);
         return;
      } finally {
         // Runs after success and after every catch, so the timeout callback is removed once the
         // task ends.
         ChooseCityActivity.getLocator(this.activityHolder.activity).locating = false;
         ChooseCityActivity.getHandler(this.activityHolder.activity).removeCallbacks(ChooseCityActivity.getLocateTimeout(this.activityHolder.activity));
      }
      
   }
}
