/*
 * Cancel handler for the reset dialog, run when the dialog is cancelled rather than confirmed. It
 * dismisses the dialog and refreshes the wallpaper type on the settings activity.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.WorkspaceSettingsActivity;

public final class ResetSettingsCancelListener implements DialogInterface.OnCancelListener {
    private WorkspaceSettingsActivity settingsActivity;

    public ResetSettingsCancelListener(WorkspaceSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        WorkspaceSettingsActivity.refreshWallpaperType(settingsActivity);
    }
}
