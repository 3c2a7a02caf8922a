/*
 * Callback that receives each battery snapshot built by BatteryInfoManager.
 */
package unnamed;

public interface BatteryInfoListener {
  void onBatteryChanged(BatteryStatus status);
}
