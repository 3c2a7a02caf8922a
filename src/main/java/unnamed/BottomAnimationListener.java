/*
 * Marks the bottom half's closing slide as finished on the shared FolderAnimator, then posts a
 * message so FolderAnimHandler can check the flags.
 */
package unnamed;

import android.os.Message;
import android.view.animation.Animation;

final class BottomAnimationListener extends AnimationEndListenerBase {
    private FolderAnimator animator;

    BottomAnimationListener(FolderAnimator animator) {
        super(animator);
        this.animator = animator;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        animator.bottomAnimDone = true;
        animator.handler.sendMessage(Message.obtain());
    }
}
