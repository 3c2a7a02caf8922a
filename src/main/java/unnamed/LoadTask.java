package unnamed;

/**
 * One album thumbnail to make; a null target marks a task that was cancelled after it started.
 */
final class LoadTask {

	final GalleryItem item;
	GalleryImageTarget target;

	LoadTask(GalleryItem item, GalleryImageTarget target) {
		this.item = item;
		this.target = target;
	}
}
