/*
 * Reacts to the stages of an upgrade download for the version preference. On start it marks the
 * upgrade as running and disables the preference. On completion it ends the upgrade, re-enables
 * the preference, restores the version summary and hands the downloaded APK to the installer. On
 * error it ends the upgrade and either offers a retry dialog or shows a toast and re-enables the
 * preference.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.Log;

import net.renrira.launcher.R;
import net.renrira.launcher.WorkspaceSettingsActivity;

public final class UpgradeCallback implements DownloadListener {
    private WorkspaceSettingsActivity settingsActivity;
    private Preference preference;
    private Activity activity;
    private UpgradeInfo upgradeInfo;

    public UpgradeCallback(WorkspaceSettingsActivity settingsActivity,
            Preference preference, Activity activity, UpgradeInfo upgradeInfo) {
        this.settingsActivity = settingsActivity;
        this.preference = preference;
        this.activity = activity;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void onStart() {
        UpgradeManager.beginUpgrade();
        preference.setEnabled(false);
    }

    @Override
    public void onComplete() {
        UpgradeManager.endUpgrade();
        preference.setEnabled(true);
        preference.setSummary(settingsActivity.getResources().getString(R.string.settings_version_name)
                + WorkspaceSettingsActivity.fetchVersionName(settingsActivity));
        LauncherUtils.installApk(activity, UpgradeManager.getApkFile(upgradeInfo));
    }

    @Override
    public void onError(int errorType) {
        UpgradeManager.endUpgrade();

        int errorMessageId;

        // Error codes map to messages: 1 and 5 to a save-file error, 2 and 3 to a connection
        // error, and 7 to a validation error. Any other code gets the generic message and is
        // logged.
        switch (errorType) {
            case 1:
            case 5:
                errorMessageId = R.string.download_error_savefile;
                break;
            case 2:
            case 3:
                errorMessageId = R.string.download_error_connection;
                break;
            case 7:
                errorMessageId = R.string.download_error_validatefile;
                break;
            default:
                errorMessageId = R.string.download_error;
                Log.e("Launcher.LauncherSettings", "Error no is :" + errorType);
                break;
        }

        // A validation error (7) offers a retry dialog instead of a toast, but only while the
        // activity is not finishing. The preference is not re-enabled on this path.
        if (errorType == 7
                && !activity.isFinishing()) {
            UpgradeManager.showRetryDialog(activity, upgradeInfo, null,
                    WorkspaceSettingsActivity.createClickListener(settingsActivity, (Context) activity, preference),
                    WorkspaceSettingsActivity.createWallpaperListener(settingsActivity, activity, preference),
                    WorkspaceSettingsActivity.createPreferenceListener(settingsActivity, preference));
        } else {
            LauncherUtils.showToastResource(activity, errorMessageId);
            preference.setEnabled(true);
        }
    }
}
