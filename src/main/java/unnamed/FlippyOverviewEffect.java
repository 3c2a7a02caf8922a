/*
 * Turns each child page about a vertical axis by 75 degrees times percent, shrinks it toward half
 * size as |percent| grows, and shifts it by offset. The pivot is the left edge at half height for
 * negative percent and the right edge otherwise. The shared EffectManager camera is saved and
 * restored around its use.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import net.renrira.launcher.R;

final class FlippyOverviewEffect extends OverviewEffect{
    FlippyOverviewEffect(int id, int order, String key, String title,
                int iconRes){
        super(14, 7, key, title, R.drawable.effect_overview_simple_flippy);
    }

    @Override
    public final boolean applyChildTransform(View child, Transformation t,
            float percent, int offset, boolean horizontal) {
        final float cW = child.getMeasuredWidth();
        final float cH = child.getMeasuredHeight();
        final Matrix matrix = t.getMatrix();
        float rotation = 75.0f;
        EffectManager.camera.save();
        EffectManager.camera.rotateY(rotation*percent);
        
        EffectManager.camera.getMatrix(matrix);
        EffectManager.camera.restore();
        
        // Scale is 1 at percent 0, 0.75 at ±0.5 and 0.5 at ±1.
        float scale = 0.5f + 0.5f*(1.0f - Math.abs(percent));
        // preScale and the later preTranslate are both pre-concatenated, so points are moved to
        // the pivot, then scaled, then turned, and the shrink happens about the pivot edge.
        matrix.preScale(scale, scale);
        
        // For negative percent the pivot is the left edge at half height; otherwise it is the
        // right edge.
        if (percent < 0){
            matrix.preTranslate(0.0f, -cH / 2);
            
            matrix.postTranslate(offset, cH / 2);
            
        } else {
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
