package unnamed;

import android.view.View;
import android.view.animation.Animation;

import net.renrira.launcher.Workspace;

/**
 * Ends the slide of an icon that a drag moved aside: the icon is drawn at its new cell again.
 */
public final class ViewAnimationListener implements Animation.AnimationListener {
    private final Workspace workspace;
    private final View child;

    public ViewAnimationListener(Workspace workspace, View child) {
        this.workspace = workspace;
        this.child = child;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        child.clearAnimation();
        workspace.invalidate();
    }
}
