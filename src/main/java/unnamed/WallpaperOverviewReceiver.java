/*
 * Listens for broadcasts on behalf of the wallpaper overview. The activity's downloadDoneAction
 * refreshes the list immediately. The system WALLPAPER_CHANGED broadcast only sets the activity's
 * refresh flag. Other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.renrira.launcher.theme.WallpaperOverviewActivity;

public final class WallpaperOverviewReceiver extends BroadcastReceiver {
    private WallpaperOverviewActivity activity;

    public WallpaperOverviewReceiver(WallpaperOverviewActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        if (WallpaperOverviewActivity.downloadDoneAction.equals(intent.getAction())) {
            activity.refresh();
        } else if ("android.intent.action.WALLPAPER_CHANGED".equals(intent.getAction())) {
            WallpaperOverviewActivity.setNeedsRefresh(activity, true);
        }
    }
}
