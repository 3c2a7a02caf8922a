/*
 * Remembers whether the phone lock and the SMS lock are shown. It marks the unlock control as
 * locked only when neither one is shown, then refreshes it. A lock of any other type changes
 * neither flag but still triggers the update.
 */
package unnamed;

import net.renrira.launcher.screenlock.Lock;
import net.renrira.launcher.screenlock.LockPhone;
import net.renrira.launcher.screenlock.LockSms;
import net.renrira.launcher.screenlock.LockUnlock;

public class LockStateListener {

	final LockUnlock unlock;
	boolean phoneLocked;
	boolean smsLocked;
	
	public LockStateListener(LockUnlock unlock) {
		this.unlock = unlock;
		phoneLocked = false;
		smsLocked = false;
	}
	
	public void onLockStateChanged(Lock lock) {
		if (lock instanceof LockPhone) {
			phoneLocked = lock.isLockShown();
		} else if (lock instanceof LockSms) {
			smsLocked = lock.isLockShown();
		}
		
		LockUnlock.setLocked(unlock, !phoneLocked && !smsLocked);
		unlock.refreshState();
	}
}
