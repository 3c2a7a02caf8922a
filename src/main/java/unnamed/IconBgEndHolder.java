/*
 * Keeps the inflated end-strip view so the overview list can recycle it.
 */
package unnamed;

import android.view.View;

final class IconBgEndHolder {
	public View strip;

	IconBgEndHolder(IconBgOverviewAdapter adapter) {
	}
}
