/*
 * Caches the image view of one preview page so WallpaperPreviewAdapter can reuse it.
 */
package unnamed;

import android.widget.ImageView;

final class PreviewItemHolder {
	public ImageView image;
	
	PreviewItemHolder(WallpaperPreviewAdapter adapter) {
		super();
	}
}
