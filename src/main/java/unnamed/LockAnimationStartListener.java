/*
 * Animation listener that resets the lock's lines as the animation starts and ignores end and
 * repeat. It pairs with LockAnimationEndListener, which starts the lines once the animation
 * finishes.
 */
package unnamed;

import android.view.animation.Animation;

import net.renrira.launcher.screenlock.Lock;

public final class LockAnimationStartListener implements Animation.AnimationListener {

	private Lock lock;

	public LockAnimationStartListener(Lock lock) {
		this.lock = lock;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		lock.resetLines();
	}

	@Override
	public final void onAnimationEnd(Animation animation) {

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}
}
