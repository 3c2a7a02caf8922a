/*
 * Caches the title, author, size and image views of the wallpaper list's first row, the
 * current-wallpaper card, for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class WallpaperFirstHolder {
	public TextView title;
	public TextView author;
	public TextView size;
	public ImageView image;

	public WallpaperFirstHolder(WallpaperListAdapter wallpaperListAdapter) {
	}
}
