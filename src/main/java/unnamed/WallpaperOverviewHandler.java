/*
 * Receives messages for the wallpaper overview activity: what == 1 makes the overview adapter
 * recount its rows and redraw. Messages are dropped while the activity is finishing, so a closing
 * screen is not rebuilt.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.theme.WallpaperOverviewActivity;

public final class WallpaperOverviewHandler extends Handler {
    private WallpaperOverviewActivity activity;

    public WallpaperOverviewHandler(WallpaperOverviewActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        if (!activity.isFinishing())
            switch (message.what) {
            case 1:
                WallpaperOverviewActivity.getAdapter(activity).notifyDataSetChanged();
                break;
            }
    }
}
