/*
 * Reports the flashlight as on when the LED brightness file's first byte is not '0'; any read
 * failure clears available and reports off.
 */
package unnamed;

import android.util.Log;

import java.io.FileInputStream;

final class FlashlightState {
	
	boolean available = true;
	
	FlashlightState(FlashlightSwitcher switcher) {
		
	}

	public final boolean isEnabled() {
		boolean result = false;

		try {
			FileInputStream fis = new FileInputStream("/sys/class/leds/spotlight/brightness");
			int i = fis.read();
			fis.close();
			if (i != '0')
				result = true;
		} catch (Exception e) {
			available = false;
			Log.d("Launcher.SwitcherView", "getFlashlightEnabled failed");
		}
		return result;
	}

}
