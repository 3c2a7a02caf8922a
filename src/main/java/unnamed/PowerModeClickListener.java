/*
 * Handles a choice in the power-mode list. It first dismisses and clears the view's dialog, then
 * treats the last position of modes as the launchPowerCtl entry and applies the PowerMode at any
 * other position. modes must therefore match the dialog items one to one.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

import net.renrira.launcher.powermanager.PowerManagerView;

public final class PowerModeClickListener implements DialogInterface.OnClickListener {
  private PowerManagerView view;
  private ArrayList modes;
  
  public PowerModeClickListener(PowerManagerView view, ArrayList modes) {
    this.view = view;
    this.modes = modes;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (PowerManagerView.getDialog(view) != null) {
      PowerManagerView.getDialog(view).dismiss();
      PowerManagerView.clearDialog(view, null);
    }

    if (which == (modes.size() - 1)) {
      // launch powermanager
      PowerManagerView.launchPowerCtl(view);
    } else {
      PowerMode mode = (PowerMode) modes.get(which);
      PowerManagerView.applyMode(view, mode);
    }
  }
}
