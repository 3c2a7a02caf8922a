/*
 * Cancel listener for a settings dialog. When the dialog is cancelled it dismisses it and
 * refreshes the wallpaper type display, matching what RestoreConfirmListener does for the negative
 * button.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.WorkspaceSettingsActivity;

public final class SettingsCancelListener implements DialogInterface.OnCancelListener {
    private WorkspaceSettingsActivity settingsActivity;

    public SettingsCancelListener(WorkspaceSettingsActivity settings, String fileName) {
        settingsActivity = settings;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        WorkspaceSettingsActivity.refreshWallpaperType(settingsActivity);
    }
}
