/*
 * Holds the three text views of one city list row, so CityListAdapter can bind them without
 * looking them up again.
 */
package unnamed;

import android.widget.TextView;

public final class CityListViewHolder {
   TextView nameText;
   TextView detailText;
   TextView extraText;

   CityListViewHolder() {
   }
}
