/*
 * Supplies a grid of popular cities for the chooser and fills itself once, at construction, from
 * the hot-city rows of the activity's city database. If the activity has no database yet, the
 * constructor fetches the shared instance and stores it on the activity so other code can reuse
 * it. getView shows each city's name in one TextView and tags that view with its CityInfo, so a
 * click handler can read the city back, as RecentCityClickListener does.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import net.renrira.launcher.R;
import net.renrira.launcher.clockweather.ChooseCityActivity;

public final class CityGridAdapter extends ArrayAdapter {
   private final LayoutInflater inflater;
   private final int layoutId;

   public CityGridAdapter(final ChooseCityActivity activity, Context paramContext, int paramInt) {
      super(paramContext, R.layout.text_grid_item, new ArrayList());
      this.layoutId = R.layout.text_grid_item;
      this.inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      
      if(this.isEmpty()) {
         if(ChooseCityActivity.getCityDatabase(activity) == null) {
            CityDatabase database = CityDatabase.getInstance(paramContext);
            ChooseCityActivity.setCityDatabase(activity, database);
         }
         
         Iterator iterator = ChooseCityActivity.getCityDatabase(activity).getHotCities().iterator();
         while(iterator.hasNext()) {
            // Each row is a string array of at least three entries, passed to CityInfo as index 1,
            // then 0, then 2, the same order CityListAdapter uses.
            String[] s = (String[])iterator.next();
            add(new CityInfo(s[1], s[0], s[2]));
         }
         
      }
   }

   public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
      CityInfo city = (CityInfo)this.getItem(paramInt);
      // A recycled view is reused as it is, and the layout root must itself be a TextView because
      // it is cast directly below.
      if(paramView == null) {
         paramView = this.inflater.inflate(this.layoutId, paramViewGroup, false);
      }

      TextView text = (TextView)paramView;
      text.setText(city.getCityName());
      text.setTag(city);
      return paramView;
   }
}
