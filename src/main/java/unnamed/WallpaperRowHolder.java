/*
 * Caches one grid row of the wallpaper list: three text, image and container views indexed by slot
 * 0 to 2, plus the online-count badge.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class WallpaperRowHolder {
	public TextView[] texts;
	public ImageView[] images;
	public View[] containers;
    public TextView onlineNumView;

	/**
	 * Arrays are sized 3 to match the three slots the adapter fills per row.
	 */
	public WallpaperRowHolder(WallpaperListAdapter wallpaperListAdapter) {
		texts = new TextView[3];
		containers = new View[3];
		images = new ImageView[3];
	}
}
