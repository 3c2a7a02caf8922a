/*
 * Sets closeAnimDone on the shared FolderAnimator when its animation ends and posts a message;
 * FolderAnimHandler brings the folder to front once the open flag is also set.
 */
package unnamed;

import android.os.Message;
import android.view.animation.Animation;

public final class CloseAnimationListener extends AnimationEndListenerBase {
    private FolderAnimator animator;

    public CloseAnimationListener(FolderAnimator animator) {
        super(animator);
        this.animator = animator;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        animator.closeAnimDone = true;
        animator.handler.sendMessage(Message.obtain());
    }
}
