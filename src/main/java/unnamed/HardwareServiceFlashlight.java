/*
 * Switches the flash through the system "hardware" service. isAvailable() must succeed first,
 * because it looks up the service through ServiceManager by reflection and stores the proxy that
 * enable() and disable() use. A RemoteException leaves enabled unchanged.
 */
package unnamed;

import android.os.IBinder;
import android.os.IHardwareService;
import android.os.RemoteException;

/**
 * HardwareService switcher.
 */
public final class HardwareServiceFlashlight extends SwitchFeature {

	private boolean enabled = false;
	private IHardwareService hardwareService;

	@Override
	public boolean isAvailable() {
		try {
			IBinder b = (IBinder) Class.forName("android.os.ServiceManager")
					.getMethod("getService", String.class)
					.invoke(null, "hardware");
			hardwareService = IHardwareService.Stub.asInterface(b);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void disable() {
		// Calls the service only after an enable() that did not throw.
		if (enabled) {
			try {
				hardwareService.setFlashlightEnabled(false);
				enabled = false;
			} catch (RemoteException e) {
			}
		}
	}

	@Override
	public void enable() {
		try {
			hardwareService.setFlashlightEnabled(true);
			enabled = true;
		} catch (RemoteException e) {
		}
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
