package net.renrira.launcher.screenlock;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.ViewGroup;

import unnamed.Circle;
import unnamed.LockSmsHandler;
import unnamed.LockSmsObserver;
import unnamed.LockSmsThread;
import unnamed.LockStateListener;

/**
 * The target that counts unread messages; it opens messaging. It is shown while the count is above 0.
 */
public class LockSms extends Lock {
	private static final Uri CONTENT_URI = Uri.parse("content://sms");
	public final ContentResolver contentResolver;
	public final Handler handler = new LockSmsHandler(this);

	public LockSms(Context context, Circle activeArea, int lockId, ViewGroup linesContainer, LockStateListener listener) {
		super(context, activeArea, lockId, linesContainer, listener, android.R.drawable.sym_action_chat);
		contentResolver = context.getContentResolver();
		watchCount(CONTENT_URI, new LockSmsObserver(this, handler));
	}

	public static void setUnreadCount(LockSms lock, int count) {
		lock.count = count;
	}

	@Override
	public Intent getTargetIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING);
	}

	/** Counts again off the UI thread. */
	@Override
	public void refreshState() {
		new LockSmsThread(this).start();
	}
}
