/*
 * Waits until the lock view has been measured, then works out how far out the dots may go. It
 * takes the active-area radius and subtracts the distance from the lock's centre to its edge along
 * the lock's angle. It then builds the lock's LockDotsHolder with that distance and refreshes the
 * lock.
 */
package unnamed;

import android.view.ViewTreeObserver;

import net.renrira.launcher.screenlock.Lock;

public final class LockLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	
	private Lock lock;
	
	public LockLayoutPreDrawListener(Lock lock) {
		this.lock = lock;
	}

	@Override
	public final boolean onPreDraw() {
		lock.getViewTreeObserver().removeOnPreDrawListener(this);
		
		int radius = Lock.getActiveArea(lock).radius;
        int padding = lock.getMeasuredWidth()/2;
		
		// Turns the lock id into an angle between 0 and 359. For example, lock id 270 gives -90,
		// which becomes 270.
		int angle = (180 - Lock.getLockId(lock)) % 360;
		if (angle < 0) {
			angle += 360;
		}
		double angleInRadians = Math.toRadians(angle);
		// shorten the radius by the distance from the lock's centre to its edge along the angle
	    if (angle >= 135 && angle < 225) {
	        radius = radius - (int) (-padding / Math.cos(angleInRadians));
	    } else if (angle < 135 && angle >= 45) {
	        radius = radius - (int) (padding / Math.sin(angleInRadians));
	    } else if ((angle < 45 && angle >= 0) || (angle > 315 && angle <= 360)) {
	        radius =  radius - (int) (padding / Math.cos(angleInRadians));
	    } else {
	        radius = radius - (int) (-padding / Math.sin(angleInRadians));
	    }
		
		lock.linesController = new LockDotsHolder(lock, Lock.getLinesContainer(lock), 0, radius);
		lock.refreshState();
	    
		// Returning true lets this frame draw.
		return true;
	}
}
