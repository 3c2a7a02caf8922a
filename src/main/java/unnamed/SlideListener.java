package unnamed;

import net.renrira.launcher.util.MySlideView2;

/**
 * Receives each scroll step (a pixel delta) and each settled page (with its state) reported by a
 * MySlideView2.
 */
public abstract interface SlideListener
{
  public abstract void onPageChanged(MySlideView2 view, int delta);

  public abstract void onPageScrolled(MySlideView2 view, int state, int index);
}
