/*
 * Background task that enables or disables the given Bluetooth adapter and returns the adapter
 * call's boolean result, boxed.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.os.AsyncTask;

final class BluetoothToggleTask extends AsyncTask<Void, Void, Object> {
	
	private BluetoothAdapter adapter;
	private boolean enable;

	/**
	 * The switcher argument is not kept; only the flag and adapter are stored.
	 */
	BluetoothToggleTask(BluetoothSwitcher switcher, boolean enable, BluetoothAdapter adapter) {
		super();
		this.enable = enable;
		this.adapter = adapter;
	}

	@Override
	protected Object doInBackground(Void... params) {
		Object object = null;
		if (enable) {
			object = adapter.enable();
		} else {
			object = adapter.disable();
		}
		return object;
	}
	

}
