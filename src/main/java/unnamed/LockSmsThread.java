/*
 * Background thread that counts unread SMS, stores the count on the SMS lock, and then messages
 * its handler.
 */
package unnamed;

import net.renrira.launcher.screenlock.LockSms;

public final class LockSmsThread extends Thread {

	private LockSms sms;

	public LockSmsThread(LockSms sms) {
		this.sms = sms;
	}

	@Override
	public final void run() {
		LockSms.setUnreadCount(sms, LauncherUtils.countUnreadSms(sms.contentResolver));
		sms.handler.sendEmptyMessage(0);
	}
}
