/*
 * Scrolls a MySlideView2 by a given distance at constant speed, with a duration that grows
 * linearly with the distance. scroll sets touch state 4, starts the Scroller and posts this
 * runnable. run applies each frame's step and reposts itself until the scroller finishes.
 * Completion and an empty view both end through finish, which sets touch state -1 and calls
 * onScrollFinished(0).
 */
package unnamed;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import net.renrira.launcher.util.MySlideView2;

public final class SlideScrollRunnable implements Runnable {
   private MySlideView2 view;
   private Scroller scroller;
   private int lastX;

   public SlideScrollRunnable(MySlideView2 myView2) {
      this.view = myView2;
      LinearInterpolator linearInterpolator = new LinearInterpolator();
      this.scroller = new Scroller(myView2.getContext(), linearInterpolator);
   }

   private void finish() {
      MySlideView2.setTouchState(this.view, -1);
      this.view.onScrollFinished(0);
   }

   public final void scroll(int distance) {
      // For example, distance -120 with factor 2 and base 100 gives 120·2 + 100 = 340 ms, since
      // Scroller durations are in milliseconds.
      int duration = Math.abs(distance) * MySlideView2.getScrollDurationFactor(this.view) + MySlideView2.getScrollBaseDuration(this.view);
      int startX;
      if(distance < 0) {
         // For a negative distance currX counts down from Integer.MAX_VALUE; only the differences
         // between frames are applied to the view.
         startX = Integer.MAX_VALUE;
      } else {
         startX = 0;
      }

      this.lastX = startX;
      MySlideView2.setTouchState(this.view, 4);
      this.scroller.startScroll(startX, 0, distance, 0, duration);
      this.view.post(this);
   }

   public final void run() {
      // Any other touch state, set elsewhere, stops this loop without calling finish.
      if(MySlideView2.getTouchState(this.view) == 4) {
         if(this.view.getChildCount() == 0) {
            this.finish();
         } else {
            Scroller scroller = this.scroller;
            boolean more = this.scroller.computeScrollOffset();
            int currX = scroller.getCurrX();
            // This is the step since the previous frame, applied negated, so a positive distance
            // moves the view forward.
            int delta = this.lastX - currX;
            this.view.scrollByOffset(-delta);
            this.view.invalidate();
            if(more) {
               this.lastX = currX;
               this.view.post(this);
            } else {
               this.finish();
            }
         }
      }

   }
}
