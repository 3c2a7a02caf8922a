/*
 * Dialog handler that maps the chosen play-mode position to an order value, passes it to
 * setImageSortOrder, and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.drawer.DrawerMusics;

public final class PlayModeClickListener
  implements DialogInterface.OnClickListener
{
  private DrawerMusics musics;

  public PlayModeClickListener(DrawerMusics paramDrawerMusics)
  {
    this.musics = paramDrawerMusics;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Position 0 maps to 0, 1 to 3, 2 to 1, and any other position to 2.
    int i = 1;
    if (paramInt == 0)
      i = 0;
    else if (paramInt == 1)
      i = 3;
    else if (paramInt != 2)
      i = 2;
    this.musics.setImageSortOrder(i);
    paramDialogInterface.dismiss();
  }
}
