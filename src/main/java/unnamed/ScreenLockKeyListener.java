/*
 * Key listener that passes every key event from the view to the activity's dispatchKeyEvent and
 * returns that result as the handled flag.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import net.renrira.launcher.screenlock.ScreenLockActivity;

public final class ScreenLockKeyListener implements View.OnKeyListener {

	private ScreenLockActivity activity;

	public ScreenLockKeyListener(ScreenLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		return activity.dispatchKeyEvent(event);
	}
}
