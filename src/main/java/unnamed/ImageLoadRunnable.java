/*
 * Runs the requests in the loader's queue one at a time: it makes each bitmap on this thread,
 * posts the delivery to the handler, and calls onRequestDone after each request so that a pending
 * one can start.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * The thread of an ImageLoader: takes requests until the loader is done.
 */
public final class ImageLoadRunnable implements Runnable {

	private final ImageLoader loader;

	public ImageLoadRunnable(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		while (true) {
			final ImageLoadRequest request;
			synchronized (loader.queue) {
				if (loader.done)
					return;
				if (loader.queue.isEmpty()) {
					try {
						loader.queue.wait();
					} catch (InterruptedException e) {
					}
					continue;
				}
				request = (ImageLoadRequest) loader.queue.remove(0);
				loader.loading = request;
			}
			final ImageViewCallback callback = request.callback;
			if (callback == null) {
				loader.onRequestDone();
				continue;
			}
			Bitmap bitmap;
			try {
				bitmap = callback.loadBitmap(request.item);
			} catch (OutOfMemoryError e) {
				bitmap = null;
			}
			final Bitmap result = bitmap;
			loader.handler.post(new Runnable() {
				@Override
				public void run() {
					// The callback is checked again on the handler's thread, because cancel may
					// null it while the bitmap was loading; the slot is freed either way.
					if (request.callback != null)
						callback.onBitmapLoaded(result);
					loader.onRequestDone();
				}
			});
		}
	}
}
