/*
 * Animation listener that starts the lock's lines when the animation ends and ignores start and
 * repeat. LockAnimationStartListener is its counterpart and resets the lines when an animation
 * begins.
 */
package unnamed;

import android.view.animation.Animation;

import net.renrira.launcher.screenlock.Lock;

public final class LockAnimationEndListener implements Animation.AnimationListener {

	private Lock lock;

	public LockAnimationEndListener(Lock lock) {
		this.lock = lock;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		lock.startLines();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
