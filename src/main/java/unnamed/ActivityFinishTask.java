/*
 * Timer task that finishes the brightness activity passed to its constructor when it fires.
 */
package unnamed;

import java.util.TimerTask;

import net.renrira.launcher.switcher.resolver.BrightnessResolverActivity;

/**
 * Task that finishes the brightness activity.
 */
public final class ActivityFinishTask extends TimerTask {
	private BrightnessResolverActivity activity;
	
	public ActivityFinishTask(BrightnessResolverActivity a) {
		super();
		activity = a;
	}
	
	@Override
	public void run() {
		// Cancelling first keeps a repeating schedule from running again.
		cancel();
		activity.finish();
	}

}
