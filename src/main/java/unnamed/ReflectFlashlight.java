package unnamed;

import android.content.Context;
import android.os.Vibrator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Vibrator reflect flashlight switcher.
 */
public final class ReflectFlashlight extends SwitchFeature {

	private boolean enabled = false;
	private Method setFlashlightMethod;
	private Method getFlashlightMethod;
	private Object service;
	private Context context;

	public ReflectFlashlight(Context context) {
		this.context = context;
	}
	
	/**
	 * Reads the vibrator's private mService field and looks up setFlashlightEnabled and
	 * getFlashlightEnabled on it. Any failure returns false. On success the flash is toggled once,
	 * then enable() turns it on and sets enabled.
	 */
	@Override
	public boolean isAvailable() {
		try {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			Class<?> vibratorClass = Class.forName(vibrator.getClass().getName());
			Field field = vibratorClass.getDeclaredField("mService");
			field.setAccessible(true);
			// now get the object
			Object object = field.get(vibrator);
			Class<?> serviceClass = object.getClass();
			setFlashlightMethod = serviceClass.getMethod(
					"setFlashlightEnabled", new Class[] { boolean.class });
			getFlashlightMethod = serviceClass.getMethod(
					"getFlashlightEnabled", new Class[] {});
			service = object; // 获取真正service
			getFlashlightState();
			setFlashlightMethod.invoke(service, true);
			getFlashlightState();
			setFlashlightMethod.invoke(service, false);
			enable();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void disable() {
		// Acts only when enabled: turns the flash off and clears the flag.
		if (enabled) {
			if (enabled) {
				setFlashlight(false);
				enabled = false;
			}
		}
	}

	@Override
	public void enable() {
		if (!enabled) {
			setFlashlight(true);
			enabled = true;
		}
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	private boolean getFlashlightState() {
		boolean flashlightEnabled = false;
		try {
			if (service != null) {
				// With no service or a failed call, the state reads as false.
				flashlightEnabled = (Boolean) getFlashlightMethod.invoke(service);
			}
		} catch (Exception e) {
		}
		return flashlightEnabled;
	}
	
	private void setFlashlight(boolean turnOn) {
		try {
			setFlashlightMethod.invoke(service, turnOn);
			// enabled becomes true after any call that does not throw. disable() and enable() then
			// set it themselves.
			enabled = true;
		} catch (Exception e) {
		}
	}
}
