/*
 * Button handler for the reset dialog that does the same as its cancel handler: it dismisses the
 * dialog and refreshes the wallpaper type on the settings activity.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.WorkspaceSettingsActivity;

public final class ResetSettingsConfirmListener implements DialogInterface.OnClickListener {
    private WorkspaceSettingsActivity settingsActivity;

    public ResetSettingsConfirmListener(WorkspaceSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        WorkspaceSettingsActivity.refreshWallpaperType(settingsActivity);
    }
}
