/*
 * Worker loop of ThumbnailLoader. It takes tasks from the shared queue in FIFO order under the
 * queue's lock, loads each bitmap outside the lock, and posts the result to the loader's handler.
 * A task with no target frees its active slot at once and starts the oldest pending task while
 * fewer than 3 are active.
 */
package unnamed;

import android.graphics.Bitmap;

final class LoaderWorker implements Runnable {

	final ThumbnailLoader loader;

	LoaderWorker(ThumbnailLoader loader) {
		this(loader, (byte) 0);
	}

	@Override
	public final void run() {
		while (true) {
			LoadTask task;
			synchronized (this.loader.queue) {
				if (this.loader.stopped) {
					return;
				}
				// Waits until notified; an interrupt just loops back, so stopped is checked again.
				if (this.loader.queue.isEmpty()) {
					try {
						this.loader.queue.wait();
					} catch (InterruptedException e) {
					}
					continue;
				}
				task = (LoadTask) this.loader.queue.remove(0);
				this.loader.loading = task;
			}
			GalleryImageTarget target = task.target;
			Bitmap bitmap = null;
			if (target != null) {
				// Running out of memory during a load yields a null bitmap instead of ending the
				// thread.
				try {
					bitmap = target.loadBitmap(task.item);
				} catch (OutOfMemoryError e) {
					bitmap = null;
				}
				this.loader.handler.post(new LoadResultPoster(this,
						task, bitmap));
			} else {
				synchronized (this.loader.queue) {
					if (this.loader.activeCount > 0) {
						this.loader.activeCount--;
					}
					if (this.loader.activeCount < 3
							&& !this.loader.pending.isEmpty()) {
						task = (LoadTask) this.loader.pending.remove(0);
						this.loader.startLoad(task);
					}
				}
			}
		}
	}

	private LoaderWorker(ThumbnailLoader loader, byte b) {
		this.loader = loader;
	}

}
