/*
 * Moves a highlight across the holder's dots in 250 ms steps and reposts itself on the holder's
 * handler. It stops when the tick limit is reached or the holder is stopped, and then removes the
 * dots.
 */
package unnamed;

import android.os.SystemClock;

import net.renrira.launcher.R;

public final class DotPulseRunnable implements Runnable {
	
	private LockDotsHolder dots;
	private int limit;
	private int ticks;
	
	public DotPulseRunnable(LockDotsHolder dots, int limit) {
		this.dots = dots;
		this.limit = limit;
		ticks = 0;
	}

	@Override
	public final void run() {
		long start = SystemClock.uptimeMillis();

		dots.dots[dots.currentIndex].setImageResource(R.drawable.screenlock_dot_soft);
		// Picks the dot from the clock, not from a counter. For example, uptime 1300 gives 1300 /
		// 250 = 5, and 5 % 3 = 2.
		dots.currentIndex = (int) ((start / 250) % dots.dots.length);
		dots.dots[dots.currentIndex].setImageResource(R.drawable.screenlock_dot_strong);
		
		// A negative limit means no tick limit. hideDots sets stopped, which also ends any run
		// that is already queued.
		if (limit >= 0 && ticks >= limit || dots.stopped) {
			 dots.hideDots();
		} else {
			ticks++;
			// Lines the next run up with the next 250 ms mark. At uptime 1300 the delay is 200 ms.
			dots.handler.postDelayed(this, 250 - (start % 250));
		}

	}
}
