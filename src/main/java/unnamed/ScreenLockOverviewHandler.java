/*
 * Refreshes the screen lock overview list on the main thread when message 1 arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.theme.ScreenLockOverview;

public final class ScreenLockOverviewHandler extends Handler {
	private ScreenLockOverview overview;

	public ScreenLockOverviewHandler(ScreenLockOverview overview) {
		this.overview = overview;
	}

	@Override
	public final void handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped, so no closing screen
        // gets rebound.
        if (!this.overview.isFinishing()) {
            switch (msg.what) {
                case 1 :
                    ScreenLockOverview.getAdapter(overview).notifyDataSetChanged();
                    break;
                default :
                    break;
            }
        }
    }
}
