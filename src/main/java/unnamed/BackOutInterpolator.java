/*
 * Maps animation progress onto a back-out curve that is 0 at t = 0 and 1 at t = 1 and overshoots
 * past 1 in between, with tension setting the overshoot.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class BackOutInterpolator implements Interpolator {

    private float tension = 1.3f;

    public final void setTension(int tension) {
        // A tension of 2 gives 0.65, and zero or negative input restores 1.3.
        this.tension = tension > 0 ? 1.3f / (float)tension : 1.3f;
    }

    public final void resetTension() {
        // At 0 the curve becomes u³ + 1, an ease-out with no overshoot.
        tension = 0.0f;
    }

    public final float getInterpolation(float t) {
        t -= 1.0f;
        // With u = t - 1, the default 1.3 and t = 0.5: u = -0.5, u² = 0.25, 2.3 × -0.5 + 1.3 =
        // 0.15, so the result is 1.0375.
        return t * t * ((1.0f + tension) * t + tension) + 1.0f;
    }
}
