/*
 * Bluetooth switcher over the default adapter: adapter states map to 0 off, 1 on, 2 turning on, 3
 * turning off and 4 for anything else. setEnabled hands the enable or disable call to a background
 * task, and the resulting state-changed broadcasts drive applyState through the same mapping.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import net.renrira.launcher.R;
import net.renrira.launcher.switcher.AbstractSwitcherView;

/**
 * Bluetooth switcher.
 */
public final class BluetoothSwitcher extends SwitcherBase {

	@SuppressWarnings("unused")
	private BluetoothSwitcher(Context context, AbstractSwitcherView view) {
		super(context, null);
	}

	public BluetoothSwitcher(Context context) {
		this(context, null);
	}

	@Override
	public int getIconForState(boolean on) {
		return on ? R.drawable.switcher_bluetooth_state_on : R.drawable.switcher_bluetooth_state_off;
	}

	@Override
	public int readSystemState(Context context) {
		final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		// A device without an adapter reads as 4.
		return btAdapter != null ? mapBluetoothState(btAdapter.getState()) : 4;
	}

	@Override
	public void setEnabled(Context context, boolean enabled) {
		final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		// Runs off the calling thread; the shown state follows the later state broadcasts rather
		// than this call.
		new BluetoothToggleTask(this, enabled, btAdapter).execute();
	}

	private static int mapBluetoothState(int state) {
		switch (state) {
		case BluetoothAdapter.STATE_OFF:
			return 0;
		case BluetoothAdapter.STATE_ON:
			return 1;
		case BluetoothAdapter.STATE_TURNING_OFF:
			return 3;
		case BluetoothAdapter.STATE_TURNING_ON:
			return 2;
		default:
			return 4;
		}
	}

	@Override
	public int getTitleRes() {
		return R.string.switcher_bluetooth;
	}

	@Override
	public void onStateChanged(Context context, Intent intent) {
		final String action = intent.getAction();
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			// A missing state extra gives -1, which maps to 4.
			final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
			applyState(context, mapBluetoothState(state));
		}
	}

	@Override
	public String getAction() {
		return BluetoothAdapter.ACTION_STATE_CHANGED;
	}

	@Override
	protected int getTypeRes() {
		return R.integer.switcher_type_bluetooth;
	}

}
