/*
 * Runnable that delivers a finished bitmap to CropImage.onBitmapReady, so the hand-off can be
 * posted to whatever handler or thread should run it.
 */
package unnamed;

import android.graphics.Bitmap;

import net.renrira.launcher.drawer.CropImage;

public final class CropBitmapRunnable implements Runnable {
    private CropImage cropImage;
    private Bitmap bitmap;

    public CropBitmapRunnable(CropImage cropimage, Bitmap bitmap1) {
        cropImage = cropimage;
        bitmap = bitmap1;
    }

    @Override
    public final void run() {
        CropImage.onBitmapReady(cropImage, bitmap);
    }
}
