/*
 * Receives messages for the icon background overview activity: what == 1 makes the activity's
 * adapter refresh its list, other codes do nothing, and no message is acted on once the activity
 * is finishing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.theme.IconBgOverviewActivity;

public final class IconBgOverviewHandler extends Handler {
    private IconBgOverviewActivity activity;

    public IconBgOverviewHandler(IconBgOverviewActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        if (!activity.isFinishing()) {
            switch (message.what) {
            case 1:
                IconBgOverviewActivity.getAdapter(activity).notifyDataSetChanged();
                break;
            }
        }
    }
}
