/*
 * Video version of the gallery drawer: it gives DrawerGalleryView fixed settings, namely the
 * single camera bucket, media type 2, view mode 1, menu action lists and grid sizes. It also
 * builds each preview bitmap by centring the video thumbnail behind the album frame and drawing
 * the cover image centred on top. The frame drawables are loaded in onFinishInflate, and
 * transformBitmap needs them, so it must not run before inflation.
 */
package net.renrira.launcher.drawer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import net.renrira.launcher.R;

import unnamed.BitmapUtils;
import unnamed.LauncherUtils;
import unnamed.FileTypeUtils;
import unnamed.GalleryItem;
import unnamed.BucketInfo;
import unnamed.MenuAction;

public class DrawerVideos extends DrawerGalleryView {
  private static final int[] previewSizeWide = {4, 3};
  private static final int[] previewSizeSquare = {3, 3};
  /**
   * The only album source: the camera bucket, under its localized name.
   */
  private static final BucketInfo[] cameraBucketInfo = {
      new BucketInfo(
          4,
          2,
          FileTypeUtils.CAMERA_BUCKET_ID,
          R.string.drawer_gallery_camera_bucket_name)
  };
  private static final MenuAction[] primaryMenuActions = {
      MenuAction.VIEW,
      MenuAction.DELETE,
      MenuAction.EXCLUDE
  };
  private static final MenuAction[] secondaryMenuActions = {
      MenuAction.DETAILS,
      MenuAction.SHARE,
      MenuAction.DELETE
  };
  /**
   * Size of the square thumbnail inside the frame, after scaleForDensity; transformBitmap
   * subtracts it from the frame size.
   */
  private static final int paddingX = scaleForDensity(104);
  private static final int paddingY = scaleForDensity(104);

  private Drawable coverDrawable;
  private Drawable albumDrawable;

  public DrawerVideos(Context context) {
    super(context);
  }

  public DrawerVideos(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    Resources res = getResources();
    coverDrawable = res.getDrawable(R.drawable.frame_video_image_preview_cover);
    albumDrawable = res.getDrawable(R.drawable.frame_video_image_preview_album);
  }

  @Override
  public final BucketInfo[] getAlbumSources() {
    return cameraBucketInfo;
  }

  @Override
  public final int getMediaType() {
    return 2;
  }

  @Override
  public final MenuAction[] getAlbumMenuItems() {
    return primaryMenuActions;
  }

  @Override
  public final MenuAction[] getImageMenuItems() {
    return secondaryMenuActions;
  }

  @Override
  public final int getDefaultViewMode() {
    return 1;
  }

  @Override
  public final Drawable getDefaultDrawable() {
    return null;
  }

  /**
   * Returns null, so videos get no album thumbnail of their own.
   */
  @Override
  public final Bitmap loadAlbumThumbnail(GalleryItem item) {
    return null;
  }

  @Override
  public final Drawable getPlaceholderDrawable() {
    return albumDrawable;
  }

  /**
   * The output is always the album frame's intrinsic size, since padding plus (size minus padding)
   * cancels out. With a 200-px-wide frame and a paddingX of 104, videoCoverX is 96 and the 104-px
   * thumbnail is drawn at x = 48, centred. Both drawables are cast to BitmapDrawable, so they must
   * be bitmap resources.
   */
  @Override
  public final Bitmap transformBitmap(Bitmap source) {
    int videoCoverX = albumDrawable.getIntrinsicWidth() - paddingX;
    int videoCoverY = albumDrawable.getIntrinsicHeight() - paddingY;
    int outBitmapWidth = paddingX + videoCoverX;
    int outBitmapHeight = paddingY + videoCoverY;
    int previewThumbWidth = paddingX;
    int previewThumbHeight = paddingY;

    Paint localPaint1 = new Paint();
    Bitmap localBitmap1 = Bitmap.createBitmap(outBitmapWidth, outBitmapHeight, Bitmap.Config.ARGB_8888);
    Canvas localCanvas1 = new Canvas(localBitmap1);
    Matrix matrix = new Matrix();
    // Colour 0 is fully transparent, so areas outside the frame keep no background.
    localPaint1.setColor(0);
    localCanvas1.drawPaint(localPaint1);

    Paint localPaint2 = new Paint();
    localPaint2.setStyle(Paint.Style.FILL);

    Bitmap previewThumb;
    if (source != null) {
      // The source is centre-cropped to the thumbnail size; a null source leaves a blank thumbnail
      // square.
      previewThumb = BitmapUtils.cropCenter(matrix, source,
          previewThumbWidth, previewThumbHeight, true, true);
    } else {
      previewThumb = null;
    }
    Bitmap localBitmap2 = Bitmap.createBitmap(previewThumbWidth,
        previewThumbHeight, Bitmap.Config.ARGB_8888);
    Canvas localCanvas2 = new Canvas(localBitmap2);
    if (previewThumb != null) {
      localCanvas2.drawBitmap(previewThumb, new Matrix(), new Paint());
    }
    // Draw order decides the layering: thumbnail first, frame over it, then the cover on top.
    localCanvas1.drawBitmap(localBitmap2, videoCoverX / 2, videoCoverY / 2, localPaint2);
    localCanvas1.drawBitmap(((BitmapDrawable) albumDrawable).getBitmap(),
        0.0F, 0.0F, localPaint2);
    // Offsets that centre the cover on the frame; for example, a 200 frame and a 60 cover give 70.
    int i3 = albumDrawable.getIntrinsicWidth() / 2 - coverDrawable.getIntrinsicWidth() / 2;
    int i4 = albumDrawable.getIntrinsicHeight() / 2 - coverDrawable.getIntrinsicHeight() / 2;
    localCanvas1.drawBitmap(((BitmapDrawable) coverDrawable).getBitmap(), i3, i4, localPaint2);

    // Only the temporary bitmaps are recycled here; the source bitmap is left to the caller.
    localBitmap2.recycle();
    if (previewThumb != null) {
      previewThumb.recycle();
    }
    return localBitmap1;
  }

  @Override
  protected final int[] getGalleryLayout() {
    return null;
  }

  @Override
  protected final int[] getImageLayout() {
    // A 3×3 grid on mdpi screens, 4×3 on others.
    return LauncherUtils.isMdpiDensity() ? previewSizeSquare : previewSizeWide;
  }
}
