/*
 * Asks an external package to switch mode by broadcasting an action with a mode_id extra, then
 * sleeps five seconds on this worker thread. If the view still holds its progress dialog after the
 * wait, no result message has cleared it, so message 4 reports a timeout. An interrupt only
 * shortens the wait, and any exception in the outer try posts message 2.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import net.renrira.launcher.powermanager.PowerManagerView;

public final class PowerModeApplyThread extends Thread {
  private PowerManagerView view;
  private PowerMode mode;

  public PowerModeApplyThread(PowerManagerView view, PowerMode mode) {
    this.view = view;
    this.mode = mode;
  }

  @Override
  public final void run() {
    try {
      Intent applyModeIntent = new Intent("com.qihoo360.mobilesafe.opti.powerctl.action.SET_POWER_MODE");
      applyModeIntent.setPackage("com.qihoo360.mobilesafe");
      applyModeIntent.putExtra("mode_id", mode.modeId);
      view.getContext().sendBroadcast(applyModeIntent);

      // wait, then report a timeout if the progress dialog is still showing
      try {
        Thread.sleep(5000);
      } catch (InterruptedException ie) {
      }

      if (PowerManagerView.getProgressDialog(view) != null) {
        PowerManagerView.getMessageHandler(view).sendEmptyMessage(4);
      }
    } catch (Exception e) {
      Log.e("Launcher.PowerManagerView", "Failed to apply the powe mode: " + mode.name, e);
      PowerManagerView.getMessageHandler(view).sendEmptyMessage(2);
    }
  }
}
