/*
 * Handles a tap on a city by taking the CityInfo stored in the tapped view's tag and confirming it
 * as the selection. The view must carry a CityInfo tag, as CityGridAdapter sets.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import net.renrira.launcher.clockweather.ChooseCityActivity;

public final class RecentCityClickListener implements AdapterView.OnItemClickListener {
   private ChooseCityActivity activity;

   public RecentCityClickListener(ChooseCityActivity paramChooseCityActivity) {
      this.activity = paramChooseCityActivity;
   }

   public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
      ChooseCityActivity.setSelectedCity(this.activity, (CityInfo)paramView.getTag());
      ChooseCityActivity.confirmSelectedCity(this.activity);
   }
}
