package unnamed;

/**
 * One file thumbnail to make for an ImageView; a null callback marks a cancelled request.
 */
public final class ImageLoadRequest {

	final MediaItem item;
	ImageViewCallback callback;

	public ImageLoadRequest(MediaItem item, ImageViewCallback callback) {
		this.item = item;
		this.callback = callback;
	}
}
