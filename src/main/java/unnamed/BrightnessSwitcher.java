/*
 * Brightness switcher that steps through fixed levels instead of an on/off state. toggle reads the
 * current brightness and mode, picks the next step and starts the resolver activity with the new
 * mode and value as extras, while getIcon picks an icon from the same thresholds. The base's
 * on/off methods return zeros or have empty bodies.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;

import java.util.List;

import net.renrira.launcher.R;
import net.renrira.launcher.switcher.AbstractSwitcherView;
import net.renrira.launcher.switcher.resolver.BrightnessResolverActivity;

/**
 * Brightness switcher.
 */
public final class BrightnessSwitcher extends SwitcherBase {

	@SuppressWarnings("unused")
	private BrightnessSwitcher(Context context, AbstractSwitcherView view) {
		super(context, null);
	}

	public BrightnessSwitcher(Context context) {
		this(context, null);
	}
	
	// Case1. with light sensor
	// Case2. without light sensor
	
	/**
	 * Case1:
	 * { Auto, Low+Manual, Mid+Manual, High+Manual, Auto, Low+Manual, ... }
	 * 
	 * Case2:
	 * { Low+Manual, Mid+Manual, High+Manual, Low+Manual, Mid+Manual, High+Manual, ... }
	 */
	@Override
	public void toggle(Context context) {
		// Defaults to 128, the middle step, when the setting is missing.
		int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		int mode = getBrightnessMode(context);
		int newValue;

		// A light sensor is what puts the automatic step in the cycle; no sensor manager or an
		// empty list counts as none.
		SensorManager mgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors;
		boolean hasLightSensor;
		if (mgr != null) {
			sensors = mgr.getSensorList(Sensor.TYPE_LIGHT);
			hasLightSensor = sensors != null && sensors.size() > 0;
		} else {
			hasLightSensor = false;
		}
		
		if (hasLightSensor) {
			// from auto to low manual
			if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
				newValue = 30;
			} else {
				// Thresholds round any value to a step: for example 100 is at most 128 so it goes
				// to 255, and 200 goes back to auto with value 30.
				if (value <= 30) {
					newValue = 128;
				} else if (value <= 128) {
					newValue = 255;
				} else {
					newValue = 30;
					mode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
				}
			}
		} else {
			// Without a sensor the mode is forced to manual, so a device left in auto also steps
			// to the next level.
			if (value <= 30) {
				newValue = 128;
				mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
			} else if (value <= 128) {
				newValue = 255;
				mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
			} else {
				newValue = 30;
				mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
			}
		}

		Intent intent = new Intent();
		intent.setClass(context, BrightnessResolverActivity.class);
		
		intent.putExtra("mode", mode);
		intent.putExtra("value", newValue);

		context.startActivity(intent);
	}

	@Override
	public int getIcon(Context context) {
		final int mode = getBrightnessMode(context);
		// AUTO
		if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			return R.drawable.switcher_brightness_auto;
		}
		
		// Here a missing setting defaults to 0, which shows the low icon.
		int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
		if (value <= 30) {
			return R.drawable.switcher_brightness_off;
		} else if (value <= 128) {
			return R.drawable.switcher_brightness_mid;
		} else {
			return R.drawable.switcher_brightness_on;
		}
	}

	private static int getBrightnessMode(Context context) {
		// -1 when the setting is missing, which matches neither mode constant, so toggle takes its
		// not-automatic path.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
	}
	
	@Override
	public int getIconForState(boolean on) {
		return 0;
	}

	@Override
	public int readSystemState(Context context) {
		return 0;
	}

	@Override
	public void setEnabled(Context context, boolean enabled) {
	}

	@Override
	public void onStateChanged(Context context, Intent intent) {
	}

	@Override
	public String getAction() {
		return "net.renrira.brightness";
	}

	@Override
	public int getTitleRes() {
		return R.string.switcher_brightness;
	}

	@Override
	protected int getTypeRes() {
		return R.integer.switcher_type_brightness;
	}
	
}
