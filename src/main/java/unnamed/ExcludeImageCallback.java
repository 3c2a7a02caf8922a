/*
 * Thumbnail target for exclusion rows. loadBitmap hands rendering of the item to
 * ExcludeDrawerItems, and onBitmapLoaded shows the result in the held ImageView. A null bitmap,
 * such as after a failed load, leaves the view unchanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.renrira.launcher.drawer.ExcludeDrawerItems;

public final class ExcludeImageCallback implements GalleryImageTarget {

	private ExcludeDrawerItems items;
	private ImageView imageView;

	public ExcludeImageCallback(ExcludeDrawerItems items, ImageView imageView) {
		this.items = items;
		this.imageView = imageView;
	}

	@Override
	public final Bitmap loadBitmap(GalleryItem item) {
		return ExcludeDrawerItems.renderThumbnail(this.items, item);
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			this.imageView.setImageBitmap(bitmap);
		}
	}

}
