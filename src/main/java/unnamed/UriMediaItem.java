/*
 * Adapts a single content or file URI to the MediaItem interface, answering each query from the
 * URI itself or from the ContentResolver it was given. Whatever the URI cannot supply comes back
 * as a fixed value: no artist, rotation 0, and a date of 0 unless the scheme is file. The list
 * passed to the constructor is not kept.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The one item of a UriItemList: whatever a content or file URI points at.
 */
public final class UriMediaItem implements MediaItem {

	private final ContentResolver contentResolver;
	private final Uri uri;

	public UriMediaItem(UriItemList list, ContentResolver contentResolver, Uri uri) {
		this.contentResolver = contentResolver;
		this.uri = uri;
	}

	@Override
	public Uri getUri() {
		return uri;
	}

	@Override
	public String getFilePath() {
		return uri.getPath();
	}

	@Override
	public String getTitle() {
		return uri.getLastPathSegment();
	}

	@Override
	public String getMimeType() {
		return contentResolver.getType(uri);
	}

	@Override
	public long getDateTaken() {
		// Only file URIs have a date: the file's last-modified time in milliseconds. Content URIs
		// get 0, and so do files whose time lastModified cannot read, since it returns 0 then.
		return "file".equals(uri.getScheme()) ? new File(uri.getPath()).lastModified() : 0L;
	}

	@Override
	public String getArtist() {
		return null;
	}

	@Override
	public String getDescription() {
		return uri.toString();
	}

	@Override
	public int getRotation() {
		return 0;
	}

	@Override
	public InputStream openStream() {
		try {
			return contentResolver.openInputStream(uri);
		} catch (IOException e) {
			// An unopenable URI gives null instead of an exception, which getThumbnail checks
			// before decoding.
			return null;
		}
	}

	@Override
	public Bitmap getThumbnail(boolean square) {
		InputStream in = openStream();
		if (in == null)
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The square flag only sets the subsampling; nothing is cropped. With 8, one pixel in 8
		// per side is kept (1/64 of the pixels); with 2, one in 2 per side is kept.
		options.inSampleSize = square ? 8 : 2;
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			// The stream is closed whether decoding returns a bitmap, returns null or throws.
			StreamUtils.closeQuietly(in);
		}
	}

	@Override
	public void onRemoved() {
		// Removal asks the resolver to delete the URI itself.
		contentResolver.delete(uri, null, null);
	}
}
