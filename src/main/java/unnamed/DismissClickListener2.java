/*
 * Used for the download-failed dialog of PowerManagerHandler; any button click simply dismisses
 * that dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {
  DismissClickListener2(PowerManagerHandler powerManagerHandler) {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
