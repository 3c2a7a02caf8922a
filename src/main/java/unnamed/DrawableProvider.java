/*
 * Contract for supplying default and placeholder drawables, loading images and thumbnails into
 * ImageViews, and releasing or selecting gallery items.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract interface DrawableProvider {

	public abstract Drawable getDefaultDrawable();

	public abstract Drawable getPlaceholderDrawable();

	public abstract void loadImage(MediaItem image, ImageView view);

	public abstract void loadThumbnail(GalleryItem item, ImageView view);

	public abstract void releaseItem(GalleryItem item);

	public abstract void selectImage(MediaItem image);

}
