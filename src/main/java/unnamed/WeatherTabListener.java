/*
 * Each time the tab host switches tabs, tells the pop-up weather activity whether the detail tab
 * is now the current one.
 */
package unnamed;

import android.widget.TabHost;

import net.renrira.launcher.clockweather.ClockWeatherPopTabActivity;

public final class WeatherTabListener implements TabHost.OnTabChangeListener {
   private ClockWeatherPopTabActivity activity;

   public WeatherTabListener(ClockWeatherPopTabActivity activity) {
      this.activity = activity;
   }

   public final void onTabChanged(String paramString) {
      // Any tab tag other than TAB_WEATHERDETAIL reports false.
      if (paramString == "TAB_WEATHERDETAIL") {
         boolean detailSelected = true;
         this.activity.setDetailTabSelected(detailSelected);
      } else {
         boolean detailSelected = false;
         this.activity.setDetailTabSelected(detailSelected);
      }

   }
}
