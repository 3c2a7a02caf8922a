/*
 * Subclasses supply the query, the row id and the item built from a row; this base opens the
 * cursor lazily and runs scanMediaOnce before the first query. Built items are cached by cursor
 * position. reload and close drop both the cursor and the cache, so the next access queries again.
 * The methods that touch the cursor or cache are synchronized on the instance.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;

/**
 * The rows of one MediaStore table, or of one bucket of it, read through a cursor opened on first
 * use. The sort type picks the order: 0 title, 1 size, 2 last modified, 3 artist.
 */
public abstract class BucketData implements GalleryData {

	protected final ContentResolver contentResolver;
	protected final Uri uri;
	protected final int sortType;
	protected final String bucketId;
	protected final List excludeIds;
	private Cursor cursor;
	/**
	 * Keyed by cursor position, so it is valid only for the cursor it was filled from; close
	 * clears it along with the cursor.
	 */
	private final HashMap<Integer, MediaItem2> cache = new HashMap<Integer, MediaItem2>();

	public BucketData(ContentResolver contentResolver, Uri uri, int sortType, String bucketId, List excludeIds) {
		this.contentResolver = contentResolver;
		this.uri = uri;
		this.sortType = sortType;
		this.bucketId = bucketId;
		this.excludeIds = excludeIds;
		// Runs during construction, so an override sees the fields assigned above but not the
		// subclass's own fields.
		buildSelection();
	}

	protected abstract void buildSelection();

	protected abstract Cursor queryItems();

	protected abstract long getItemId(Cursor cursor);

	protected abstract MediaItem2 buildItem(Cursor cursor);

	protected abstract void scanMediaOnce();

	public final String getBucketId() {
		return bucketId;
	}

	protected final Uri contentUri(long id) {
		return ContentUris.withAppendedId(uri, id);
	}

	protected final String sortOrder() {
		switch (sortType) {
			case 0:
				return "title ASC, _id ASC";
			case 1:
				return "_size DESC, _id DESC";
			case 3:
				return "artist ASC, title ASC";
			// Sort type 2 and any other unlisted value fall here.
			default:
				return "date_modified DESC, _id DESC";
		}
	}

	/**
	 * Asks MediaStore to bring the table up to date with the files on storage.
	 */
	protected final void scanMedia() {
		contentResolver.refresh(uri, null, null);
	}

	private synchronized Cursor cursor() {
		// If queryItems returns null, the cursor stays null, so the next call runs scanMediaOnce
		// and the query again.
		if (cursor == null) {
			scanMediaOnce();
			cursor = queryItems();
		}
		return cursor;
	}

	@Override
	public final synchronized int getCount() {
		Cursor c = cursor();
		return c == null ? 0 : c.getCount();
	}

	@Override
	public final boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public final synchronized MediaItem getItem(int index) {
		MediaItem2 item = cache.get(index);
		if (item == null) {
			Cursor c = cursor();
			// An out-of-range index gives null and leaves nothing in the cache.
			if (c == null || !c.moveToPosition(index))
				return null;
			item = buildItem(c);
			cache.put(index, item);
		}
		return item;
	}

	@Override
	public final synchronized int indexOf(MediaItem item) {
		if (!(item instanceof MediaItem2))
			return -1;
		Cursor c = cursor();
		if (c == null)
			return -1;
		long id = ((MediaItem2) item).getId();
		// A linear scan over every row until moveToPosition fails.
		for (int i = 0; c.moveToPosition(i); i++) {
			if (getItemId(c) == id)
				return i;
		}
		return -1;
	}

	@Override
	public final boolean contains(MediaItem item) {
		return indexOf(item) >= 0;
	}

	@Override
	public final synchronized boolean removeAt(int index) {
		MediaItem item = getItem(index);
		if (item == null)
			return false;
		// Deletes the row, then reloads so positions and cached items match the table again.
		contentResolver.delete(item.getUri(), null, null);
		item.onRemoved();
		reload();
		return true;
	}

	@Override
	public final synchronized void reload() {
		// Only closes; the cursor is reopened lazily on the next access.
		close();
	}

	@Override
	public final synchronized void close() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		cache.clear();
	}
}
