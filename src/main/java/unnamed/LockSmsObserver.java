/*
 * Content observer that calls the SMS lock's refreshState on every reported change, on the handler
 * passed to it.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import net.renrira.launcher.screenlock.LockSms;

public final class LockSmsObserver extends ContentObserver {

	private LockSms sms;

	public LockSmsObserver(LockSms sms, Handler handler) {
		super(handler);
		this.sms = sms;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		sms.refreshState();
	}
}
