/*
 * Fades each child page out as the size of percent grows and shifts it sideways by offset when
 * offset is non-zero. No group-level transform is applied.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import net.renrira.launcher.R;

final class CrossfadeOverviewEffect extends OverviewEffect{
    
    CrossfadeOverviewEffect(int id, int order, String key, String title,
            int iconRes) {
        // Id 4, order 2 and the icon are fixed here, and only key and title come from the
        // arguments.
        super(4, 2, key, title, R.drawable.effect_overview_simple_crossfade);
    }

    @Override
    public final boolean applyChildTransform(View child, Transformation t,
            float percent, int offset, boolean horizontal) {
        
        // A percent of 0.25 or -0.25 gives alpha 0.75, and 1 gives 0.
        final float alpha = 1.0f - Math.abs(percent);
        
        t.setAlpha(alpha);
        
        final Matrix matrix = t.getMatrix();
        
        // The matrix is declared only when there is a shift, so a zero offset keeps the transform
        // alpha-only.
        if (offset != 0){
            matrix.postTranslate(offset, 0.0f);
            
            t.setTransformationType(Transformation.TYPE_BOTH);
        } else {
            t.setTransformationType(Transformation.TYPE_ALPHA);
        }
        return true;
    }

    @Override
    public final boolean applyGroupTransform(ViewGroup group, View child,
            Transformation t, float percent, int offset, boolean horizontal) {
        return false;
    }
}
