/*
 * Keeps the list of power modes, three built in plus at most one saved custom mode, and tracks
 * which mode is current. It restores both from string preferences when the singleton is first
 * built and saves them again in setCurrentPowerMode. applyPowerMode splits a comma-separated
 * summary and writes each field, in order, to a system setting or radio: brightness, screen
 * timeout, Wi-Fi, mobile data, Bluetooth, auto-sync, haptic feedback and vibration. The toggles
 * for Wi-Fi, mobile data, Bluetooth and sync are skipped when they are already in, or moving to,
 * the requested state.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.R;
import net.renrira.launcher.powermanager.ChangeBrightness;

public class PowerModeManager {

    /**
     * Shared instance; resetInstance clears it so that the next getInstance builds a fresh one
     * from the stored preferences.
     */
    private static PowerModeManager sInstance = null;

    private Context mContext;
    /**
     * Holds only the three built-in modes; getPowerModes appends the custom mode.
     */
    private ArrayList mPowerModes;
    /**
     * The most recent mode with enabled set, or null; restored from the last_custom preferences
     * and replaced by setCurrentPowerMode.
     */
    private PowerMode mCustomPowerMode;
    /**
     * Null until a mode is set, or when the stored current id matches no known mode.
     */
    private PowerMode mCurrentPowerMode;
    /**
     * Without a light sensor, setAutoBrightness writes nothing.
     */
    private boolean mHasLightSensor;

    public static PowerModeManager getInstance(Context context) {
        // Only the first caller's context is used; later calls return the same instance whatever
        // context they pass.
        synchronized (PowerModeManager.class) {
            if (null == sInstance) {
                sInstance = new PowerModeManager(context);
            }
        }
        return sInstance;
    }

    public static void resetInstance() {
        sInstance = null;
    }

    private PowerModeManager(Context context) {
        // The application context is kept, so the long-lived singleton does not hold on to the
        // caller's activity.
        mContext = context.getApplicationContext();
        mPowerModes = new ArrayList();
        // Summary fields by index: 2 is the brightness percent, or -1 for auto; 3 is the screen
        // timeout in seconds; 4 Wi-Fi, 5 mobile data, 6 Bluetooth, 7 auto-sync and 8 haptic are
        // each 1 or 0; 9 is the vibrate setting. applyPowerMode does not read indexes 0 and 1.
        mPowerModes.add(new PowerMode("0",
                context.getString(R.string.powermanager_mode_normal_name),
                context.getString(R.string.powermanager_mode_normal_description),
                "0,,30,60,1,1,0,0,0,2",
                false));
        mPowerModes.add(new PowerMode("1",
                context.getString(R.string.powermanager_mode_medium_name),
                context.getString(R.string.powermanager_mode_medium_description),
                "1,,30,30,0,1,0,0,0,2",
                false));
        mPowerModes.add(new PowerMode("2",
                context.getString(R.string.powermanager_mode_longest_name),
                context.getString(R.string.powermanager_mode_longest_description),
                "2,,30,30,0,0,0,0,0,2",
                false));
        // A custom mode is rebuilt only when an id was saved; it gets a null summary, and its name
        // and description may be null.
        String modeId = LauncherUtils.getStringPref(context, "power_manager_last_custom_power_mode_id", null);
        if (null != modeId) {
            mCustomPowerMode = new PowerMode(modeId,
                    LauncherUtils.getStringPref(context, "power_manager_last_custom_power_mode_name", null),
                    LauncherUtils.getStringPref(context, "power_manager_last_custom_power_mode_description", null),
                    null, true);
        }
        String curId = LauncherUtils.getStringPref(mContext, "power_manager_current_power_mode_id", null);
        String curName = LauncherUtils.getStringPref(mContext, "power_manager_current_power_mode_name", null);
        String curDesc = LauncherUtils.getStringPref(mContext, "power_manager_current_power_mode_description", null);
        ArrayList modes = getPowerModes();
        for (Object mode : modes) {
            if (((PowerMode) mode).modeId.equals(curId)) {
                // Saved name and description win unless they are empty; summary and enabled always
                // come from the matched mode.
                mCurrentPowerMode = new PowerMode(curId,
                        TextUtils.isEmpty(curName) ? ((PowerMode) mode).name : curName,
                        TextUtils.isEmpty(curDesc) ? ((PowerMode) mode).description : curDesc,
                        ((PowerMode) mode).summary,
                        ((PowerMode) mode).enabled);
                break;
            }
        }
        SensorManager sensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> lightList = sensorManager.getSensorList(Sensor.TYPE_LIGHT);
        // Checked once here; a null or empty sensor list counts as no light sensor.
        mHasLightSensor = null != lightList && lightList.size() > 0;
    }

    public final ArrayList getPowerModes() {
        // Builds a new list on each call, with the built-ins first and the custom mode, if any,
        // last, so callers can change the list freely.
        ArrayList<PowerMode> ret = new ArrayList<PowerMode>(mPowerModes);
        if (null != mCustomPowerMode) {
            ret.add(mCustomPowerMode);
        }
        return ret;
    }

    public final PowerMode getPowerMode(String m) {
        // Linear search by id; returns null for an unknown or null id.
        for (Object mode : getPowerModes()) {
            if (((PowerMode) mode).modeId.equals(m)) {
                return (PowerMode) mode;
            }
        }
        return null;
    }

    public final PowerMode getCurrentPowerMode() {
        return mCurrentPowerMode;
    }

    public final void setCurrentPowerMode(PowerMode mode) {
        // Keeps the mode in memory and saves its id, name and description, so the constructor can
        // restore it later.
        mCurrentPowerMode = mode;
        LauncherUtils.setStringPref(mContext,
                "power_manager_current_power_mode_id", mode.modeId);
        LauncherUtils.setStringPref(mContext,
                "power_manager_current_power_mode_name", mode.name);
        LauncherUtils.setStringPref(mContext,
                "power_manager_current_power_mode_description", mode.description);
        // The enabled flag marks a custom mode, which then also becomes the one that getPowerModes
        // appends.
        if (mode.enabled) {
            mCustomPowerMode = mode;
            LauncherUtils.setStringPref(mContext,
                    "power_manager_last_custom_power_mode_id", mode.modeId);
            LauncherUtils.setStringPref(mContext,
                    "power_manager_last_custom_power_mode_name", mode.name);
            LauncherUtils.setStringPref(mContext,
                    "power_manager_last_custom_power_mode_description", mode.description);
        }
    }

    public final void applyPowerMode(String summary) {
        // The summary needs at least ten fields, and String.split drops trailing empty ones. A
        // missing field or a non-numeric value throws, and any settings written before that point
        // stay applied.
        String[] settings = summary.split(",");
        if (settings[2].equals("-1")) {
            // auto brightness
            setAutoBrightness(true);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from the application
            // context.
            Intent in = new Intent(mContext, ChangeBrightness.class);
            in.putExtra("light", -1);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(in);
        } else {
            // manual brightness
            if (isAutoBrightnessEnabled()) {
                setAutoBrightness(false);
            }
            final int brightness = Integer.valueOf(settings[2]);
            // Converts the percent to the 0-255 range with integer division; for example, 30
            // becomes 30 * 255 / 100 = 76.
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                    brightness * 255 / 100);
            Intent in = new Intent(mContext, ChangeBrightness.class);
            in.putExtra("light", brightness);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(in);
        }
        Settings.System.putInt(mContext.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT,
                Integer.valueOf(settings[3]) * 1000);
        final boolean wifi = Integer.valueOf(settings[4]) == 1;
        (new Object[1])[0] = wifi;
        LauncherUtils.logDebug();
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (null == wifiManager) {
            LauncherUtils.logWarning();
        } else {
            int wifiState = wifiManager.getWifiState();
            // No call is made when Wi-Fi is already in, or moving to, the requested state; only
            // the other states lead to setWifiEnabled.
            if (wifi && (wifiState == WifiManager.WIFI_STATE_ENABLED
                    || wifiState == WifiManager.WIFI_STATE_ENABLING)) {
                LauncherUtils.logWarning();
            } else if (!wifi && (wifiState == WifiManager.WIFI_STATE_DISABLED
                    || wifiState == WifiManager.WIFI_STATE_DISABLING)) {
                LauncherUtils.logWarning();
            } else {
                wifiManager.setWifiEnabled(wifi);
            }
        }
        final boolean mobile = Integer.valueOf(settings[5]) == 1;
        // The boolean result is ignored, so a failed mobile data change does not stop the
        // remaining settings.
        setMobileData(mobile);
        final boolean bluetooth = Integer.valueOf(settings[6]) == 1;
        // Null on a device without Bluetooth, in which case this setting is skipped.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == bluetoothAdapter) {
            LauncherUtils.logWarning();
        } else {
            int btState = bluetoothAdapter.getState();
            Object[] logArgs = {bluetooth, btState};
            LauncherUtils.logDebug();
            if (bluetooth && (btState == BluetoothAdapter.STATE_ON
                    || btState == BluetoothAdapter.STATE_TURNING_ON)) {
                LauncherUtils.logWarning();
            } else if (!bluetooth && (btState == BluetoothAdapter.STATE_OFF
                    || btState == BluetoothAdapter.STATE_TURNING_OFF)) {
                LauncherUtils.logWarning();
            } else if (bluetooth) {
                bluetoothAdapter.enable();
            } else {
                bluetoothAdapter.disable();
            }
        }
        final boolean autoSync = Integer.valueOf(settings[7]) == 1;
        (new Object[1])[0] = autoSync;
        LauncherUtils.logDebug();
        // Master auto-sync is changed only when it differs from the requested value.
        if (autoSync && ContentResolver.getMasterSyncAutomatically()) {
            LauncherUtils.logWarning();
        } else if (!autoSync && !ContentResolver.getMasterSyncAutomatically()) {
            LauncherUtils.logWarning();
        } else {
            ContentResolver.setMasterSyncAutomatically(autoSync);
        }
        final boolean haptic = Integer.valueOf(settings[8]) == 1;
        Settings.System.putInt(mContext.getContentResolver(),
                Settings.System.HAPTIC_FEEDBACK_ENABLED,
                haptic ? 1 : 0);
        final int vibrate = Integer.valueOf(settings[9]);
        (new Object[1])[0] = vibrate;
        LauncherUtils.logDebug();
        // For example, the built-in value 2 is not VIBRATE_SETTING_OFF, so VIBRATE_IN_SILENT
        // becomes 1, and 2 is passed to both setVibrateSetting calls.
        Settings.System.putInt(mContext.getContentResolver(),
                Settings.System.VIBRATE_IN_SILENT,
                vibrate == AudioManager.VIBRATE_SETTING_OFF ? 0 : 1);
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, vibrate);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, vibrate);
    }

    /**
     * Reports false when the brightness mode setting does not exist.
     */
    private boolean isAutoBrightnessEnabled() {
        boolean ret = false;
        try {
            ret = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            LauncherUtils.logError();
        }
        return ret;
    }

    private void setAutoBrightness(boolean on) {
        (new Object[1])[0] = on;
        LauncherUtils.logDebug();
        // Both on and off are written only when the constructor found a light sensor.
        if (mHasLightSensor) {
            Settings.System.putInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    on ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                            : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
    }

    /**
     * Reads the mobile_data secure setting first. Only when that setting is absent does it fall
     * back to the hidden getMobileDataEnabled method through reflection, and it reports false if
     * that also fails.
     */
    private boolean isMobileDataEnabled() {
        boolean ret = false;
        try {
            ret = Settings.Secure.getInt(mContext.getContentResolver(),
                    "mobile_data") == 1;
        } catch (Settings.SettingNotFoundException e) {
            LauncherUtils.logWarning();
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            try {
                Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true);
                ret = (Boolean)method.invoke(cm);
            } catch (Exception ex) {
                LauncherUtils.logWarning();
            }
        }
        return ret;
    }

    /**
     * Returns true when data is already in the requested state or the telephony call succeeds,
     * and false if that call throws.
     */
    private boolean setMobileData(boolean enabled) {
        (new Object[1])[0] = enabled;
        LauncherUtils.logDebug();
        boolean ret = false;
        // The telephony call is made only when the requested state differs from the current one.
        boolean current = isMobileDataEnabled();
        if (enabled && current) {
            LauncherUtils.logWarning();
            ret = true;
        } else if (!enabled && !current) {
            LauncherUtils.logWarning();
            ret = true;
        } else {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            try {
                ((android.telephony.TelephonyManager) mContext.getSystemService(
                        Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
                (new Object[1])[0] = enabled;
                LauncherUtils.logDebug();
                ret = true;
            } catch (Exception e) {
                LauncherUtils.logError();
            }
        }
        return ret;
    }

}
