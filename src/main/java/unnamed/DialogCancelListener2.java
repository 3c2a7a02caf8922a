/*
 * When the dialog is cancelled, dismisses the view's current dialog and clears the view's
 * reference to it, so later null checks see no open dialog. Does nothing when no dialog is held.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.powermanager.PowerManagerView;

public final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
  private PowerManagerView view;

  public DialogCancelListener2(PowerManagerView view) {
    this.view = view;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    if (PowerManagerView.getDialog(view) != null) {
      PowerManagerView.getDialog(view).dismiss();
      PowerManagerView.clearDialog(view, null);
    }
  }
}
