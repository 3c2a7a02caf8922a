/*
 * Reports the result of applying a wallpaper on the preview screen. Every message first dismisses
 * the activity's progress dialog. what == 1 shows a success toast, returns RESULT_OK (-1) with the
 * extra "wallpaper_applied" set to true, and closes the activity. what == 2 shows a failure toast
 * and leaves the screen open.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.WallpaperPreviewActivity;

public final class WallpaperPreviewHandler extends Handler {
    private WallpaperPreviewActivity activity;

    public WallpaperPreviewHandler(WallpaperPreviewActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        LauncherUtils.dismissProgressDialog(WallpaperPreviewActivity.getProgressDialog(activity), activity);
        switch (message.what) {
        case 1:
            LauncherUtils.showToastResource(activity, R.string.theme_set_wallpaper_success);
            Intent intent = new Intent();
            intent.putExtra("wallpaper_applied", true);
            activity.setResult(-1, intent);
            activity.finish();
            break;
        case 2:
        	LauncherUtils.showToastResource(activity, R.string.theme_set_wallpaper_fail);
            break;
        }
    }
}
