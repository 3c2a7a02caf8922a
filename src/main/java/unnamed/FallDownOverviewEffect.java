/*
 * Tilts each child page about its bottom centre by -45 degrees times percent and then shifts it by
 * offset. Nothing is done at group level.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import net.renrira.launcher.R;

/*
 * This is a fall down page transition
 */
final class FallDownOverviewEffect extends OverviewEffect{

    FallDownOverviewEffect(int id, int order, String key, String title,
            int iconRes) {
        super(5, 3, key, title, R.drawable.effect_overview_simple_fall_down);
    }
    
    @Override
    public final boolean applyChildTransform(View child, Transformation t,
            float percent, int offset, boolean horizontal) {
        final float cW = child.getMeasuredWidth();
        final float cH = child.getMeasuredHeight();
        final Matrix matrix = t.getMatrix();
        
        final float defaultRotation = 45.0f;
        
        // setRotate replaces whatever the matrix held, so a percent of 0.5 gives -22.5 degrees
        // about (cW/2, cH).
        matrix.setRotate(-percent*defaultRotation, cW/2, cH);
        
        // A zero offset adds no translation, and because only the matrix is set, alpha is
        // unchanged.
        if(offset != 0){
            matrix.postTranslate(offset, 0);
        }
        
        t.setTransformationType(Transformation.TYPE_MATRIX);
        
        return true;
    }


    @Override
    public final boolean applyGroupTransform(ViewGroup group, View child,
            Transformation t, float percent, int offset, boolean horizontal) {
        return false;
    }
}
