/*
 * Runnable posted after the default crop overlay has been added; it tells the crop image view to
 * focus on that overlay.
 */
package unnamed;

import net.renrira.launcher.drawer.CropImage;

final class FaceCropRunnable implements Runnable {
    private FaceDetectionJob owner;

    private CropOverlay result;

    FaceCropRunnable(FaceDetectionJob job, CropOverlay cropoverlay) {
        owner = job;
        result = cropoverlay;
    }

    @Override
    public final void run() {
        CropImage.getImageView(owner.cropImage).focusOn(result);
    }
}
