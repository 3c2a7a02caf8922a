/*
 * Turns each battery-changed broadcast into a charge percentage and a charging flag for the Orb it
 * was built with. It sets both values on the Orb before calling updateBattery, so the redraw reads
 * the new values.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;

import net.renrira.launcher.screenlock.Orb;

public final class BatteryReceiver2 extends BroadcastReceiver  {
	
	private Orb orb;
	
	public BatteryReceiver2(Orb orb) {
		this.orb = orb;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				int curBatteryCapacity = extras.getInt(BatteryManager.EXTRA_LEVEL, 0);
				int maxBatteryCapacity = extras.getInt(BatteryManager.EXTRA_SCALE, 0);
				int plugged = extras.getInt(BatteryManager.EXTRA_PLUGGED, 0);
				int battery = extras.getInt(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
				// Divides the level by ten, dropping the fraction, until it is no larger than the
				// scale. For example, level 1000 with scale 100 becomes 100, which gives 100
				// percent.
				while (curBatteryCapacity > maxBatteryCapacity) {
					curBatteryCapacity = (int) (curBatteryCapacity * 0.1);
				}
				// Counts as charging when the status says charging or the device is plugged into
				// AC or USB, even if the status reports something else.
				Orb.setCharging(orb, battery == BatteryManager.BATTERY_STATUS_CHARGING || plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB);
				// Integer percentage: level 37 on scale 50 gives 3700 / 50 = 74.
				Orb.setBatteryLevel(orb, curBatteryCapacity * 100 / maxBatteryCapacity);
				Orb.updateBattery(orb);
			}
		}
	}

}
