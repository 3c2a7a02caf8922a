/*
 * Fades each child page, slides it by its width times percent, turns it by 45 degrees times
 * percent about a vertical axis through its centre, and shifts it by offset. A page at percent
 * exactly 0 gets no transform.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import net.renrira.launcher.R;

final class RotateOverviewEffect extends OverviewEffect{
    RotateOverviewEffect(int id, int order, String key, String title,
            int iconRes) {
        super(8, 5, key, title, R.drawable.effect_overview_simple_rotate);
    }

    @Override
    public final boolean applyChildTransform(View child, Transformation t,
            float percent, int offset, boolean horizontal) {
        final float cW = child.getMeasuredWidth();
        final float cH = child.getMeasuredHeight();
        final Matrix matrix = t.getMatrix();
        
        final boolean invalidate;
        // At percent 0, nothing is set and false is returned.
        if(percent != 0){
            t.setAlpha(1.0f - Math.abs(percent));
            
            EffectManager.camera.save();
            // With percent 0.5 and cW = 480, the page slides 240, turns 22.5 degrees and draws at
            // alpha 0.5.
            EffectManager.camera.translate(percent * cW, 0.0f, 0.0f);
            EffectManager.camera.rotateY(45.0f * percent);
            
            EffectManager.camera.getMatrix(matrix);
            // Restoring the shared camera keeps this slide and turn out of the next effect call.
            EffectManager.camera.restore();
            
            // The pivot is the page centre: it is moved to the origin before the camera matrix and
            // back, plus offset, after it.
            matrix.preTranslate(-cW / 2, -cH / 2);
            
            matrix.postTranslate(cW / 2 + offset, cH / 2);
            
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
