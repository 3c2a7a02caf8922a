/*
 * Handles a tap on a search result. It records the city at that position as the activity's
 * selection, writes the city's name into the search field and then confirms the choice.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import net.renrira.launcher.clockweather.ChooseCityActivity;

public final class CityListClickListener implements AdapterView.OnItemClickListener {
   private ChooseCityActivity activity;

   public CityListClickListener(ChooseCityActivity paramChooseCityActivity) {
      this.activity = paramChooseCityActivity;
   }

   public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
      ChooseCityActivity.setSelectedCity(this.activity, ChooseCityActivity.getCityAt(this.activity, paramView, paramInt));
      // The text watcher is detached while the name is written, so that setText does not start a
      // new search through SearchTextWatcher. It is reattached after selectAll. Removing and
      // adding the same watcher object keeps it registered only once.
      ChooseCityActivity.getCityEdit(this.activity).removeTextChangedListener(ChooseCityActivity.getCityTextWatcher(this.activity));
      ChooseCityActivity.getCityEdit(this.activity).setText(ChooseCityActivity.getSelectedCity(this.activity).getCityName());
      ChooseCityActivity.getCityEdit(this.activity).selectAll();
      ChooseCityActivity.getCityEdit(this.activity).addTextChangedListener(ChooseCityActivity.getCityTextWatcher(this.activity));
      ChooseCityActivity.confirmSelectedCity(this.activity);
   }
}
