/*
 * Holds what is known of one video file on disk and answers the MediaItem interface straight from
 * its path. The URI is a file URI built from the path, streams and thumbnails are read from the
 * path, and removal deletes the path. The modification time is reported as the date taken, and
 * rotation is always 0. Neither size nor the scanner argument is read by the methods shown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A video file found by VideoScanner outside MediaStore; its bucket is its folder.
 */
public final class VideoFileInfo implements MediaItem {

	public final String bucketId;
	public final String bucketName;
	private final String path;
	private final String mimeType;
	public final long dateModified;
	private final String title;
	private final String artist;
	private final long size;

	public VideoFileInfo(VideoScanner list, String bucketId, String bucketName, String path, String mimeType,
			long dateModified, String title, String artist, long size) {
		this.bucketId = bucketId;
		this.bucketName = bucketName;
		this.path = path;
		this.mimeType = mimeType;
		this.dateModified = dateModified;
		this.title = title;
		this.artist = artist;
		this.size = size;
	}

	@Override
	public Uri getUri() {
		// A new file URI is built from the stored path on each call.
		return Uri.fromFile(new File(path));
	}

	@Override
	public String getFilePath() {
		return path;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getMimeType() {
		return mimeType;
	}

	@Override
	public long getDateTaken() {
		return dateModified;
	}

	@Override
	public String getArtist() {
		return artist;
	}

	@Override
	public String getDescription() {
		return path;
	}

	@Override
	public int getRotation() {
		return 0;
	}

	@Override
	public InputStream openStream() {
		try {
			return new FileInputStream(path);
		} catch (IOException e) {
			// A missing or unreadable file gives null rather than an exception, because
			// FileNotFoundException is an IOException.
			return null;
		}
	}

	@Override
	public Bitmap getThumbnail(boolean square) {
		// ThumbnailUtils extracts a frame from the video. It uses MICRO_KIND, a small square, when
		// square is asked and MINI_KIND otherwise, and it returns null when no frame can be read.
		return ThumbnailUtils.createVideoThumbnail(path,
				square ? MediaStore.Images.Thumbnails.MICRO_KIND : MediaStore.Images.Thumbnails.MINI_KIND);
	}

	@Override
	public void onRemoved() {
		// The result of delete is ignored, so a file that cannot be deleted stays without notice.
		new File(path).delete();
	}
}
