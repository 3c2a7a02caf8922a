package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one white-list row's name, checkbox and icon views, filled in anew on every getView call.
 */
final class ViewHolder {

	public TextView name;
	public CheckBox checkBox;
	public ImageView icon;
}
