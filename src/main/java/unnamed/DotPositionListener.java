/*
 * One-shot pre-draw hook that puts a dot on the lock's active-area circle. It uses the dot's
 * Integer tag as the distance from the centre and the lock id as the angle.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import net.renrira.launcher.screenlock.Lock;

public final class DotPositionListener implements ViewTreeObserver.OnPreDrawListener {
	
	private LockDotsHolder dots;
	private ImageView view;
	
	public DotPositionListener(LockDotsHolder dots, ImageView view) {
		this.dots = dots;
		this.view = view;
	}

	@Override
	public final boolean onPreDraw() {
		view.getViewTreeObserver().removeOnPreDrawListener(this);
		int position = (Integer) view.getTag();
		Lock.getActiveArea(dots.lock).placeOnCircle(view, position, Lock.getLockId(dots.lock));
		// The listener removes itself above, so this runs only once. Returning false cancels the
		// current draw, so the next frame shows the dot in its new place.
		return false;
	}
}
