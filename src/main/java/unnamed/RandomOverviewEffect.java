/*
 * An effect entry with order -1 that transforms nothing: both methods return false and leave t
 * untouched, so children and groups draw as they are.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import net.renrira.launcher.R;

final class RandomOverviewEffect extends OverviewEffect{

    RandomOverviewEffect(int id, int order, String key, String title,
            int iconRes) {
        super(1, -1, key, title, R.drawable.effect_overview_simple_random);
    }

    @Override
    public final boolean applyChildTransform(View child, Transformation t,
            float percent, int offset, boolean horizontal) {
        return false;
    }

    @Override
    public final boolean applyGroupTransform(ViewGroup group, View child,
            Transformation t, float percent, int offset, boolean horizontal) {
        return false;
    }
}
