package unnamed;

import android.view.animation.Animation;

/**
 * Listener of a page slide that SlideController starts; nothing is left to do when it ends, since
 * the animation keeps the page at its end position.
 */
final class AnimationEndListener implements Animation.AnimationListener {
    private final SlideController controller;
    private final boolean hide;

    AnimationEndListener(SlideController controller, boolean hide) {
        this.controller = controller;
        this.hide = hide;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
    }
}
