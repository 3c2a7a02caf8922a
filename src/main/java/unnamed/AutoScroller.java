/*
 * Drives a timed, linear horizontal scroll of a MySlideView2 by reposting itself to the view each
 * frame. startAutoScroll seeds the Scroller, sets the view's touch state to 4 and posts the first
 * frame. Each run feeds the movement since the last frame to trackMotionScroll, and reposts until
 * the Scroller ends or the view reports an edge. It then either hands off to the view's
 * SlideFlingRunnable or calls settle.
 */
package unnamed;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import net.renrira.launcher.util.MySlideView2;

public final class AutoScroller implements Runnable
{
  /**
   * Scroller x seen on the previous frame; subtracting the current x gives this frame's movement.
   */
  private int startX;
  private final Scroller scroller;
  private MySlideView2 slideView;
  
  public AutoScroller(MySlideView2 view)
  {
    this.slideView = view;
    LinearInterpolator interpolator = new LinearInterpolator();
    this.scroller = new Scroller(view.getContext(), interpolator);
  }
  
  /**
   * A non-zero pending count resumes the view's queued scroll instead of ending. Otherwise the
   * touch state drops to -1, the view finishes, and this runnable is removed so no queued frame
   * fires afterwards.
   */
  private void settle()
  {
    if (MySlideView2.getPendingScrollCount(this.slideView) != 0)
    {
      MySlideView2.continuePendingScroll(this.slideView);
    }
    else
    {
      MySlideView2.setTouchState(this.slideView, -1);
      this.slideView.finishScroll(0);
      this.slideView.removeCallbacks(this);
    }
  }
  
  public final void run()
  {
    // Acts only while the touch state is still 4, so anything that changes the state ends the loop
    // at its next frame.
    switch (MySlideView2.getTouchState(this.slideView))
    {
    case 4:
      Scroller localScroller = this.scroller;
      boolean more = localScroller.computeScrollOffset();
      int currX = localScroller.getCurrX();
      int delta = this.startX - currX;
      // limit each step to less than one page width
      int step = delta > 0
          ? Math.min(this.slideView.getWidth() - this.slideView.getPaddingRight() - this.slideView.getPaddingLeft() - 1, delta)
          : Math.max(-(this.slideView.getWidth() - this.slideView.getPaddingRight() - this.slideView.getPaddingLeft() - 1), delta);
      // For a positive deltaPadding currX grows, so delta is negative; a delta of -30 becomes step
      // -30 and the content moves by +30.
      boolean atEdge = this.slideView.trackMotionScroll(-step);
      if (more && !atEdge)
      {
        this.slideView.invalidate();
        this.startX = currX;
        this.slideView.post(this);
        break;
      }
      // Only a reached edge with both flags on and a non-zero direction starts a fling; every
      // other ending falls through to settle.
      if (atEdge && MySlideView2.isOverScrollEnabled(this.slideView) && MySlideView2.isEdgeFlingEnabled(this.slideView))
      {
        int direction = MySlideView2.getEdgeDirection(this.slideView);
        int remaining = 0 * (localScroller.getDuration() - localScroller.timePassed()) / localScroller.getDuration();
        if (MySlideView2.getFlingRunnable(this.slideView) == null)
          MySlideView2.setFlingRunnable(this.slideView, new SlideFlingRunnable(this.slideView));
        if (direction != 0)
        {
          MySlideView2.getFlingRunnable(this.slideView).fling(remaining, (this.slideView.getWidth() - this.slideView.getPaddingRight() - this.slideView.getPaddingLeft() - 1) / 2, direction);
          break;
        }
      }
      settle();
      break;
    default:
      break;
    }
  }
  
  public final void startAutoScroll(int deltaPadding, int duration)
  {
    // scrolling backwards starts from the far end so the offsets stay non-negative
    int i = deltaPadding < 0 ? Integer.MAX_VALUE : 0;
    this.startX = i;
    this.scroller.startScroll(i, 0, deltaPadding, 0, duration);
    MySlideView2.setTouchState(this.slideView, 4);
    this.slideView.post(this);
  }
}
