/*
 * Runs PowerManagerView.applyPowerMode for one mode on a separate thread, so the caller's thread
 * does not wait for it.
 */
package unnamed;

import net.renrira.launcher.powermanager.PowerManagerView;

public final class PowerModeSwitchThread extends Thread {
  private PowerManagerView view;
  private PowerMode mode;

  public PowerModeSwitchThread(PowerManagerView view, PowerMode mode) {
    this.view = view;
    this.mode = mode;
  }

  @Override
  public final void run() {
    PowerManagerView.applyPowerMode(view, mode);
  }
}
