/*
 * Animation listener that acts only when the animation ends. It then switches the tab host's
 * content from one view to another, passing the given Bundle state, and clears the indicator
 * animation; start and repeat events do nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import net.renrira.launcher.DrawerTabHost;

/**
 * Listens for Animation events
 */
public final class DrawerTabHostAnimationListener implements Animation.AnimationListener {
    private DrawerTabHost tabHost;
    private View fromView;
    private View toView;
    private Bundle state;

    public DrawerTabHostAnimationListener(DrawerTabHost host, View fromView, View toView, Bundle state) {
        this.tabHost = host;
        this.fromView = fromView;
        this.toView = toView;
        this.state = state;
    }

    @Override
    public final void onAnimationStart(Animation animation){}

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Switching waits for the end of the animation, so the content change never overlaps it.
        DrawerTabHost.switchContent(tabHost, fromView, toView, state);
        DrawerTabHost.clearIndicatorAnimation(tabHost, null);
    }

    @Override
    public final void onAnimationRepeat(Animation animation){}
}
