package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;

import net.renrira.launcher.R;

import java.io.File;
import java.util.List;

/**
 * The media queries of the drawer tabs, their album thumbnails, and the share, set-as and details
 * actions on one file.
 */
public final class FileTypeUtils {

	public static final String CAMERA_BUCKET_ID = getBucketId(
			Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera");
	/** The key of the whole collection, which never gets an album of its own. */
	public static final String ALL_BUCKET_ID = "all";

	private static boolean initialized;

	private FileTypeUtils() {
	}

	/**
	 * Creates the thumbnail cache folder that AudioObject writes album art to.
	 */
	public static synchronized void init() {
		if (!initialized && hasStorage()) {
			new File(Environment.getExternalStorageDirectory(), "DCIM/.thumbnails").mkdirs();
			initialized = true;
		}
	}

	public static boolean hasStorage() {
		return LauncherUtils.isExternalStorageMounted();
	}

	/**
	 * MediaStore's bucket id of a folder: the hash of its lower-cased path.
	 */
	public static String getBucketId(String path) {
		return String.valueOf(path.toLowerCase().hashCode());
	}

	/**
	 * A file that only a content URI names, with no path to check on storage.
	 */
	public static boolean isVirtual(MediaItem item) {
		return item instanceof UriMediaItem && !"file".equals(item.getUri().getScheme());
	}

	/**
	 * mediaType 1 reads pictures, 2 videos and 4 songs (bucketed by album); bucketId null means
	 * the whole collection less the excluded ids.
	 */
	public static GalleryData queryMedia(ContentResolver cr, StorageType storage, int mediaType, int sortOrder,
			String bucketId, List excludeIds) {
		if (mediaType == 4)
			return new AlbumQuery(cr, MediaStore.Audio.Media.getContentUri(storage.volume), sortOrder, bucketId, excludeIds);
		Uri uri = mediaType == 2 ? MediaStore.Video.Media.getContentUri(storage.volume)
				: MediaStore.Images.Media.getContentUri(storage.volume);
		return new MediaStoreQuery(cr, uri, sortOrder, bucketId, excludeIds);
	}

	public static GalleryData emptyData() {
		return new VideoScanner(0, ALL_BUCKET_ID);
	}

	/**
	 * Up to three of the album's pictures as framed prints, fanned out by angle degrees (one in
	 * list mode), over the album frame.
	 */
	public static Bitmap createPicAlbumThumbnail(Context context, Drawable frame, PaintFlagsDrawFilter filter,
			boolean list, GalleryItem item, int width, int height, int border, int padding, float angle) {
		int outWidth = Math.max(frame.getIntrinsicWidth(), width + 2 * (border + padding));
		int outHeight = Math.max(frame.getIntrinsicHeight(), height + 2 * (border + padding));
		Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.setDrawFilter(filter);
		frame.setBounds(0, 0, outWidth, outHeight);
		frame.draw(canvas);
		Paint paper = new Paint();
		paper.setColor(Color.WHITE);
		Rect print = new Rect((outWidth - width) / 2, (outHeight - height) / 2, (outWidth + width) / 2, (outHeight + height) / 2);
		int prints = Math.min(list ? 1 : 3, item.count);
		for (int i = prints - 1; i >= 0; i--) {
			MediaItem media = item.mediaList.getItem(i);
			Bitmap picture = media == null ? null : media.getThumbnail(true);
			canvas.save();
			canvas.rotate(-i * angle, outWidth / 2f, outHeight / 2f);
			canvas.drawRect(print.left - border, print.top - border, print.right + border, print.bottom + border, paper);
			if (picture != null) {
				canvas.drawBitmap(picture, null, print, null);
				picture.recycle();
			}
			canvas.restore();
		}
		return out;
	}

	/**
	 * The album's cover art in the album frame, or the not-found picture when it has none.
	 */
	public static Bitmap createMusicAlbumThumbnail(Context context, Drawable frame, Drawable notFound,
			GalleryItem item, int width, int height) {
		int outWidth = Math.max(frame.getIntrinsicWidth(), width);
		int outHeight = Math.max(frame.getIntrinsicHeight(), height);
		Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Rect art = new Rect((outWidth - width) / 2, (outHeight - height) / 2, (outWidth + width) / 2, (outHeight + height) / 2);
		MediaItem first = item.count > 0 ? item.mediaList.getItem(0) : null;
		Bitmap cover = first instanceof MediaItem2 ? ((MediaItem2) first).loadAlbumArt() : null;
		if (cover != null) {
			canvas.drawBitmap(cover, null, art, null);
		} else {
			notFound.setBounds(art);
			notFound.draw(canvas);
		}
		frame.setBounds(0, 0, outWidth, outHeight);
		frame.draw(canvas);
		return out;
	}

	public static void shareMedia(Context context, MediaItem item) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(item.getMimeType());
		intent.putExtra(Intent.EXTRA_STREAM, item.getUri());
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.drawer_gallery_action_share)));
	}

	/**
	 * Offers the file to the apps that take it as a wallpaper, contact photo and the like.
	 */
	public static void setMediaAs(Context context, MediaItem item) {
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		intent.setDataAndType(item.getUri(), item.getMimeType());
		intent.putExtra("mimeType", item.getMimeType());
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.drawer_gallery_action_set_as)));
	}

	public static void showDetails(Context context, MediaItem item) {
		File file = new File(item.getFilePath());
		StringBuilder text = new StringBuilder();
		text.append(item.getFilePath()).append('\n');
		text.append(Formatter.formatFileSize(context, file.length())).append('\n');
		text.append(LauncherUtils.formatDateTime(context, item.getDateTaken()));
		if (item instanceof MediaItem2 && !(item instanceof AudioObject))
			text.append('\n').append(((MediaItem2) item).getWidth()).append(" x ").append(((MediaItem2) item).getHeight());
		LauncherUtils.showMessageDialog(context, item.getTitle(), text);
	}
}
