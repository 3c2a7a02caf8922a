/*
 * Click handler that calls CropImage.saveImage on the crop screen it was constructed with.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.drawer.CropImage;

public final class CropImageSaveListener
  implements View.OnClickListener
{
  private CropImage cropImage;

  public CropImageSaveListener(CropImage paramCropImage)
  {
    this.cropImage = paramCropImage;
  }

  @Override
  public final void onClick(View paramView)
  {
    CropImage.saveImage(this.cropImage);
  }
}
