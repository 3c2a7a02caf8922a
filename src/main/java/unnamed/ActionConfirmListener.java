/*
 * Dialog button handler that, on any button press, downloads the given item as an online theme
 * through the settings activity. The ScreenLock passed in must actually be a ScreenLockTheme, or
 * the cast throws ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.WorkspaceSettingsActivity;

public final class ActionConfirmListener implements
        DialogInterface.OnClickListener {
    private WorkspaceSettingsActivity settingsActivity;
    private ScreenLock action;

    public ActionConfirmListener(WorkspaceSettingsActivity activity,
            ScreenLock action) {
        this.settingsActivity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WorkspaceSettingsActivity.downloadOnlineTheme(settingsActivity, (ScreenLockTheme) action);
    }
}
