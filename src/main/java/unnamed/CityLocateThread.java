/*
 * Loads the city database off the UI thread and stores it on the activity. It then posts message
 * 1, so ChooseCityHandler calls onCityDatabaseLoaded on the handler's thread.
 */
package unnamed;

import net.renrira.launcher.clockweather.ChooseCityActivity;

public final class CityLocateThread extends Thread {
   private ChooseCityActivity activity;

   public CityLocateThread(ChooseCityActivity paramChooseCityActivity) {
      this.activity = paramChooseCityActivity;
   }

   public final void run() {
      CityDatabase citydb = CityDatabase.getInstance(ChooseCityActivity.getActivityContext(this.activity));
      ChooseCityActivity.setCityDatabase(this.activity, citydb);
      // The database is stored before the message is sent, so the handler's callback finds it
      // already set.
      ChooseCityActivity.getHandler(this.activity).sendEmptyMessage(1);
   }
}
