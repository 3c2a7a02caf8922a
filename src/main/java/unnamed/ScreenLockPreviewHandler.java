/*
 * Handles messages for the screen lock preview on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.ScreenLockPreview;

public final class ScreenLockPreviewHandler extends Handler {
	private ScreenLockPreview activity;

	public ScreenLockPreviewHandler(ScreenLockPreview activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		// Message 100 dismisses the progress dialog, shows the success toast and closes the
		// preview; any other message is ignored and leaves the dialog up.
		case 100:
			LauncherUtils.dismissProgressDialog(ScreenLockPreview.getProgressDialog(activity),activity);
			LauncherUtils.showToastResource(activity, R.string.theme_set_screenlock_success);
			this.activity.finish();
			break;
		default:
			break;
		}
	}
}
