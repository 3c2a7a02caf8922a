/*
 * Rotates a view about the horizontal axis through (centerX, centerY), interpolating both the
 * angle and a depth offset on each frame. initialize must run before any frame, because it creates
 * the Camera that applyTransformation uses.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the X axis between two specified
 * angles. This animation also adds a translation on the Z axis (depth) to
 * improve the effect.
 */
public final class FlipAnimation extends Animation {
    private final float startDegrees;
    private final float endDegrees;
    private final boolean reverse;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private Camera camera;

    public FlipAnimation(float startDegree, float endDegree, float centerX, float centerY,float depthZ, boolean reverse) {
        this.startDegrees = startDegree;
        this.endDegrees = endDegree;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();

    }

    @Override
    protected final void applyTransformation(float inc, Transformation t) {
        float startDegrees = this.startDegrees;
        float targetDegrees = this.endDegrees;
        // Linear in the interpolated time: from 0 to 90, an inc of 0.5 gives 45 degrees.
        float degrees = startDegrees + (targetDegrees - startDegrees) * inc;
        float centerX = this.centerX;
        float centerY = this.centerY;
        Camera camera = this.camera;
        Matrix matrix = t.getMatrix();
        // save and restore keep this frame's translation and rotation from adding up into the next
        // frame.
        camera.save();
        // With reverse, the depth grows from 0 to depthZ, so the view recedes; otherwise it starts
        // at depthZ and comes back to 0.
        if (this.reverse) {
            camera.translate(0.0f, 0.0f, this.depthZ * inc);
        } else {
            camera.translate(0.0f, 0.0f, this.depthZ * (1.0f - inc));
        }
        camera.rotateX(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting by the center before and back after makes the rotation pivot on (centerX,
        // centerY) instead of the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
