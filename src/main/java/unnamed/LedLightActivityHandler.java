/*
 * Receives messages for LedLightCameraActivity. A message whose what is 1 calls its static
 * release() for the held activity, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.switcher.resolver.light.LedLightCameraActivity;

public final class LedLightActivityHandler extends Handler {

	private LedLightCameraActivity activity;

	public LedLightActivityHandler(LedLightCameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message mgs) {
		switch (mgs.what) {
		case 1:
			LedLightCameraActivity.release(activity);
			break;

		default:
			break;
		}
	}
}
