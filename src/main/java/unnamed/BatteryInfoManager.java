/*
 * Keeps one watcher of the sticky battery broadcast for the whole process and turns each update
 * into a BatteryStatus with an estimated idle time. The constructor reads the battery capacity
 * from PowerProfile and then registers BatteryReceiver, which passes every intent back to
 * handleBatteryChanged. That method builds the snapshot, calls every listener while holding the
 * list's lock, and then stores the snapshot as the latest status. A listener added later gets that
 * latest status straight away.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import com.android.internal.os.PowerProfile;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.renrira.launcher.R;

public class BatteryInfoManager {

  private static final String TAG = "Launcher.BatteryInfoManager";

  private static BatteryInfoManager sInstance;

  /**
   * 对该BatteryInfoManager而言，context为应用级Context，故不会造成内存泄漏，可以静态引用
   */
  public static BatteryInfoManager getInstance(Context context) {
    // The class lock lets concurrent first calls build only one instance. Later calls ignore their
    // context argument, because the instance keeps the application context from the first call.
    synchronized (BatteryInfoManager.class) {
      if (sInstance == null) {
        sInstance = new BatteryInfoManager(context);
      }
    }
    return sInstance;
  }

  /**
   * Drops the singleton so that the next getInstance builds and registers a fresh one. An
   * IllegalArgumentException from unregistering is swallowed.
   */
  public static void reset() {
    if (sInstance != null) {
      try {
        sInstance.unregister();
      } catch (IllegalArgumentException e) {
        // its context no longer holds the receiver
      }
    }
    sInstance = null;
  }

  /**
   * Holds BatteryInfoListener objects; every access synchronizes on this list.
   */
  private List listeners = new LinkedList();
  private Context context;
  private boolean registered;
  private BroadcastReceiver receiver = new BatteryReceiver(this);
  /**
   * Latest snapshot; it stays null until the first battery intent is handled.
   */
  private BatteryStatus status;
  private PowerProfile powerProfile;

  /**
   * Capacity from PowerProfile, or -1 when it could not be read or fell outside 800 to 5000; -1
   * sends every estimate to estimateTime.
   */
  private double batteryCapacity;

  private BatteryInfoManager(Context context) {
    this.context = context.getApplicationContext();
    powerProfile = new PowerProfile(this.context);
    try {
      batteryCapacity = powerProfile.getAveragePower(PowerProfile.POWER_BATTERY_CAPACITY);
      if (batteryCapacity < 800 || batteryCapacity > 5000) {
        Log.e(TAG, "Battery capacity " + batteryCapacity + " is not good!");
        batteryCapacity = -1;
      }
    } catch (Throwable t) {
      Log.e(TAG, "cannot get battery capacity", t);
      batteryCapacity = -1;
    }
    register();
  }

  public final void register() {
    if (!registered) {
      registered = true;
      IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
      // For this sticky action, registerReceiver returns the last broadcast intent. Handling it at
      // once fills status before any new broadcast arrives.
      Intent intent = context.registerReceiver(receiver, filter);
      if (intent != null) {
        handleBatteryChanged(intent);
      }
    }
  }

  public final void unregister() {
    if (registered) {
      registered = false;
      context.unregisterReceiver(receiver);
    }
  }

  void handleBatteryChanged(Intent intent) {
    BatteryStatus status = new BatteryStatus();

    status.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    status.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
    status.present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
    status.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    status.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    status.plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    status.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
    status.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
    status.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    if ("SCH-i909".equals(android.os.Build.MODEL)) { // this model reports the
      // battery level 10x the
      // actual value
      status.level /= 10;
    }

    double idleTime;

    int level = status.level;

    // Example with capacity 1500, idle draw 2 and radio draw 3: totalHour is 1500 / 5 = 300, under
    // the 800 cap, so at level 50 idleTime is 1500 * 50 / 100 / 5 / 7, about 21.4. A draw sum of
    // zero makes totalHour infinite, which is above 800 and falls back to estimateTime.
    if (batteryCapacity == -1) {
      idleTime = estimateTime(level);
    } else {
      double idleElectricity = powerProfile.getAveragePower(PowerProfile.POWER_CPU_IDLE);
      double powerElectricity = powerProfile.getAveragePower(PowerProfile.POWER_RADIO_ON);
      double totalHour = 0;

      totalHour = batteryCapacity / (idleElectricity + powerElectricity);

      if (totalHour > 800) { // battery time is impossible > 800
        idleTime = estimateTime(level);
      } else {
        // estimate scaled down by a factor of 7
        idleTime = (batteryCapacity * level / 100.0 / (idleElectricity + powerElectricity) / 7.0);
      }
    }

    status.idleTime = idleTime;

    // Listeners run inside the lock on the delivering thread, and this.status is assigned only
    // after all of them return.
    synchronized (listeners) {
      for (Iterator iLT = listeners.iterator(); iLT.hasNext();) {
        BatteryInfoListener listener = (BatteryInfoListener) iLT.next();
        listener.onBatteryChanged(status);
      }
    }

    this.status = status;
  }

  /**
   * Uses the first entry of batery_value: with 7000 and level 50, the integer division 7000 * 50 /
   * 700 gives 500, and dividing by 60.0 yields about 8.33.
   */
  private double estimateTime(int level) {
    Log.i(TAG, "Battery time info is not available, retrieved from local.");
    int[] batteryInfos = context.getResources().getIntArray(R.array.batery_value);
    int everyLevelTime = batteryInfos[0];
    double idleTime = (everyLevelTime * level / 700) / 60.0;
    return idleTime;
  }

  /**
   * A new listener is called at once with the current status, which is null if no intent has been
   * handled yet. A listener already in the list is neither added again nor called.
   */
  public final void addListener(BatteryInfoListener listener) {
    synchronized (listeners) {
      if (!listeners.contains(listener)) {
        listeners.add(listener);
        listener.onBatteryChanged(status);
      }
    }
  }

  public final void removeListener(BatteryInfoListener listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  @Override
  protected void finalize() {
    unregister();
  }

}
