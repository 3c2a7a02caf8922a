package unnamed;

import android.view.animation.Animation;

/**
 * Base of the folder animation listeners: only the end of an animation matters to them.
 */
abstract class AnimationEndListenerBase implements Animation.AnimationListener {

    AnimationEndListenerBase(FolderAnimator animator) {
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
