package unnamed;

import android.content.ContentResolver;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Makes file thumbnails on one thread (ImageLoadRunnable), at most three at a time; the rest wait
 * in pending. The owner starts the thread and sets done to end it. Results are posted to handler.
 */
public final class ImageLoader {

	public final ContentResolver resolver;
	final Handler handler;
	/** Started requests the thread has not taken yet; also the lock of all fields below. */
	public final ArrayList queue = new ArrayList();
	public final ArrayList pending = new ArrayList();
	/** The request the thread has taken and is loading now. */
	public ImageLoadRequest loading;
	public int queuedCount;
	public boolean done;
	public Thread thread;

	public ImageLoader(ContentResolver resolver, Handler handler) {
		this.resolver = resolver;
		this.handler = handler;
	}

	public void enqueue(ImageLoadRequest request) {
		synchronized (queue) {
			if (queuedCount < 3) {
				queuedCount++;
				queue.add(request);
				queue.notifyAll();
			} else {
				pending.add(request);
			}
		}
	}

	/**
	 * Called when a request is finished: starts the next waiting one.
	 */
	void onRequestDone() {
		synchronized (queue) {
			if (queuedCount > 0)
				queuedCount--;
			if (!pending.isEmpty())
				enqueue((ImageLoadRequest) pending.remove(0));
		}
	}

	public void cancel(MediaItem item) {
		synchronized (queue) {
			for (Iterator it = pending.iterator(); it.hasNext();) {
				if (((ImageLoadRequest) it.next()).item == item)
					it.remove();
			}
			for (Object request : queue) {
				if (((ImageLoadRequest) request).item == item)
					((ImageLoadRequest) request).callback = null;
			}
			if (loading != null && loading.item == item)
				loading.callback = null;
		}
	}
}
