package net.renrira.launcher.screenlock;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import unnamed.Circle;
import unnamed.LockStateListener;

/**
 * The plain unlock target. It shows its dots while no other target has news.
 */
public class LockUnlock extends Lock {
	private boolean locked = true;

	public LockUnlock(Context context, Circle activeArea, int lockId, ViewGroup linesContainer) {
		super(context, activeArea, lockId, linesContainer, null, android.R.drawable.ic_lock_lock);
	}

	public static void setLocked(LockUnlock unlock, boolean locked) {
		unlock.locked = locked;
	}

	@Override
	public Intent getTargetIntent() {
		return null;
	}

	@Override
	public void refreshState() {
		setLockShown(locked);
	}
}
