package unnamed;

import android.content.DialogInterface;

import java.io.File;

import net.renrira.launcher.WorkspaceSettingsActivity;

public final class RestoreConfirmListener implements DialogInterface.OnClickListener {
    private File file;
    private String name;
    private WorkspaceSettingsActivity settingsActivity;

    public RestoreConfirmListener(WorkspaceSettingsActivity settings, File restoreFile, String fileName) {
        settingsActivity = settings;
        file = restoreFile;
        name = fileName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Positive keeps the file as pending and uninstalls the old package (request 3 installs
        // the file); negative dismisses and resets the wallpaper type display; any other button
        // does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            WorkspaceSettingsActivity.setPendingFile(settingsActivity, file);
            LauncherUtils.startUninstallForResult(settingsActivity, name, 3);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
            WorkspaceSettingsActivity.refreshWallpaperType(settingsActivity);
        }
    }
}
