/*
 * Sets openAnimDone on the shared FolderAnimator when its animation ends and posts a message;
 * FolderAnimHandler brings the folder to front once the close flag is also set.
 */
package unnamed;

import android.os.Message;
import android.view.animation.Animation;

public final class OpenAnimationListener extends AnimationEndListenerBase {
    private FolderAnimator animator;

    public OpenAnimationListener(FolderAnimator animator) {
        super(animator);
        this.animator = animator;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        animator.openAnimDone = true;
        animator.handler.sendMessage(Message.obtain());
    }
}
