/*
 * An AnimationSet whose children keep their own interpolators, passing false to super, and that
 * reports a matrix-only change with no bounds change.
 */
package unnamed;

import android.view.animation.AnimationSet;

public final class TransformAnimationSet extends AnimationSet
{
  public TransformAnimationSet()
  {
    super(false);
  }

  public final boolean willChangeBounds()
  {
    return false;
  }

  public final boolean willChangeTransformationMatrix()
  {
    return true;
  }
}
