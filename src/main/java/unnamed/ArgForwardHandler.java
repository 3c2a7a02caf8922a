/*
 * Passes a message with what 100 on to the wrapped handler as a new message with what 10 and arg1
 * set to 1. Every other message is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ArgForwardHandler extends Handler{
	
	private Handler target;

	ArgForwardHandler(WallpaperController wallpaperController,
			Handler handler) {
		this.target = handler;
	}

	@Override
	public final void handleMessage(Message msg) {
		if ((this.target != null) && (msg.what == 100)) {
			Message forwardMsg = LauncherUtils.obtainMessage(
					this, 10, null, null);
			forwardMsg.arg1 = 1;
			this.target.sendMessage(forwardMsg);
		}
	}
	
}
