/*
 * Turns each child page about a vertical axis by up to 90 degrees and then shifts it by offset.
 * The pivot is the left edge at half height for negative percent and the right edge otherwise. It
 * borrows the shared EffectManager camera, saving and restoring it around each use.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import net.renrira.launcher.R;

final class CubeOutsideOverviewEffect extends OverviewEffect {
    CubeOutsideOverviewEffect(int id, int order, String key, String title,
            int iconRes) {
        super(3, 1, key, title, R.drawable.effect_overview_simple_cube_outside);
    }

    @Override
    public final boolean applyChildTransform(View child, Transformation t,
            float percent, int offset, boolean horizontal) {
        final float cW = child.getMeasuredWidth();
        final float cH = child.getMeasuredHeight();
        final Matrix matrix = t.getMatrix();
        
        float rotation = -90.0f;
        EffectManager.camera.save();
        // A percent of 0.5 turns the page by -45 degrees, and 1 turns it edge-on at -90.
        EffectManager.camera.rotateY(percent * rotation);
        
        EffectManager.camera.getMatrix(matrix);
        // Restoring right after copying the matrix keeps this turn out of the next call that uses
        // the shared camera.
        EffectManager.camera.restore();
        
        if (percent < 0){
            // The pre-translate moves the left edge at half height to the origin before the turn,
            // and the post-translate moves it back and adds offset.
            matrix.preTranslate(0.0f, -cH / 2);
            
            matrix.postTranslate(offset, cH / 2);
            
        } else {
            // Here the pivot is the right edge at half height, cW in from the left.
            matrix.preTranslate(-cW, -cH / 2);
            
            matrix.postTranslate(cW + offset, cH / 2); 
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
