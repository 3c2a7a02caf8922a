package unnamed;

import android.content.ContentResolver;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Makes album thumbnails on one worker thread (LoaderWorker), at most three at a time; the rest
 * wait in pending. Results are posted to handler.
 */
public final class ThumbnailLoader {

	public final ContentResolver resolver;
	final Handler handler;
	/** Started tasks the worker has not taken yet; also the lock of all fields below. */
	public final ArrayList queue = new ArrayList();
	public final ArrayList pending = new ArrayList();
	/** The task the worker has taken and is loading now. */
	LoadTask loading;
	public int activeCount;
	public boolean stopped;
	public Thread thread;

	public ThumbnailLoader(ContentResolver resolver, Handler handler) {
		this.resolver = resolver;
		this.handler = handler;
	}

	public void load(GalleryItem item, GalleryImageTarget target) {
		synchronized (queue) {
			if (thread == null) {
				stopped = false;
				thread = new Thread(new LoaderWorker(this), "thumbnail-loader");
				WorkerManager.getInstance().allowThreadDecoding(thread);
				thread.start();
			}
			LoadTask task = new LoadTask(item, target);
			if (activeCount < 3)
				startLoad(task);
			else
				pending.add(task);
		}
	}

	void startLoad(LoadTask task) {
		synchronized (queue) {
			activeCount++;
			queue.add(task);
			queue.notifyAll();
		}
	}

	/**
	 * Drops the item's waiting tasks; one already started keeps its slot until the worker frees it.
	 */
	public void cancel(GalleryItem item) {
		synchronized (queue) {
			for (Iterator it = pending.iterator(); it.hasNext();) {
				if (((LoadTask) it.next()).item == item)
					it.remove();
			}
			for (Object task : queue) {
				if (((LoadTask) task).item == item)
					((LoadTask) task).target = null;
			}
			if (loading != null && loading.item == item)
				loading.target = null;
		}
	}

	public void clear() {
		synchronized (queue) {
			pending.clear();
			queue.clear();
			activeCount = 0;
		}
	}

	/**
	 * Ends the worker thread and waits for it.
	 */
	public void stop() {
		Thread worker;
		synchronized (queue) {
			stopped = true;
			pending.clear();
			queue.clear();
			activeCount = 0;
			queue.notifyAll();
			worker = thread;
			thread = null;
		}
		if (worker != null) {
			WorkerManager.getInstance().cancelThreadDecoding(worker, resolver);
			try {
				worker.join();
			} catch (InterruptedException e) {
			}
		}
	}
}
