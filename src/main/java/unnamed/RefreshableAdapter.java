/*
 * An adapter base: subclasses supply loadData, and refresh notifies attached views that the data
 * changed.
 */
package unnamed;

import android.widget.BaseAdapter;

public abstract class RefreshableAdapter extends BaseAdapter {
   public abstract void loadData();

   public final void refresh() {
      this.notifyDataSetChanged();
   }
}
