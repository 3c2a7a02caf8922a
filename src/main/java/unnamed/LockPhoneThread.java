/*
 * Background thread that counts missed calls, stores the count on the phone lock, and then
 * messages the lock's handler to show it.
 */
package unnamed;

import net.renrira.launcher.screenlock.LockPhone;

public final class LockPhoneThread extends Thread {
	
	private LockPhone phone;

	public LockPhoneThread(LockPhone phone) {
		this.phone = phone;
	}

	public final void run() {
		LockPhone.setMissedCount(phone, LauncherUtils.countMissedCalls(phone.contentResolver));
		phone.handler.sendEmptyMessage(0);
	}
}
