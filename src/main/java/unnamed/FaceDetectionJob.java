package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.FaceDetector;

import net.renrira.launcher.drawer.CropImage;

/**
 * Looks for faces in the picture being cropped, on a copy at most 256 pixels wide, then has
 * FaceDetectRunnable put one crop overlay on each (or one centred overlay) on the UI thread.
 */
public final class FaceDetectionJob implements Runnable {

	final CropImage cropImage;
	Matrix matrix;
	float scale = 1f;
	FaceDetector.Face[] faces = new FaceDetector.Face[3];
	int faceCount;

	public FaceDetectionJob(CropImage cropImage) {
		this.cropImage = cropImage;
	}

	@Override
	public void run() {
		matrix = CropImage.getImageView(cropImage).getImageMatrix();
		Bitmap bitmap = CropImage.getBitmap(cropImage);
		if (bitmap != null && CropImage.isFaceDetection(cropImage)) {
			Bitmap small = bitmap;
			if (bitmap.getWidth() > 256) {
				scale = 256f / bitmap.getWidth();
				Matrix m = new Matrix();
				m.setScale(scale, scale);
				small = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			}
			// FaceDetector needs RGB_565 and an even width.
			Bitmap input = small.copy(Bitmap.Config.RGB_565, false);
			if (input.getWidth() % 2 != 0)
				input = Bitmap.createBitmap(input, 0, 0, input.getWidth() - 1, input.getHeight());
			faceCount = new FaceDetector(input.getWidth(), input.getHeight(), faces.length).findFaces(input, faces);
			scale = 1f / scale;
		}
		CropImage.getHandler(cropImage).post(new FaceDetectRunnable(this));
	}
}
