/*
 * Sets topAnimDone when the top half's slide ends and posts a message; FolderAnimHandler finishes
 * the close teardown once the bottom slide is done too.
 */
package unnamed;

import android.os.Message;
import android.view.animation.Animation;

final class TopAnimationListener extends AnimationEndListenerBase {
    private FolderAnimator animator;

    TopAnimationListener(FolderAnimator animator) {
        super(animator);
        this.animator = animator;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        animator.topAnimDone = true;
        animator.handler.sendMessage(Message.obtain());
    }
}
