package unnamed;

import java.util.HashMap;

/**
 * A list of media files, with maps keyed by bucket id that describe the buckets they fall in.
 */
public interface GalleryData {

	HashMap getBucketNames();

	HashMap getBucketDates();

	HashMap getBucketPaths();

	HashMap getBucketSortValues();

	Long getLatestDate();

	int getCount();

	boolean isEmpty();

	MediaItem getItem(int index);

	int indexOf(MediaItem item);

	boolean contains(MediaItem item);

	/**
	 * Deletes the item at index, its file included, and drops it from the list.
	 */
	boolean removeAt(int index);

	void reload();

	void close();
}
