/*
 * Sets the system wallpaper in the background for the preview activity, reporting through the
 * activity's handler. For wallpaper type 1 it decodes the file at the activity's wallpaper path at
 * twice the preview image size (480x800 becomes 960x1600) and rescales the result to exactly that
 * size. It then passes the bitmap to setWallpaperWithRetry with the path as id and recycles both
 * bitmaps. Any other type reapplies the current system wallpaper's bitmap under the id
 * "default_wallpaper_id".
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;

import net.renrira.launcher.theme.WallpaperPreviewActivity;

public final class WallpaperLoadThread extends Thread {
    private WallpaperPreviewActivity activity;

    public WallpaperLoadThread(WallpaperPreviewActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        if (WallpaperPreviewActivity.getWallpaperType(activity) == 1) {
            Bitmap decode = LauncherUtils.decodeFileScaled(new File(WallpaperPreviewActivity.getWallpaperPath(activity)), WallpaperPreviewActivity.getImageSize(activity)[0] * 2, WallpaperPreviewActivity.getImageSize(activity)[1] * 2, true);
            Bitmap scale = LauncherUtils.scaleBitmap(decode, WallpaperPreviewActivity.getImageSize(activity)[0] * 2, WallpaperPreviewActivity.getImageSize(activity)[1] * 2, false);
            LauncherUtils.setWallpaperWithRetry(activity, null, scale, WallpaperPreviewActivity.getWallpaperPath(activity), WallpaperPreviewActivity.getHandler(activity));
            decode.recycle();
            scale.recycle();
        } else {
        	LauncherUtils.setWallpaperWithRetry(activity, null, ((BitmapDrawable) LauncherUtils.getWallpaperManager(activity).getDrawable()).getBitmap(), "default_wallpaper_id", WallpaperPreviewActivity.getHandler(activity));
        }
    }
}
