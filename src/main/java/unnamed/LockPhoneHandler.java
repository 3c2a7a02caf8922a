/*
 * Handler that updates the phone lock's counter on message 0. LockPhoneThread sends that message
 * after counting missed calls off the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.screenlock.LockPhone;

public final class LockPhoneHandler extends Handler {
	
	private LockPhone phone;
	
	public LockPhoneHandler(LockPhone phone) {
		this.phone = phone;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			LockPhone.updateCounter(phone);
			break;
		}
	}
}
