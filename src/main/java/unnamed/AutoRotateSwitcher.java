/*
 * Auto-rotate switcher that reads and writes the accelerometer_rotation system setting, treating
 * any nonzero value as on. After writing, setEnabled broadcasts a custom action carrying the new
 * state, and because getAction returns that same action, the switcher's own broadcast drives
 * onStateChanged, which re-reads the setting rather than trusting the extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import net.renrira.launcher.R;
import net.renrira.launcher.switcher.AbstractSwitcherView;

/**
 * Auto rotate screen switcher.
 */
public final class AutoRotateSwitcher extends SwitcherBase {

	@SuppressWarnings("unused")
	private AutoRotateSwitcher(Context context, AbstractSwitcherView view) {
		super(context, null);
	}

	public AutoRotateSwitcher(Context context) {
		this(context, null);
	}

	@Override
	public int getIconForState(boolean on) {
		return on ? R.drawable.switcher_auto_rotate_state_on : R.drawable.switcher_auto_rotate_state_off;
	}

	@Override
	public int readSystemState(Context context) {
		// A missing setting defaults to 0 and reads as off.
		final int toggle = Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation", 0);
		return toggle != 0 ? 1 : 0;
	}

	@Override
	public void setEnabled(Context context, boolean enabled) {
		// Writes through the switcher's stored context but sends the broadcast with the one passed
		// in.
		Settings.System.putInt(this.context.getContentResolver(), "accelerometer_rotation", enabled ? 1 : 0);
		
		Intent intent = new Intent("ACTION_ACCELEROMETER_ROTATION_CHANGED");
		intent.putExtra("state", enabled);
		context.sendBroadcast(intent);
	}

	@Override
	public void onStateChanged(Context context, Intent intent) {
		applyState(context, readSystemState(context));
	}

	@Override
	public String getAction() {
		return "ACTION_ACCELEROMETER_ROTATION_CHANGED";
	}

	@Override
	public boolean shouldShowToast() {
		return false;
	}

	@Override
	public int getTitleRes() {
		return R.string.switcher_autorotate;
	}

	@Override
	protected int getTypeRes() {
		return R.integer.switcher_type_autorotate;
	}
	
}
