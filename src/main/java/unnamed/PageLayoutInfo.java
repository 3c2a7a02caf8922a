/*
 * Snapshots the current page's geometry in a MySlideView2 once, at construction: the view's center
 * in scroll coordinates, the current child's edges measured from pageLeft, and the widths of both
 * neighbours. The snap bounds are the midpoints of the neighbouring pages, placed as if they abut
 * the current one, pushed outward by the page spacing. Nothing is recomputed afterwards, so a
 * scroll or layout change needs a new instance.
 */
package unnamed;

import net.renrira.launcher.util.MySlideView2;

public final class PageLayoutInfo
{
  public final int currentCenter;
  public final int currentIndex;
  private int currentWidth;
  public final int currentLeft;
  public final int currentRight;
  public final int nextSnapBound;
  public final int nextWidth;
  public final int prevSnapBound;
  public final int prevWidth;
  private int scrollStart;
  private MySlideView2 view;
  public final int viewCenter;

  public PageLayoutInfo(MySlideView2 view)
  {
    this.view = view;
    this.scrollStart = this.view.getScrollX();
    this.viewCenter = this.scrollStart + MySlideView2.getContentWidth(this.view) / 2;
    this.currentIndex = this.view.getCurrentScreen();
    // An index past the last child yields width 0, so left, right and center all equal pageLeft.
    this.currentWidth = this.currentIndex >= this.view.getChildCount() ? 0 : this.view.getChildAt(this.currentIndex).getWidth();
    // -1 marks a missing neighbour, and the matching snap bound becomes Integer.MIN_VALUE or
    // MAX_VALUE so no position can pass it.
    this.prevWidth = this.currentIndex > 0 ? this.view.getChildAt(this.currentIndex - 1).getWidth() : -1;
    this.nextWidth = this.currentIndex < this.view.getChildCount() - 1 ? this.view.getChildAt(this.currentIndex + 1).getWidth() : -1;
    this.currentLeft = this.view.pageLeft;
    this.currentRight = this.view.pageLeft + this.currentWidth;
    this.currentCenter = this.view.pageLeft + this.currentWidth / 2;
    // Example: with pageLeft 1000, prevWidth 480 and spacing 20, this gives 1000 - 480 + 240 - 20
    // = 740.
    this.prevSnapBound = this.prevWidth < 0 ? Integer.MIN_VALUE
        : this.view.pageLeft - this.prevWidth + this.prevWidth / 2 - this.view.getPageSpacing();
    this.nextSnapBound = this.nextWidth < 0 ? Integer.MAX_VALUE
        : this.view.pageLeft + this.currentWidth + this.nextWidth / 2 + this.view.getPageSpacing();
  }
}
