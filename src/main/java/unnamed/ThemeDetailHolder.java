/*
 * View holder for the first list row: name, author, size and two preview images.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ThemeDetailHolder {
	public TextView name;
	public TextView author;
	public TextView size;
	public ImageView[] images = new ImageView[2];

	public ThemeDetailHolder(ThemeListAdapter adapter) {
	}
}
