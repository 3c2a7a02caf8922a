/*
 * Builds and owns a lock's three dot views, each tagged with its distance from the circle's
 * centre. It also holds the handler, the highlighted index and the stop flag that DotPulseRunnable
 * reads and changes. DotPositionListener places each dot, and hideDots stops the pulse and
 * detaches the dots.
 */
package unnamed;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.renrira.launcher.R;
import net.renrira.launcher.screenlock.Lock;

public final class LockDotsHolder {

	final static int numberOfDots = 3;
	public final Handler handler;
	public boolean stopped;
	public final ViewGroup container;
	public final ImageView[] dots;
	int currentIndex;
	final Lock lock;

	public LockDotsHolder(Lock lock, ViewGroup container, int start, int end) {
	    this.lock = lock;
		handler = new Handler();
		stopped = false;
		currentIndex = 0;
		this.container = container;

		// the given start is not used; the spacing is derived from end alone
		int spacing = end / numberOfDots / 2;
		
		start = spacing;
			
        // With end 300, the first spacing is 300 / 3 / 2 = 50 and start becomes 50. The new
        // spacing is (300 - 50 - 50) / 3 = 66.
        spacing = (end - spacing - start) / numberOfDots;
        
		dots = new ImageView[numberOfDots];
		for (int i = 0; i < numberOfDots; i++) {
			ImageView dot = new ImageView(Lock.getLockContext(lock));

			dot.setImageResource(R.drawable.screenlock_dot_soft);
			
			RelativeLayout.LayoutParams dotLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			// A value of 0 leaves centring off, so the margins that Circle.moveView sets later
			// decide where the dot goes.
			dotLayout.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			
			dot.setLayoutParams(dotLayout);
			
			int force = (i+1) * spacing;
			
			// Continuing the example, the dots get distances 116, 182 and 248, all below end.
			Integer position = start+force;
			
			dot.setTag(position);
			
			dots[i] = dot;
		}
	}

	/**
	 * Sets stopped before removing the dots, so a queued pulse run hides the dots and stops
	 * instead of reposting. Only dots whose parent is this container are removed.
	 */
	public final void hideDots() {
		stopped = true;
		for (ImageView child : dots) {
			if (child.getParent() == container) {
				container.removeView(child);
			}
		}
	}
}
