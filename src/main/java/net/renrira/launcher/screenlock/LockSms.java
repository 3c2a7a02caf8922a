package net.renrira.launcher.screenlock;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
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
	private final ContentObserver observer = new LockSmsObserver(this, handler);
	private int count;

	public LockSms(Context context, Circle activeArea, int lockId, ViewGroup linesContainer, LockStateListener listener) {
		super(context, activeArea, lockId, linesContainer, listener, android.R.drawable.sym_action_chat);
		contentResolver = context.getContentResolver();
	}

	public static void setUnreadCount(LockSms lock, int count) {
		lock.count = count;
	}

	/** Shows the count read by the worker thread. */
	public static void updateCounter(LockSms lock) {
		lock.setText(lock.count > 0 ? String.valueOf(lock.count) : null);
		lock.setLockShown(lock.count > 0);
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

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			contentResolver.registerContentObserver(CONTENT_URI, true, observer);
		} catch (SecurityException e) {
			// no permission: the count stays as read
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		contentResolver.unregisterContentObserver(observer);
	}
}
