/*
 * Content observer that calls the phone lock's refreshState on every reported change, on the
 * handler passed to it.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import net.renrira.launcher.screenlock.LockPhone;

public final class LockPhoneObserver extends ContentObserver {
	
	private LockPhone phone;

	public LockPhoneObserver(LockPhone phone, Handler handler) {
		super(handler);
		this.phone = phone;
	}

	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		phone.refreshState();
	}
}
