/*
 * Handler that updates the SMS lock's counter on message 0. LockSmsThread sends that message after
 * counting unread messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.screenlock.LockSms;

public final class LockSmsHandler extends Handler {

	private LockSms sms;

	public LockSmsHandler(LockSms sms) {
		this.sms = sms;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			LockSms.updateCounter(sms);
			break;
		}
	}
}
