/*
 * Loads the crop source bitmap on a worker thread. It uses the screen's decoder with arguments -1
 * and 1048576 when one exists, and loadSourceBitmap otherwise. The bitmap and a one-count latch go
 * to the screen's handler inside a ResultRunnable.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

import net.renrira.launcher.drawer.CropImage;

public final class CropImageDecodeRunnable
  implements Runnable
{
  final CropImage cropImage;

  public CropImageDecodeRunnable(CropImage paramCropImage)
  {
    this.cropImage = paramCropImage;
  }

  @Override
  public final void run()
  {
    CountDownLatch localCountDownLatch = new CountDownLatch(1);
    Bitmap localBitmap;
    if (CropImage.getDecoder(this.cropImage) != null)
      localBitmap = CropImage.getDecoder(this.cropImage).decode(-1, 1048576);
    else
      localBitmap = CropImage.loadSourceBitmap(this.cropImage);
    CropImage.getHandler(this.cropImage).post(new ResultRunnable(this, localBitmap, localCountDownLatch));
    try
    {
      // Blocks until the latch handed to ResultRunnable reaches zero, so onComplete runs only
      // after that step. An interrupt while waiting is rethrown unchecked.
      localCountDownLatch.await();
      this.cropImage.onComplete.run();
      return;
    }
    catch (InterruptedException localInterruptedException)
    {
      throw new RuntimeException(localInterruptedException);
    }
  }
}
