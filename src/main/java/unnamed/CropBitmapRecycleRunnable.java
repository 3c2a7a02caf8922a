/*
 * Runnable that clears the crop image view and then recycles the bitmap; once recycled, a Bitmap
 * cannot be drawn or used again.
 */
package unnamed;

import android.graphics.Bitmap;

import net.renrira.launcher.drawer.CropImage;

public final class CropBitmapRecycleRunnable implements Runnable {
    private CropImage cropImage;
    private Bitmap bitmap;

    public CropBitmapRecycleRunnable(CropImage cropimage, Bitmap bitmap1) {
        cropImage = cropimage;
        bitmap = bitmap1;
    }

    @Override
    public final void run() {
        CropImage.getImageView(cropImage).clear();
        bitmap.recycle();
    }
}
