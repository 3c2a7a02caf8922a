package unnamed;

import android.graphics.Bitmap;

final class LoadResultPoster implements Runnable {

	private LoaderWorker parent;
	private LoadTask task;
	private Bitmap bitmap;

	LoadResultPoster(LoaderWorker loader, LoadTask task, Bitmap bm) {
		this.parent = loader;
		this.task = task;
		this.bitmap = bm;
	}

	@Override
	public final void run() {
		// Runs through the loader's handler. It delivers the bitmap first, unless the task was
		// cancelled meanwhile, then frees one active slot and starts the oldest pending task while
		// fewer than 3 run.
		if (this.task.target != null)
			this.task.target.onBitmapLoaded(this.bitmap);
		synchronized (this.parent.loader.queue) {
			if (this.parent.loader.activeCount > 0) {
				this.parent.loader.activeCount--;
			}
			if (this.parent.loader.activeCount < 3
					&& !this.parent.loader.pending.isEmpty()) {
				LoadTask next = (LoadTask) this.parent.loader.pending.remove(0);
				this.parent.loader.startLoad(next);
			}
		}
	}

}
