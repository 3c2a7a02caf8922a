/*
 * Keeps the header row's name text and its background and foreground images for view recycling.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconBgFirstHolder {
	public TextView nameText;
	public ImageView bgImage;
	public ImageView fgImage;

	public IconBgFirstHolder(IconBgOverviewAdapter adapter) {
	}
}
