package unnamed;

import net.renrira.launcher.util.MySlideView2;

/**
 * Receives page changes and scroll positions reported by a MySlideView2.
 */
public abstract interface SlideListener
{
  public abstract void onPageChanged(MySlideView2 view, int index);

  public abstract void onPageScrolled(MySlideView2 view, int scrollX, int paddingLeft);
}
