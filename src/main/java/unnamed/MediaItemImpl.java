/*
 * Builds a MediaItem2 for a picture or video row; such rows carry no artist, so null is passed and
 * getArtist returns null.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * A picture or video row of MediaStore.
 */
public final class MediaItemImpl extends MediaItem2 {

	public MediaItemImpl(BucketData data, ContentResolver contentResolver, long id, int position, Uri uri,
			String path, String mimeType, long dateTaken, String title, long size) {
		super(data, contentResolver, id, position, uri, path, mimeType, dateTaken, title, null, size);
	}
}
