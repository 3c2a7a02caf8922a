/*
 * Handler for the settings activity that reacts only to message code 101. For that code it shows a
 * screen-lock download failure dialog whose OK button just dismisses it; every other code is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.R;
import net.renrira.launcher.WorkspaceSettingsActivity;

public final class SettingsMessageHandler extends Handler {
    private WorkspaceSettingsActivity activity;

    public SettingsMessageHandler(WorkspaceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Placing the default case first does not change dispatch: it still matches only codes
            // other than 101.
            default:
                break;
            case 101:
                LauncherUtils.showPositiveDialog(activity,
                        activity.getString(R.string.screenlock_downloadfailed_title),
                        activity.getString(R.string.screenlock_downloadfailed_message),
                        activity.getString(R.string.ok),
                        new DismissDialogListener(this));
                break;
        }

    }
}
