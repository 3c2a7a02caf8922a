package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.InputStream;

/**
 * One media file of a drawer tab: a picture, a video or a song.
 */
public interface MediaItem {

	Uri getUri();

	String getFilePath();

	String getTitle();

	String getMimeType();

	long getDateTaken();

	String getArtist();

	String getDescription();

	int getRotation();

	InputStream openStream();

	Bitmap getThumbnail(boolean square);

	/**
	 * Deletes the file and whatever was cached for it.
	 */
	void onRemoved();
}
