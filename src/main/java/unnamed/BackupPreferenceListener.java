/*
 * Starts a settings backup when its preference changes. If
 * WorkspaceSettingsActivity.checkBackupAvailable allows it, a progress dialog is shown and passed,
 * together with this listener, to a BackupThread. The thread reads activity and handler from here,
 * and reports its progress and outcome through that handler.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.preference.Preference;

import net.renrira.launcher.R;
import net.renrira.launcher.WorkspaceSettingsActivity;

/**
 * Workspace Settings -> 备份与恢复 -> 备份
 */
public final class BackupPreferenceListener implements Preference.OnPreferenceChangeListener {
    /**
     * Static, so one lock serialises backups started from every listener instance.
     */
    static Object backupLock = new Object();
    Activity activity;
    Handler handler;

    public BackupPreferenceListener(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public synchronized boolean onPreferenceChange(Preference preference,
            Object newValue) {
        // 检查当前能否备份
        if (WorkspaceSettingsActivity.checkBackupAvailable(activity, true) == true) {
            ProgressDialog pb = LauncherUtils.showProgressDialog(activity, activity.getResources().getText(
                            R.string.settings_backup_backup_title),
                    activity.getResources().getText(R.string.settings_backup_backup_message), true, false);
            // The thread dismisses the dialog; this method returns without waiting.
            new BackupThread(this, pb).start();
        }
        // Returns true even when the check fails, so the preference always accepts the new value.
        return true;
    }
}
