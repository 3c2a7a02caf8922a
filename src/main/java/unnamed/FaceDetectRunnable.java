/*
 * Turns the faces held by a FaceDetectionJob into crop overlays on the crop image view. Each
 * detected face gets a square overlay around it. With no faces, one centered default overlay is
 * added and a FaceCropRunnable is posted to focus on it. Afterwards the view is redrawn, a lone
 * overlay is selected and made movable, and a help toast is shown when there is more than one
 * face.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

import net.renrira.launcher.R;
import net.renrira.launcher.drawer.CropImage;

final class FaceDetectRunnable implements Runnable {
    private FaceDetectionJob state;

    FaceDetectRunnable(FaceDetectionJob job) {
        state = job;
    }

    @Override
    public final void run() {
        state.cropImage.multipleFaces = state.faceCount > 1;
        if (state.faceCount > 0) {
            for (int i = 0; i < state.faceCount; i++) {
                FaceDetectionJob job = state;
                FaceDetector.Face face = state.faces[i];
                PointF midPoint = new PointF();
                // The half-side is twice the scaled eyes distance, truncated before doubling: an
                // eyes distance of 20.5 at scale 2 gives (int) 41.0 * 2 = 82.
                int radius = (int) (face.eyesDistance() * job.scale) * 2;
                face.getMidPoint(midPoint);
                // The midpoint is multiplied by the same job.scale as the eyes distance, so the
                // center and the radius share one coordinate space.
                midPoint.x = midPoint.x * job.scale;
                midPoint.y = midPoint.y * job.scale;
                int midX = (int) midPoint.x;
                int midY = (int) midPoint.y;
                CropOverlay cropoverlay
                        = new CropOverlay(CropImage.getImageView(job.cropImage));
                int width = CropImage.getBitmap(job.cropImage).getWidth();
                int height = CropImage.getBitmap(job.cropImage).getHeight();
                Rect rect = new Rect(0, 0, width, height);
                RectF rectf = new RectF(midX, midY, midX, midY);
                rectf.inset(-radius, -radius);
                // Shrink the face rectangle until it fits inside the image
                if (rectf.left < 0.0F)
                    rectf.inset(-rectf.left, -rectf.left);
                // Like the left check above, each inset applies the overflow to both axes, so the
                // box shrinks evenly and stays square and centered. For example, a 200-pixel box
                // starting at left -30 becomes 0 to 140.
                if (rectf.top < 0.0F)
                    rectf.inset(-rectf.top, -rectf.top);
                if (rectf.right > rect.right)
                    rectf.inset(rectf.right - rect.right, rectf.right - rect.right);
                if (rectf.bottom > rect.bottom)
                    rectf.inset(rectf.bottom - rect.bottom, rectf.bottom - rect.bottom);
                // The last argument is true only when both aspect values are non-zero.
                cropoverlay.setup(job.matrix, rect, rectf, CropImage.isCircleCrop(job.cropImage), CropImage.getAspectX(job.cropImage) != 0 && CropImage.getAspectY(job.cropImage) != 0);
                CropImage.getImageView(job.cropImage).addOverlay(cropoverlay);
            }

        } else {
            FaceDetectionJob job = state;
            CropOverlay cropoverlay1
                    = new CropOverlay(CropImage.getImageView(job.cropImage));
            int width = CropImage.getBitmap(job.cropImage).getWidth();
            int height = CropImage.getBitmap(job.cropImage).getHeight();
            Rect rect1 = new Rect(0, 0, width, height);
            int cropWidth;
            int cropHeight;
            // A fixed crop size caps each side at the image size. Otherwise the default is a
            // square of four fifths of the shorter side; for example, a 1000x600 image gives 480.
            if (CropImage.hasFixedCropSize(job.cropImage)) {
                cropWidth = Math.min(width, CropImage.getAspectX(job.cropImage));
                cropHeight = Math.min(height, CropImage.getAspectY(job.cropImage));
            } else {
                cropHeight = Math.min(width, height) * 4 / 5;
                cropWidth = cropHeight;
            }
            // With an aspect ratio, the longer axis keeps its size and the other one is derived
            // from it. For example, aspect 16:9 with width 480 gives height 9*480/16 = 270.
            if (CropImage.getAspectX(job.cropImage) != 0 && CropImage.getAspectY(job.cropImage) != 0) {
                if (CropImage.getAspectX(job.cropImage) > CropImage.getAspectY(job.cropImage))
                    cropHeight = CropImage.getAspectY(job.cropImage) * cropWidth / CropImage.getAspectX(job.cropImage);
                else
                    cropWidth = CropImage.getAspectX(job.cropImage) * cropHeight / CropImage.getAspectY(job.cropImage);
            }
            // The box is centered: a 480x270 box in a 1000x600 image gets left = 260 and top =
            // 165.
            int left = (width - cropWidth) / 2;
            int top = (height - cropHeight) / 2;
            RectF rectf1 = new RectF(left, top, left + cropWidth, cropHeight + top);
            cropoverlay1.setup(job.matrix, rect1, rectf1, CropImage.isCircleCrop(job.cropImage), CropImage.getAspectX(job.cropImage) != 0 && CropImage.getAspectY(job.cropImage) != 0);
            CropImage.getImageView(job.cropImage).addOverlay(cropoverlay1);
            CropImage.getHandler(job.cropImage).post(new FaceCropRunnable(job, cropoverlay1));
        }
        CropImage.getImageView(state.cropImage).invalidate();
        // An overlay is auto-selected only when it is the only one; with several overlays, none is
        // selected here.
        if (CropImage.getImageView(state.cropImage).overlays.size() == 1) {
            state.cropImage.selectedOverlay = (CropOverlay)CropImage.getImageView(state.cropImage).overlays.get(0);
            state.cropImage.selectedOverlay.movable = true;
        }
        if (state.faceCount > 1)
            LauncherUtils.showToastResource(state.cropImage, R.string.drawer_crop_image_multiface_crop_help);
    }
}
