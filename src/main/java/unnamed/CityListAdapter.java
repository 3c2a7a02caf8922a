/*
 * Backs the search-result list of the city chooser. setCities replaces the whole contents with
 * CityInfo objects built from database rows. getView binds each city to a row layout with three
 * text views. A view holder stored in the row's tag means findViewById runs only when a row is
 * first inflated. The name text also carries the CityInfo as its tag, so click handling can get it
 * back.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.renrira.launcher.R;
import net.renrira.launcher.clockweather.ChooseCityActivity;

public final class CityListAdapter extends ArrayAdapter {
   private final LayoutInflater inflater;
   private final int layoutId;

   public CityListAdapter(ChooseCityActivity paramChooseCityActivity, Context paramContext, int paramInt) {
      super(paramContext, R.layout.text_list_item, new ArrayList());
      this.layoutId = R.layout.text_list_item;
      this.inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   public final void setCities(Collection paramCollection) {
      // Clearing first means that a null collection leaves the list empty instead of showing stale
      // results.
      this.clear();
      if(paramCollection != null) {
         Iterator iterator = paramCollection.iterator();

         while(iterator.hasNext()) {
            // Rows must be string arrays with at least three entries, passed as index 1, 0, 2. A
            // shorter row throws ArrayIndexOutOfBoundsException.
            String[] s = (String[])iterator.next();
            this.add(new CityInfo(s[1], s[0], s[2]));
         }
      }
      
   }

   public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
      CityListViewHolder localCityListViewHolder;
      if(paramView == null) {
         paramView = this.inflater.inflate(this.layoutId, paramViewGroup, false);
         localCityListViewHolder = new CityListViewHolder();
         localCityListViewHolder.nameText = ((TextView)paramView.findViewById(R.id.radioText1));
         // detailText is bound to radioText3 and extraText to radioText2. Go by these ids, not by
         // the order of the names.
         localCityListViewHolder.detailText = ((TextView)paramView.findViewById(R.id.radioText3));
         localCityListViewHolder.extraText = ((TextView)paramView.findViewById(R.id.radioText2));
         paramView.setTag(localCityListViewHolder);
      } else {
         localCityListViewHolder = (CityListViewHolder)paramView.getTag();
      }
      
      CityInfo localCityInfo = (CityInfo)this.getItem(paramInt);
      localCityListViewHolder.nameText.setText(localCityInfo.getCityName());
      localCityListViewHolder.nameText.setTag(localCityInfo);
      // The colors and the placeholder dash are set on every bind, not only on inflate, so a
      // recycled row always shows the current values.
      localCityListViewHolder.nameText.setTextColor(Color.BLACK);
      localCityListViewHolder.detailText.setText(localCityInfo.getRegionName());
      localCityListViewHolder.detailText.setTextColor(Color.GRAY);
      localCityListViewHolder.extraText.setText("-");
      localCityListViewHolder.extraText.setTextColor(Color.GRAY);
      return paramView;
   }
}
