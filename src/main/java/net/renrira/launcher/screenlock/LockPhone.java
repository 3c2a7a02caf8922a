package net.renrira.launcher.screenlock;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.view.ViewGroup;

import unnamed.Circle;
import unnamed.LockPhoneHandler;
import unnamed.LockPhoneObserver;
import unnamed.LockPhoneThread;
import unnamed.LockStateListener;

/**
 * The target that counts missed calls; it opens the call log. It is shown while the count is above 0.
 */
public class LockPhone extends Lock {
	private static final Uri CONTENT_URI = CallLog.Calls.CONTENT_URI;
	public final ContentResolver contentResolver;
	public final Handler handler = new LockPhoneHandler(this);

	public LockPhone(Context context, Circle activeArea, int lockId, ViewGroup linesContainer, LockStateListener listener) {
		super(context, activeArea, lockId, linesContainer, listener, android.R.drawable.sym_action_call);
		contentResolver = context.getContentResolver();
		watchCount(CONTENT_URI, new LockPhoneObserver(this, handler));
	}

	public static void setMissedCount(LockPhone lock, int count) {
		lock.count = count;
	}

	@Override
	public Intent getTargetIntent() {
		return new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI);
	}

	/** Counts again off the UI thread. */
	@Override
	public void refreshState() {
		new LockPhoneThread(this).start();
	}
}
