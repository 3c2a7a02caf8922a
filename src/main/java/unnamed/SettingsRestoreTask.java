/*
 * Download callback for a restore. On completion it rebuilds sourceFile from targetFile and
 * applies it through the settings activity. If the copy fails or the download errors, it deletes
 * sourceFile, refreshes the wallpaper type display and sends 101 to the activity's handler.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import net.renrira.launcher.WorkspaceSettingsActivity;

public final class SettingsRestoreTask implements DownloadListener {
    private ScreenLockTheme backupSource;
    private String backupName;
    private File sourceFile;
    private File targetFile;
    private WorkspaceSettingsActivity settingsActivity;

    public SettingsRestoreTask(WorkspaceSettingsActivity activity, File source, File target, ScreenLockTheme backup, String name) {
        settingsActivity = activity;
        sourceFile = source;
        targetFile = target;
        backupSource = backup;
        backupName = name;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onComplete() {
        // sourceFile is deleted before the copy, and it is the file passed to applyWallpaperFile
        // afterward.
        FileUtils2.delete(sourceFile);

        try {
            FileUtils2.copy(targetFile, sourceFile);

        } catch (IOException e) {
            // A failed copy may leave a partial sourceFile, so it is deleted again before
            // reporting; the return skips applying.
            FileUtils2.delete(sourceFile);
            settingsActivity.handler.sendEmptyMessage(101);
            WorkspaceSettingsActivity.refreshWallpaperType(settingsActivity);
            return;
        }

        WorkspaceSettingsActivity.applyWallpaperFile(settingsActivity, backupSource, backupName, sourceFile);
    }

    /**
     * The error code is not examined; every error takes the same cleanup path.
     */
    @Override
    public final void onError(int error) {
        FileUtils2.delete(sourceFile);
        WorkspaceSettingsActivity.refreshWallpaperType(settingsActivity);
        settingsActivity.handler.sendEmptyMessage(101);
    }
}
