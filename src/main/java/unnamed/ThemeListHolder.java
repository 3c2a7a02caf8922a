/*
 * View holder for a three-slot theme row: clickable containers, labels, icons and the online count
 * badge.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ThemeListHolder {
	public View[] containers = new View[3];
	public TextView[] texts = new TextView[3];
	public ImageView[] icons = new ImageView[3];
	public TextView onlineView;

	public ThemeListHolder(ThemeListAdapter adapter) {
	}
}
