/*
 * Flashlight switcher that writes '1' or '0' to a LED brightness file and reads it back through
 * FlashlightState, whose available flag both paths clear on failure. A successful write broadcasts
 * a custom action this switcher listens to, so onStateChanged re-reads the file. When the write
 * fails, a white-screen activity is started as a light instead and the state is set to off.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.FileOutputStream;

import net.renrira.launcher.R;
import net.renrira.launcher.switcher.AbstractSwitcherView;
import net.renrira.launcher.switcher.WhiteScreenForFlashlightActivity;

/**
 * Flashlight switcher.
 */
public final class FlashlightSwitcher extends SwitcherBase {
	
	private FlashlightState flashlightState = null;

	@SuppressWarnings("unused")
	private FlashlightSwitcher(Context context, AbstractSwitcherView view) {
		super(context, null);
		flashlightState = new FlashlightState(this);
	}

	public FlashlightSwitcher(Context context) {
		this(context, null);
	}

	@Override
	public void toggle(Context context) {
		super.toggle(context);
	}

	
	@Override
	public int getIconForState(boolean on) {
		return on ? R.drawable.switcher_flash_light_state_on : R.drawable.switcher_flash_light_state_off;
	}

	@Override
	public int readSystemState(Context context) {
		return flashlightState == null ? 3 : flashlightState.isEnabled() ? 1 : 0;
	}

	@Override
	public void setEnabled(Context context, boolean enabled) {
		if (flashlightState != null) {
			try {
				try {
					FileOutputStream fos = new FileOutputStream("/sys/class/leds/spotlight/brightness");
					try {
						// Digit byte plus newline; the read in FlashlightState compares the first
						// byte against '0'.
						byte[] bytes = new byte[] { (byte) (enabled ? '1' : '0'), '\n' };
						fos.write(bytes);
					} finally {
						fos.close();
					}
				} catch (Exception ex) {
					flashlightState.available = false;
					Log.d("Launcher.SwitcherView", "setFlashlightEnabled failed", ex);
					// Rethrows so the outer handler skips the broadcast and opens the white
					// screen.
					throw new Exception();
				}

				// Communicate with other Switchers
				Intent intent = new Intent("ACTION_FLASH_LIGHT_CHANGED");
				intent.putExtra("state", enabled);
				context.sendBroadcast(intent);
				
			} catch (Exception e) {
				// fall back to a white screen used as light
				Intent intent = new Intent(context, WhiteScreenForFlashlightActivity.class);

				context.startActivity(intent);

				// Marks the switcher off while the white screen stands in for the light.
				applyState(context, 0);
			}
		}
	}

	@Override
	public void onStateChanged(Context context, Intent intent) {
		if (flashlightState != null) {
			applyState(context, flashlightState.isEnabled() ? 1 : 0);
		}
	}

	@Override
	public String getAction() {
		return "ACTION_FLASH_LIGHT_CHANGED";
	}

	@Override
	public void refresh() {
		// Once a read or write has failed, refresh is skipped for the rest of this object's life,
		// since nothing sets available back to true.
		if(flashlightState.available)
			super.refresh();
	}

	@Override
	public boolean shouldShowToast() {
		return false;
	}
	
	@Override
	public int getTitleRes() {
		return R.string.switcher_flashlight;
	}

	@Override
	protected int getTypeRes() {
		return R.integer.switcher_type_flashlight;
	}
	
}
