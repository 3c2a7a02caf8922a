package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.renrira.launcher.drawer.DrawerGalleryView;

/**
 * Makes a file's thumbnail in the tab's own frame (transformBitmap) and shows it in an ImageView.
 */
public final class ImageViewCallback {

	private final DrawerGalleryView view;
	private final ImageView imageView;

	public ImageViewCallback(DrawerGalleryView view, ImageView imageView) {
		this.view = view;
		this.imageView = imageView;
	}

	Bitmap loadBitmap(MediaItem item) {
		Bitmap thumbnail = item.getThumbnail(true);
		return view.transformBitmap(thumbnail);
	}

	void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
	}
}
