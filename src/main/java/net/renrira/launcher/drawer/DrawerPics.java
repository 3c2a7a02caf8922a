/*
 * Shows pictures in the gallery drawer and supplies the camera bucket, the menus and the thumbnail
 * sizes. The sizes are computed once per class from the screen density. Album thumbnails are drawn
 * by FileTypeUtils using the draw filter, border sizes and sort order. Single previews go through
 * transformBitmap, which crops them to the center, places them in the middle of the preview frame
 * and draws the frame on top. viewImage opens DrawerPicsViewActivity with the position, bucket and
 * sort order under the three static keys, using request code 20.
 */
package net.renrira.launcher.drawer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import net.renrira.launcher.R;

import unnamed.BitmapUtils;
import unnamed.LauncherUtils;
import unnamed.MediaItem;
import unnamed.GalleryData;
import unnamed.FileTypeUtils;
import unnamed.GalleryItem;
import unnamed.BucketInfo;
import unnamed.MenuAction;
import unnamed.MediaItem2;
import unnamed.BucketData;

public class DrawerPics extends DrawerGalleryView {
	
	/**
	 * Names of the extras that viewImage puts on the viewer intent.
	 */
	public static String viewPositionKey = "drawer_pics_view_position";
	public static String orderTypeKey = "drawer_pics_view_order_type";
	public static String bucketIdKey = "drawer_pics_view_bucket_id";
	
	/**
	 * Returned as the gallery layout by getGalleryLayout.
	 */
	private static final int[] sortTypes = new int[] { 3, 2 };
	
	/**
	 * The only album source is the camera bucket, under its fixed bucket id.
	 */
	private static final BucketInfo[] bucketTypes = new BucketInfo[] {
		new BucketInfo(3, 1, FileTypeUtils.CAMERA_BUCKET_ID, R.string.drawer_gallery_camera_bucket_name),
	};	

	private static final MenuAction[] viewActions = { MenuAction.VIEW, MenuAction.DELETE, MenuAction.EXCLUDE };
	
	private static final MenuAction[] detailActions = { MenuAction.DETAILS, MenuAction.SHARE, MenuAction.SET_AS, MenuAction.DELETE };	

	private Drawable albumDrawable;
	
	public static final int thumbWidth, thumbHeight, borderWidth, borderPadding;
	
	private static final int frameWidth, frameHeight;
	
	private Drawable previewDrawable;
	private PaintFlagsDrawFilter drawFilter;

	static {
		// Fixed pixel sizes on mdpi, otherwise density-scaled values; for example, the thumbnail
		// is 50 by 36 px on mdpi.
		thumbWidth = LauncherUtils.isMdpiDensity() ? 50 : scaleForDensity(144);
		thumbHeight = LauncherUtils.isMdpiDensity() ? 36 : scaleForDensity(104);
		borderWidth = LauncherUtils.isMdpiDensity() ? 4 : scaleForDensity(10);
		borderPadding = LauncherUtils.isMdpiDensity() ? 3 : scaleForDensity(8);
		frameWidth = LauncherUtils.isMdpiDensity() ? 51 : scaleForDensity(134);
		frameHeight = LauncherUtils.isMdpiDensity() ? 51 : scaleForDensity(134);
	}

	public DrawerPics(Context context) {
		super(context);
	}
	
	public DrawerPics(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();		
		// Turns on anti-aliasing and bitmap filtering for album thumbnails drawn by
		// loadAlbumThumbnail.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);						
		
		Resources res = getResources();
		albumDrawable = res.getDrawable(R.drawable.frame_pic_gallery_preview_album);
		// The preview frame must be a BitmapDrawable, because transformBitmap casts it to get the
		// bitmap.
		previewDrawable = res.getDrawable(R.drawable.frame_pic_image_preview_album);
	}

	@Override
	public final BucketInfo[] getAlbumSources() {
		return bucketTypes;
	}
	
	@Override
	public final int getMediaType() {
		return 1; 
	}	
	
