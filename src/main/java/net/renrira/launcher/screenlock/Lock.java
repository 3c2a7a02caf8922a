package net.renrira.launcher.screenlock;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.Circle;
import unnamed.DotPositionListener;
import unnamed.DotPulseRunnable;
import unnamed.LockAnimationEndListener;
import unnamed.LockAnimationStartListener;
import unnamed.LockDotsHolder;
import unnamed.LockLayoutPreDrawListener;
import unnamed.LockStateListener;

/**
 * A target on the lock circle, at the angle lockId (degrees, 0 to the right, 90 down). While it
 * is "shown" (it has something to tell), a line of pulsing dots runs from the centre to it. The
 * orb dropped on it opens its target.
 */
public abstract class Lock extends TextView {
	private final Circle activeArea;
	private final int lockId;
	private final ViewGroup linesContainer;
	private final LockStateListener stateListener;
	private boolean lockShown;
	/** Created once the lock is laid out, see LockLayoutPreDrawListener. */
	public LockDotsHolder linesController;
	/** What a counting lock (missed calls, unread messages) shows; it is shown while above 0. */
	protected int count;
	private Uri countUri;
	private ContentObserver countObserver;

	protected Lock(Context context, Circle activeArea, int lockId, ViewGroup linesContainer,
			LockStateListener stateListener, int iconRes) {
		super(context);
		this.activeArea = activeArea;
		this.lockId = lockId;
		this.linesContainer = linesContainer;
		this.stateListener = stateListener;
		setGravity(Gravity.CENTER);
		setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
		getViewTreeObserver().addOnPreDrawListener(new LockLayoutPreDrawListener(this));
	}

	public static Circle getActiveArea(Lock lock) {
		return lock.activeArea;
	}

	public static int getLockId(Lock lock) {
		return lock.lockId;
	}

	public static Context getLockContext(Lock lock) {
		return lock.getContext();
	}

	public static ViewGroup getLinesContainer(Lock lock) {
		return lock.linesContainer;
	}

	/** While attached, observer hears of changes under uri, whose count the lock reads again. */
	protected final void watchCount(Uri uri, ContentObserver observer) {
		countUri = uri;
		countObserver = observer;
	}

	/** Shows the count read by the worker thread. */
	public static void updateCounter(Lock lock) {
		lock.setText(lock.count > 0 ? String.valueOf(lock.count) : null);
		lock.setLockShown(lock.count > 0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (countObserver == null)
			return;
		try {
			getContext().getContentResolver().registerContentObserver(countUri, true, countObserver);
		} catch (SecurityException e) {
			// no permission: the count stays as read
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (countObserver != null)
			getContext().getContentResolver().unregisterContentObserver(countObserver);
	}

	/** The activity this target opens, or null when dropping the orb here only unlocks. */
	public abstract Intent getTargetIntent();

	public boolean isLockShown() {
		return lockShown;
	}

	/** Sets whether this lock is shown, tells the listener and starts or stops its dots. */
	protected final void setLockShown(boolean shown) {
		boolean changed = shown != lockShown;
		lockShown = shown;
		if (changed && stateListener != null)
			stateListener.onLockStateChanged(this);
		showState();
	}

	/** Re-reads what this lock shows. */
	public void refreshState() {
		showState();
	}

	private void showState() {
		if (linesController == null)
			return;
		Animation animation;
		if (lockShown) {
			animation = new AlphaAnimation(0.5f, 1f);
			animation.setAnimationListener(new LockAnimationEndListener(this));
		} else {
			animation = new AlphaAnimation(1f, 1f);
			animation.setAnimationListener(new LockAnimationStartListener(this));
		}
		animation.setDuration(300);
		startAnimation(animation);
	}

	/** Puts the dots between the centre and this lock and starts their pulse. */
	public void startLines() {
		if (linesController == null || !lockShown)
			return;
		resetLines();
		linesController.stopped = false;
		for (ImageView dot : linesController.dots) {
			linesContainer.addView(dot);
			dot.getViewTreeObserver().addOnPreDrawListener(new DotPositionListener(linesController, dot));
		}
		linesController.handler.post(new DotPulseRunnable(linesController, -1));
	}

	public void resetLines() {
		if (linesController == null)
			return;
		linesController.handler.removeCallbacksAndMessages(null);
		linesController.hideDots();
	}
}
