package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

import java.io.File;
import java.util.Date;

/**
 * An album of a drawer media tab: a fixed album (Camera, All) or one storage bucket, with the
 * files it holds.
 */
public final class GalleryItem {

	public final int type;
	public final String bucketId;
	public final String name;
	public final GalleryData mediaList;
	public final int count;
	/** The folder of the album's first file. */
	public final String description;
	/** The date as the user's date format shows it, or "" when unknown. */
	public final String lastModified;

	public GalleryItem(Context context, int type, int mediaType, String bucketId, String name, Long dateModified,
			GalleryData mediaList) {
		this.type = type;
		this.bucketId = bucketId;
		this.name = name;
		this.mediaList = mediaList;
		count = mediaList.getCount();
		MediaItem first = count > 0 ? mediaList.getItem(0) : null;
		description = first == null || first.getFilePath() == null ? "" : new File(first.getFilePath()).getParent();
		lastModified = dateModified == null ? "" : DateFormat.getDateFormat(context).format(new Date(dateModified));
	}
}
