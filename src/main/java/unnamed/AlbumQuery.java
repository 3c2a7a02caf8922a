/*
 * Queries the media store for audio rows, either all of them or those of one album_id, and turns
 * each cursor row into an AudioObject. buildSelection must run first, because every query reuses
 * the selection string it stores. Only queryItems adds the exclusion clause, so the per-album maps
 * of dates, names, paths and artists still include excluded albums. Those maps are keyed by
 * album_id as a string, and they come back empty when the provider returns no cursor.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;

public final class AlbumQuery extends BucketData {

	/**
	 * Column order matters: buildItem and getItemId read values by index into this array, so index
	 * 0 is _id and index 9 is _size.
	 */
	private static String[] PROJECTION = { "_id", "_data", "title",
			"mime_type", "date_modified", "duration", "album_id", "album",
			"artist", "_size" };
	private String selection;
	private String[] selectionArgs;
	private String excludeClause;
	private static boolean initialized;

	@Override
	protected final long getItemId(Cursor c) {
		return c.getLong(0);
	}

	@Override
	protected final MediaItem2 buildItem(Cursor c) {
		long id = c.getLong(0);
		String path = c.getString(1);
		// The store keeps date_modified in seconds, and multiplying by 1000 gives milliseconds,
		// e.g. 1500 becomes 1500000.
		long date_modified = c.getLong(4) * 1000;
		String title = c.getString(2);
		String caption = title;
		String mimetype = c.getString(3);
		long duration = c.getLong(5);
		long albumId = c.getLong(6);
		String album = c.getString(7);
		// A missing or empty title falls back to the file path as the caption; the title itself is
		// not passed on to the AudioObject.
		if ((caption == null) || (caption.length() == 0)) {
			caption = path;
		}
		String artist = c.getString(8);
		long size = c.getLong(9);
		return new AudioObject(this, contentResolver, id, c.getPosition(), contentUri(id), path,
				mimetype, date_modified, caption, duration, albumId, album,
				artist, size);
	}

	public AlbumQuery(ContentResolver cr, Uri baseUri, int bucketId,
			String title, List exclude) {
		super(cr, baseUri, bucketId, title, exclude);
	}

	@Override
	protected final void buildSelection() {
		// With no bucket, the selection is the always-true 1=1, so queries cover every album.
		// Excluded ids go into a separate clause, e.g. ids 3 and 7 give " and album_id not in
		// (3,7)".
		selection = bucketId != null ? ("album_id = " + bucketId) : "1=1";
		selectionArgs = null;

		if (excludeIds != null) {
			excludeClause = " and album_id not in ("
					+ LauncherUtils.joinStrings(excludeIds, ",") + ")";
			return;
		}
		excludeClause = "";
	}

	@Override
	public final HashMap getBucketDates() {
		HashMap result = new HashMap();

		Uri queryUri = this.uri.buildUpon().build();
		// the selection is wrapped so that a GROUP BY clause can be appended
		Cursor cursor = contentResolver.query(queryUri, new String[] {
				"max(date_modified)", "album_id" }, "1=1) and "
				+ this.selection + " GROUP BY (album_id", null, null);
		if (cursor == null) {
			return result;
		}

		try {
			while (cursor.moveToNext()) {
				long max_modified_date = cursor.getLong(0) * 1000;
				result.put(cursor.getString(1), max_modified_date);
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	@Override
	public final Long getLatestDate() {
		Uri queryUri = this.uri.buildUpon().build();
		// Returns the newest modification time over the selection in milliseconds, or null when
		// the query yields no cursor or no row.
		Cursor cursor = contentResolver.query(queryUri,
				new String[] { "max(date_modified)" }, this.selection, null,
				null);
		if (cursor == null) {
			return null;
		}

		try {
			if (cursor.moveToNext()) {
				return cursor.getLong(0) * 1000;
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	@Override
	public final HashMap getBucketNames() {
		HashMap result = new HashMap();
		// The result maps album_id to album name; if rows repeat an id, HashMap.put keeps the last
		// name seen.
		Uri queryUri = this.uri.buildUpon().appendQueryParameter("distinct",
				"true").build();
		Cursor cursor = contentResolver.query(queryUri, new String[] { "album",
				"album_id" }, this.selection, null, null);
		if (cursor == null) {
			return result;
		}

		try {
			while (cursor.moveToNext()) {
				result.put(cursor.getString(1), cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	@Override
	public final HashMap getBucketPaths() {
		HashMap result = new HashMap();

		Uri queryUri = this.uri.buildUpon().build();
		// The greatest _data path in each album stands for that album, and cutting it at the last
		// slash keeps its folder. For example, /music/a/01.mp3 gives /music/a, while a path
		// without a slash is kept whole.
		Cursor cursor = contentResolver.query(queryUri, new String[] {
				"max(_data)", "album_id" }, "1=1) and " + this.selection
				+ " GROUP BY (album_id", null, null);
		if (cursor == null) {
			return result;
		}

		try {
			while (cursor.moveToNext()) {
				String d = cursor.getString(0);
				int slashIndex = d.lastIndexOf("/");
				if (slashIndex >= 0) {
					d = d.substring(0, slashIndex);
				}
				result.put(cursor.getString(1), d);
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	@Override
	public final HashMap getBucketSortValues() {
		HashMap result = new HashMap();

		Uri queryUri = this.uri.buildUpon().build();
		// min(artist) picks one artist per album, the lowest by SQL ordering, and it serves as
		// that album's sort value.
		Cursor cursor = contentResolver.query(queryUri, new String[] {
				"min(artist)", "album_id" }, "1=1) and " + this.selection
				+ " GROUP BY (album_id", null, null);
		if (cursor == null) {
			return result;
		}

		try {
			while (cursor.moveToNext()) {
				String artist = cursor.getString(0);
				result.put(cursor.getString(1), artist);
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	@Override
	protected final Cursor queryItems() {
		// Item rows use the album selection plus the exclusion clause, ordered by sortOrder().
		return contentResolver.query(this.uri, PROJECTION, this.selection
				+ this.excludeClause, null, sortOrder());
	}

	@Override
	protected final void scanMediaOnce() {
		// The flag is static and shared by every AlbumQuery, so once one instance has scanned,
		// later instances skip scanMedia.
		if (!initialized) {
			scanMedia();
			initialized = true;
		}
	}
}
