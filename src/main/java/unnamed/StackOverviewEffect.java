/*
 * Shrinks, fades and pushes right and slightly down only the child pages with positive percent,
 * adding offset. Pages at zero or negative percent get no transform and the method returns false
 * for them.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import net.renrira.launcher.R;

final class StackOverviewEffect extends OverviewEffect{
    StackOverviewEffect(int id, int order, String key, String title,
            int iconRes) {
        super(7, 4, key, title, R.drawable.effect_overview_simple_stack);
        
    }
    
    @Override
    public final boolean applyChildTransform(View child, Transformation t,
            float percent, int offset, boolean horizontal) {
        final float cW = child.getMeasuredWidth();
        final float cH = child.getMeasuredHeight();
        final Matrix matrix = t.getMatrix();
        
        final boolean invalidate;
        if (percent > 0){
            t.setAlpha(1.0f - percent);
            
            // Scale runs from 1 at percent 0 down to 0.6 at 1, and percent 0.5 gives 0.8.
            float scale = 0.6f + (1.0f - percent)*0.4f;
            
            // setScale replaces the matrix and scales about the top-left corner.
            matrix.setScale(scale, scale);
            
            // At scale 0.8, a 480 × 800 page moves 480 × 0.2 × 3 = 288 right plus offset and 800 ×
            // 0.2 × 0.5 = 80 down.
            matrix.postTranslate(cW * (1.0f - scale) * 3.0f + offset, cH * (1 - scale) * 0.5f);
            
            t.setTransformationType(Transformation.TYPE_BOTH);
            
            invalidate = true;
        } else {
            invalidate = false;
        }
        return invalidate;
    }

    @Override
    public final boolean applyGroupTransform(ViewGroup group, View child,
            Transformation t, float percent, int offset, boolean horizontal) {
        return false;
    }
}
