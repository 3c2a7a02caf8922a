/*
 * Click handler that cancels cropping: it sets result code 0 on the crop screen and then finishes
 * it, so that result is the one returned.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.drawer.CropImage;

public final class CropImageCancelListener
  implements View.OnClickListener
{
  private CropImage cropImage;

  public CropImageCancelListener(CropImage paramCropImage)
  {
    this.cropImage = paramCropImage;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.cropImage.setResult(0);
    this.cropImage.finish();
  }
}
