package unnamed;

import android.graphics.Bitmap;
import java.util.concurrent.CountDownLatch;

import net.renrira.launcher.drawer.CropImage;

/**
 * Hands the decoded picture to CropImage on its UI thread, then lets the decoding thread go on.
 */
final class ResultRunnable implements Runnable {

	private final CropImageDecodeRunnable owner;
	private final Bitmap bitmap;
	private final CountDownLatch latch;

	ResultRunnable(CropImageDecodeRunnable owner, Bitmap bitmap, CountDownLatch latch) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.latch = latch;
	}

	@Override
	public void run() {
		try {
			CropImage.onBitmapReady(owner.cropImage, bitmap);
		} finally {
			latch.countDown();
		}
	}
}