	@Override
	public final MenuAction[] getAlbumMenuItems() {
		return viewActions;
	}

	@Override
	public final MenuAction[] getImageMenuItems() {
		return detailActions;
	}	

	@Override
	public final Drawable getDefaultDrawable() {
		return albumDrawable;
	}

	@Override
	public final Bitmap loadAlbumThumbnail(GalleryItem bucketItem) {
		// The boolean tells the thumbnail builder whether the current sort order is 1.
		return FileTypeUtils.createPicAlbumThumbnail(getContext(), albumDrawable, drawFilter, getSortOrder() == 1, bucketItem, thumbWidth, thumbHeight, borderWidth, borderPadding, 3.0F);	
	}

	@Override
	public final Drawable getPlaceholderDrawable() {
		return previewDrawable;
	}	

	// Draws the scaled bitmap centered inside the preview frame
	@Override
	public final Bitmap transformBitmap(Bitmap bitmap) {		
		// Adding and then subtracting frameWidth cancels out, so the output has the preview
		// frame's own intrinsic size.
		final int outWidth = previewDrawable.getIntrinsicWidth() + frameWidth - frameWidth;
		final int outHeight = previewDrawable.getIntrinsicHeight() + frameHeight - frameHeight;		
		final int targetWidth = frameWidth, targetHeight = frameHeight;
		Paint clearPaint = new Paint();
		Bitmap resultBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
		Canvas resultCanvas = new Canvas(resultBitmap);
		Matrix matrix = new Matrix();
		clearPaint.setColor(Color.TRANSPARENT);			
		resultCanvas.drawPaint(clearPaint);			
		Paint fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		Bitmap targetBitmap = null;
		// With a null input no crop is made, and only a blank transparent square sits under the
		// frame.
		if (bitmap != null) {			
			targetBitmap = BitmapUtils.cropCenter(matrix, bitmap, targetWidth, targetHeight, true, true);				
		}
		Bitmap minBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
		Canvas minCanvas = new Canvas(minBitmap);
		if (targetBitmap != null) {
			minCanvas.drawBitmap(targetBitmap, new Matrix(), new Paint());
		}							
		// Centers the frame-sized picture in the output. For example, a 61 px preview with a 51 px
		// frame gives an offset of (61 - 51) / 2 = 5.
		resultCanvas.drawBitmap(minBitmap, (outWidth - targetWidth) / 2, (outHeight - targetHeight) / 2, fillPaint);	
		// The frame is drawn after the picture so it covers the picture's edges.
		resultCanvas.drawBitmap(((BitmapDrawable)previewDrawable).getBitmap(), 0, 0, fillPaint);	
		// Frees the intermediate bitmaps; the caller's input bitmap is not recycled here.
		minBitmap.recycle();
		if (targetBitmap != null) {
			targetBitmap.recycle();
		}
		bitmap = resultBitmap;		
		return bitmap;
	}	
	
	@Override
	protected final int[] getGalleryLayout() {
		return sortTypes;
	}
	
	@Override
	protected final int[] getImageLayout() {
		return null;
	}		
	
	@Override
	public final void viewImage(MediaItem mediaItem) {
		// Items that are not MediaItem2 are ignored. The sort order and bucket id are sent only
		// when the item has BucketData, while the position is always sent.
		if (mediaItem instanceof MediaItem2) {
			Intent intent = new Intent();
			intent.setClass(mContext, DrawerPicsViewActivity.class);			
			MediaItem2 mediaItem2 = (MediaItem2) mediaItem;
			GalleryData galleryData = mediaItem2.getGalleryData();
			if (galleryData instanceof BucketData) {
				BucketData bucketData = (BucketData) galleryData;
				intent.putExtra(orderTypeKey, imageSortOrder);
				String bucketId = bucketData.getBucketId();
				intent.putExtra(bucketIdKey, bucketId);
			}		
			intent.putExtra(viewPositionKey, mediaItem2.getPosition());
			tabHost.getLauncher().startActivityForResult(intent, 20);	
		}
	}	
}
