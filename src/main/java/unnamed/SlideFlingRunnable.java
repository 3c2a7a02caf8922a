/*
 * Animates a fling on a MySlideView2 by driving a Scroller with its own sine-shaped interpolator,
 * and afterwards hands the view's pending scroll to a SlideScrollRunnable. fling works out the
 * distance and phase, sets touch state 4 and posts this runnable. Each run applies the scroller's
 * step as a scroll offset and reposts itself while the touch state is still 4. Setting any other
 * touch state stops the loop at the next frame.
 */
package unnamed;

import android.view.animation.Interpolator;
import android.widget.Scroller;

import net.renrira.launcher.util.MySlideView2;

public final class SlideFlingRunnable implements Interpolator, Runnable {
   private MySlideView2 view;
   private Scroller scroller;
   private int lastX;
   /**
    * Lies between 0 and 1/3, because travelled is capped at half the distance and asin(0.5)·2/π =
    * 1/3.
    */
   private float phase;
   /**
    * This offset is added once to the first frame's step and then cleared.
    */
   private int pendingOffset;

   public SlideFlingRunnable(MySlideView2 myView2) {
      this.view = myView2;
      this.scroller = new Scroller(this.view.getContext(), this);
   }

   public final float getInterpolation(float t) {
      // Maps t from 0 to 1 onto sin((phase + t)·π/2); with phase 0 the curve rises from 0 to 1 and
      // slows down toward the end.
      return (float)Math.sin((double)((this.phase + t) * 3.141592653589793D / 2.0D));
   }

   // Derives the fling distance from the velocity and starts the phase of the
   // sine curve at the already travelled offset.
   public final void fling(int velocity, int maxDistance, int offset) {
      boolean forward = velocity > 0;
      // Computes distance as |velocity|·2·duration/π/1000. For example, velocity 1000 with a 300
      // duration gives 600000/π/1000 ≈ 190, which is then capped at maxDistance.
      int distance = (int)(Math.abs(velocity) * (MySlideView2.getFlingDuration(this.view) * 2) / 3.141592653589793D / 1000.0D);
      if(distance > maxDistance) {
         distance = maxDistance;
      }

      int travelled = Math.abs(offset);
      // For example, with distance 190 and offset 120, travelled is capped to 95, so the asin
      // argument below is at most 0.5.
      if(travelled * 2 > distance) {
         travelled = distance / 2;
      }

      if(forward) {
         this.pendingOffset = travelled;
      } else {
         this.pendingOffset = -travelled;
      }

      // For example, travelled 95 out of 190 gives asin(0.5)·2/π = 1/3, so the curve starts a
      // third of the way along.
      this.phase = (float)(Math.asin((float)travelled / distance) * 2.0D / 3.141592653589793D);
      if(!forward) {
         distance = -distance;
      }

      int startX;
      // Only the frame-to-frame differences of currX are used, so this start value does not move
      // the view.
      if(distance < 0) {
         startX = Integer.MAX_VALUE;
      } else {
         startX = 0;
      }

      this.lastX = startX;
      MySlideView2.setTouchState(this.view, 4);
      this.scroller.startScroll(startX, 0, distance, 0, MySlideView2.getFlingDuration(this.view));
      this.view.post(this);
   }

   public final void run() {
      if(MySlideView2.getTouchState(this.view) == 4) {
         if(this.view.getChildCount() == 0) {
            // With no children there is nothing to move, so the loop ends with touch state -1 and
            // onScrollFinished(0).
            MySlideView2.setTouchState(this.view, -1);
            this.view.onScrollFinished(0);
         } else {
            Scroller scroller = this.scroller;
            boolean more = this.scroller.computeScrollOffset();
            int currX = scroller.getCurrX();
            // For a forward fling currX grows, so delta is negative and scrollByOffset(-delta)
            // moves by a positive amount.
            int delta = this.lastX - currX;
            if(this.pendingOffset != 0) {
               delta += this.pendingOffset;
               this.pendingOffset = 0;
            }

            this.view.scrollByOffset(-delta);
            this.view.invalidate();
            if(more) {
               this.lastX = currX;
               this.view.post(this);
            } else {
               // The scroll runnable is created once and stored on the view, then given the view's
               // pending scroll distance.
               if(MySlideView2.getScrollRunnable(this.view) == null) {
                  MySlideView2.setScrollRunnable(this.view, new SlideScrollRunnable(this.view));
               }

               MySlideView2.getScrollRunnable(this.view).scroll(MySlideView2.getPendingScroll(this.view));
            }
         }
      }

   }
}
