/*
 * Handles the buttons of the install prompt. The positive button records a stats event labelled
 * with the download string, then asks LauncherUtils to start the install through the widget
 * context, with results reported through the view's message handler. Any other button only
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.R;
import net.renrira.launcher.powermanager.PowerManagerView;

public final class InstallConfirmListener implements DialogInterface.OnClickListener {
  private PowerManagerView view;
  
  public InstallConfirmListener(PowerManagerView view) {
    this.view = view;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int witch) {
    if (witch == DialogInterface.BUTTON_POSITIVE) {
      StatsReporter.recordPowerWidget(view.getContext().getString(R.string.powermanager_install_360_mobile_download));
      LauncherUtils.installMobileSafe(PowerManagerView.getWidgetContext(view), PowerManagerView.getMessageHandler(view), PowerManagerView.class);
    } else {
      dialogInterface.dismiss();
    }
  }
}
