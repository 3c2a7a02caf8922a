/*
 * A TranslateAnimation that reports it changes only the transformation matrix and never the view's
 * bounds, so these queries describe a pure matrix move.
 */
package unnamed;

import android.view.animation.TranslateAnimation;

public final class SlideTranslateAnimation extends TranslateAnimation
{
  public SlideTranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue)
  {
    super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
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
