/*
 * Forwards every battery broadcast it receives to its manager, which rebuilds the status and
 * notifies the listeners.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver {
  private BatteryInfoManager manager;

  BatteryReceiver(BatteryInfoManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    manager.handleBatteryChanged(intent);
  }
}
