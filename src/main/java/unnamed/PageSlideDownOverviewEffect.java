/*
 * Fades each child page and slides it down by its height times |percent| while shifting it
 * sideways by offset.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import net.renrira.launcher.R;

final class PageSlideDownOverviewEffect extends OverviewEffect{
    PageSlideDownOverviewEffect(int id, int order, String key, String title,
            int iconRes) {
        super(9, 6, key, title, R.drawable.effect_overview_simple_page_slide_down);
    }

    @Override
    public final boolean applyChildTransform(View child, Transformation t,
            float percent, int offset, boolean horizontal) {
        final float cW = child.getMeasuredWidth();
        final float cH = child.getMeasuredHeight();
        final Matrix matrix = t.getMatrix();
        t.setAlpha(1.0f - Math.abs(percent));
        // With cH = 800 and percent -0.5, the page moves 400 down and is drawn at alpha 0.5.
        matrix.postTranslate(offset, cH*Math.abs(percent));
        
        // Alpha and matrix are both set, so the type must cover both.
        t.setTransformationType(Transformation.TYPE_BOTH);
        
        return true;
    }

    @Override
    public final boolean applyGroupTransform(ViewGroup group, View child,
            Transformation t, float percent, int offset, boolean horizontal) {
        return false;
    }
}
