package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import net.renrira.launcher.clockweather.DefaultContentView;

/**
 * When the second half of a digit flip ends, the snapshot and the flipping image are hidden, so the
 * updated digits underneath show.
 */
public final class FlipEndListener implements Animation.AnimationListener {
    private final ImageView animation;
    private final ImageView snapshot;

    public FlipEndListener(DefaultContentView view, ImageView animation, ImageView snapshot) {
        this.animation = animation;
        this.snapshot = snapshot;
    }

    @Override
    public void onAnimationStart(Animation a) {
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }

    @Override
    public void onAnimationEnd(Animation a) {
        animation.setVisibility(View.GONE);
        snapshot.setVisibility(View.GONE);
    }
}
