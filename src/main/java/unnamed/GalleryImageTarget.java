package unnamed;

import android.graphics.Bitmap;

/**
 * Where ThumbnailLoader sends an album's thumbnail: made on its worker thread, delivered on the
 * handler's thread.
 */
public interface GalleryImageTarget {

	Bitmap loadBitmap(GalleryItem item);

	void onBitmapLoaded(Bitmap bitmap);
}
