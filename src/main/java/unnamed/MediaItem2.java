/*
 * Holds the values of one MediaStore row, all fixed at construction except the list position,
 * which setPosition can change. Rotation, size and thumbnails come from reading the file at path
 * directly, while openStream goes through the content resolver and uri instead. Size and
 * thumbnails share one decode helper: a bounds-only pass fills the options, and a second pass
 * decodes the pixels with a sample size, optionally cropping the centre square and scaling it.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A media file read from one row of a MediaStore table, with its position in the list it came
 * from.
 */
public abstract class MediaItem2 implements MediaItem {

	protected final BucketData data;
	protected final ContentResolver contentResolver;
	protected final long id;
	/**
	 * The only field that can change after construction, through setPosition.
	 */
	private int position;
	private final Uri uri;
	protected final String path;
	protected final String mimeType;
	protected final long dateTaken;
	public final String title;
	protected final String artist;
	protected final long size;

	public MediaItem2(BucketData data, ContentResolver contentResolver, long id, int position, Uri uri,
			String path, String mimeType, long dateTaken, String title, String artist, long size) {
		this.data = data;
		this.contentResolver = contentResolver;
		this.id = id;
		this.position = position;
		this.uri = uri;
		this.path = path;
		this.mimeType = mimeType;
		this.dateTaken = dateTaken;
		this.title = title;
		this.artist = artist;
		this.size = size;
	}

	/**
	 * Returns the bucket data under its GalleryData type.
	 */
	public final GalleryData getGalleryData() {
		return data;
	}

	public final long getId() {
		return id;
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	@Override
	public final Uri getUri() {
		return uri;
	}

	@Override
	public final String getFilePath() {
		return path;
	}

	@Override
	public final String getTitle() {
		return title;
	}

	@Override
	public final String getMimeType() {
		return mimeType;
	}

	@Override
	public final long getDateTaken() {
		return dateTaken;
	}

	@Override
	public final String getArtist() {
		return artist;
	}

	@Override
	public String getDescription() {
		// Not final, so a subclass can show something other than the full path.
		return path;
	}

	@Override
	public int getRotation() {
		try {
			// Orientation values other than the three rotations, flipped ones included, give 0,
			// and an unreadable file throws IOException and also gives 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	@Override
	public InputStream openStream() {
		try {
			// A uri the resolver can't open makes FileNotFoundException, an IOException, so the
			// caller gets null rather than an exception.
			return contentResolver.openInputStream(uri);
		} catch (IOException e) {
			return null;
		}
	}

	public int getWidth() {
		return decodeBounds().outWidth;
	}

	public int getHeight() {
		return decodeBounds().outHeight;
	}

	private BitmapFactory.Options decodeBounds() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(options);
		return options;
	}

	/**
	 * Reads the file path, not the uri; in bounds-only mode the returned bitmap is null and only
	 * the options' out fields are filled, and the stream is closed in every case.
	 */
	private Bitmap decode(BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}

	/**
	 * A square thumbnail of 96 pixels, or a larger one of 320 pixels keeping the aspect.
	 */
	@Override
	public Bitmap getThumbnail(boolean square) {
		return square ? makeThumbnail(96, 96, true, true) : makeThumbnail(320, 320, true, false);
	}

	/**
	 * Decodes the file at the smallest power-of-two sample that still covers width x height; a
	 * square thumbnail is then cut from the middle.
	 */
	public Bitmap makeThumbnail(int height, int width, boolean rgb565, boolean isSquare) {
		BitmapFactory.Options options = decodeBounds();
		// A width or height of 0 or less is taken to mean the file couldn't be decoded as a
		// picture.
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		options.inJustDecodeBounds = false;
		options.inSampleSize = LauncherUtils.sampleSizeFor(options, width, height);
		// RGB_565 uses two bytes a pixel instead of four and drops alpha.
		if (rgb565)
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = decode(options);
		// A non-square thumbnail is the sampled decode as it is, with no scaling to an exact size.
		if (bitmap == null || !isSquare)
			return bitmap;
		// For a decoded 1000x750 bitmap, side is 750, the crop starts at x 125, y 0, and the
		// 750x750 square is then scaled to width x height, e.g. 96x96.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		Bitmap scaled = Bitmap.createScaledBitmap(square, width, height, true);
		// createBitmap can hand back the source itself when the crop covers it all, and
		// createScaledBitmap its input when the size already matches, so these checks keep the
		// returned bitmap from being recycled.
		if (square != bitmap && square != scaled)
			square.recycle();
		if (scaled != bitmap)
			bitmap.recycle();
		return scaled;
	}

	/**
	 * The same 96-pixel square as getThumbnail(true), cut from the file's own image.
	 */
	public Bitmap loadAlbumArt() {
		return getThumbnail(true);
	}

	@Override
	public void onRemoved() {
		// Only the file at path is deleted by this method.
		new File(path).delete();
	}
}
