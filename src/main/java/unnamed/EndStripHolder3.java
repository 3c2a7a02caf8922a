/*
 * Holds the end-strip row's view so WallpaperListAdapter can recognize and reuse that row.
 */
package unnamed;

import android.view.View;

final class EndStripHolder3 {
	public View view;
	
	EndStripHolder3(WallpaperListAdapter adapter) {
		super();
	}
}
