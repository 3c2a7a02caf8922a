/*
 * Turns numeric messages from backup, restore, upgrade-check and migration work into feedback on
 * the settings screen: toasts, preference enable states and OK dialogs. It shares the progress
 * dialog stored on WorkspaceSettingsActivity. Most dialog cases dismiss and clear that dialog
 * first, and case 9 stores a new one before starting a migration. Every dialog listener it creates
 * receives this handler, but only MigrateSuccessDialogListener keeps it, to reach
 * settingsActivity.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;

import java.util.List;

import net.renrira.launcher.R;
import net.renrira.launcher.WorkspaceSettingsActivity;
import net.renrira.launcher.preference.ClickActionPreference;

public final class SettingsHandler extends Handler {
    private Activity activity;
    private ClickActionPreference backupPreference;
    private ClickActionPreference restorePreference;
    private Preference migratePreference;

    /**
     * Package-private so MigrateSuccessDialogListener can finish this activity when its dialog is
     * confirmed.
     */
    final WorkspaceSettingsActivity settingsActivity;

    /**
     * Two activity references are kept: toasts, dialogs and preference refreshes use activity,
     * while strings and the stored dialog state come from settingsActivity.
     */
    public SettingsHandler(final WorkspaceSettingsActivity launcher, Activity activity, Preference homeMigratePreference, ClickActionPreference backupPreferences, ClickActionPreference restorePreferences) {
        this.settingsActivity = launcher;
        this.activity = activity;
        migratePreference = homeMigratePreference;
        backupPreference = backupPreferences;
        restorePreference = restorePreferences;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Codes not listed fall through with no effect.
        switch (msg.what) {
            // Rebuilds the migrate, backup and restore preferences through the activity's static
            // helper.
            case 1:
                WorkspaceSettingsActivity.refreshBackupPreferences(activity, migratePreference, backupPreference, restorePreference);
                break;

            case 2:
                LauncherUtils.showToastResource(activity, R.string.settings_backup_backup_success);
                break;

            case 3:
                LauncherUtils.showToastResource(activity, R.string.settings_backup_restore_success);
                LauncherUtils.launchLauncherFresh(activity);
                break;

            // The backup preference is disabled only when storage is reported unwritable. A
            // failure with writable storage leaves it enabled for a retry.
            case 4:
                LauncherUtils.showToastResource(activity, R.string.settings_backup_backup_fail);
                if (!LauncherUtils.isStorageWritable()) {
                    backupPreference.setEnabled(false);
                }
                break;

            // Mirrors case 4 for restore, but uses the mounted check rather than the writable
            // check.
            case 5:
                LauncherUtils.showToastResource(activity, R.string.settings_backup_restore_fail);
                if (!LauncherUtils.isStorageMounted()) {
                    restorePreference.setEnabled(false);
                }
                break;

            // Each dialog case first dismisses the stored progress dialog and sets the reference
            // to null. A later case or repeated message then sees null and skips the dismissal.
            case 6:
                if (WorkspaceSettingsActivity.getProgressDialog(settingsActivity) != null) {
                    LauncherUtils.dismissProgressDialog(
                            WorkspaceSettingsActivity.getProgressDialog(settingsActivity),
                            activity);
                    WorkspaceSettingsActivity.setProgressDialog(settingsActivity, null);
                }

                // With no upgrade info the case ends after the dismissal and shows no dialog.
                // Otherwise the upgrade dialog gets three listeners, each built around the version
                // preference.
                UpgradeInfo upgrade = WorkspaceSettingsActivity.getCurrentWallpaper(settingsActivity);
                if (upgrade != null) {
                    UpgradeManager.createUpgradeDialog(
                            activity,
                            false,
                            upgrade,
                            null,
                            WorkspaceSettingsActivity.createClickListener(settingsActivity, (Context) activity,
                                    WorkspaceSettingsActivity.getVersionPreference(settingsActivity)),
                            WorkspaceSettingsActivity.createWallpaperListener(settingsActivity,
                                    activity,
                                    WorkspaceSettingsActivity.getVersionPreference(settingsActivity)),
                            WorkspaceSettingsActivity.createPreferenceListener(settingsActivity,
                                    WorkspaceSettingsActivity.getVersionPreference(settingsActivity)));

                }
                break;

            case 7:
                if (WorkspaceSettingsActivity.getProgressDialog(settingsActivity) != null) {
                    LauncherUtils.dismissProgressDialog(
                            WorkspaceSettingsActivity.getProgressDialog(settingsActivity),
                            activity);
                    WorkspaceSettingsActivity.setProgressDialog(settingsActivity, null);
                }

                // Re-enabled before the dialog is shown, so the preference is usable again
                // whatever the user does with the dialog.
                WorkspaceSettingsActivity.getVersionPreference(settingsActivity).setEnabled(true);

                LauncherUtils.showPositiveDialog(activity,
                        settingsActivity.getString(R.string.settings_version_update),
                        settingsActivity.getString(R.string.settings_version_is_already_newest),
                        settingsActivity.getString(R.string.ok),
                        new NewestVersionDialogListener(this)
                );
                break;

            // Handles a failed upgrade check; the error code travels in the message's data bundle,
            // not in arg1.
            case 8:
                if (WorkspaceSettingsActivity.getProgressDialog(settingsActivity) != null) {
                    LauncherUtils.dismissProgressDialog(
                            WorkspaceSettingsActivity.getProgressDialog(settingsActivity),
                            activity);
                    WorkspaceSettingsActivity.setProgressDialog(settingsActivity, null);
                }

                WorkspaceSettingsActivity.getVersionPreference(settingsActivity).setEnabled(true);

                Bundle data = msg.getData();
                // Without the checkUpgradeError key, only the dismissal and the re-enable happen,
                // and no dialog is shown.
                if (data != null && data.containsKey("checkUpgradeError")) {
                    int resId;
                    // Example: code 1 shows the connection-failed text and 2 the server-error
                    // text. Code 3, or any other value such as 7, shows the generic checking-error
                    // text.
                    switch (data.getInt("checkUpgradeError")) {
                        case 1:
                            resId = R.string.download_checking_connection_failed;
                            break;

                        case 2:
                            resId = R.string.download_checking_connection_server_error;
                            break;

                        case 3:
                        default:
                            resId = R.string.download_checking_error;
                            break;
                    }

                    LauncherUtils.showPositiveDialog(activity,
                            settingsActivity.getString(R.string.settings_version_update),
                            settingsActivity.getString(resId),
                            settingsActivity.getString(R.string.ok),
                            new UpgradeErrorDialogListener(this)
                    );
                }
                break;

            case 9:
                if (WorkspaceSettingsActivity.getProgressDialog(settingsActivity) != null) {
                    LauncherUtils.dismissProgressDialog(
                            WorkspaceSettingsActivity.getProgressDialog(settingsActivity),
                            activity);
                    WorkspaceSettingsActivity.setProgressDialog(settingsActivity, null);
                }

                // msg.obj must be a List: a null object throws at isEmpty, and any other type
                // throws at the cast.
                List choices = (List) msg.obj;
                if (choices.isEmpty()) {
                    LauncherUtils.showToastResource(activity, R.string.settings_home_migrate_no_choice);
                } else {
                    // The new progress dialog is stored before startMigration receives it, so
                    // later cases that read the stored dialog can dismiss it.
                    WorkspaceSettingsActivity.setProgressDialog(settingsActivity, new ProgressDialog(activity));
                    FrequencySection.startMigration(activity,
                            this,
                            WorkspaceSettingsActivity.getProgressDialog(settingsActivity),
                            choices, false
                    );
                }
                break;

            // Reports a successful migration; arg1 and arg2 choose the refresh and the wording.
            case 100:
                if (WorkspaceSettingsActivity.getProgressDialog(settingsActivity) != null) {
                    LauncherUtils.dismissProgressDialog(
                            WorkspaceSettingsActivity.getProgressDialog(settingsActivity),
                            activity);
                    WorkspaceSettingsActivity.setProgressDialog(settingsActivity, null);
                }

                // arg1 equal to 1 triggers both the preference refresh and the has-backup wording;
                // any other arg1 uses the no-backup wording.
                if (msg.arg1 == 1) {
                    WorkspaceSettingsActivity.refreshBackupPreferences(activity, migratePreference, backupPreference, restorePreference);
                }

                String successMessage = null;
                if (msg.arg1 == 1) {
                    successMessage = settingsActivity.getString(R.string.settings_home_migrate_successful_message_has_backup);
                } else {
                    successMessage = settingsActivity.getString(R.string.settings_home_migrate_successful_message_no_backup);
                }
                // Example: arg1 1 with arg2 3 refreshes the preferences and shows the has-backup
                // text followed by the extra text. arg1 0 with arg2 0 shows only the no-backup
                // text.
                if (msg.arg2 == 3) {
                    successMessage += settingsActivity.getString(R.string.settings_home_migrate_successful_message_extra);
                }

                // Confirming this dialog finishes the settings activity through
                // MigrateSuccessDialogListener.
                LauncherUtils.showPositiveDialog(activity,
                        settingsActivity.getString(R.string.settings_home_migrate_successful_title),
                        successMessage,
                        settingsActivity.getString(R.string.ok),
                        new MigrateSuccessDialogListener(this)
                );
                break;

            // Shows a fixed failure message. 101 is also the code SettingsRestoreTask sends to the
            // activity's handler after a failed copy or a download error.
            case 101:
                if (WorkspaceSettingsActivity.getProgressDialog(settingsActivity) != null) {
                    LauncherUtils.dismissProgressDialog(
                            WorkspaceSettingsActivity.getProgressDialog(settingsActivity),
                            activity);
                    WorkspaceSettingsActivity.setProgressDialog(settingsActivity, null);
                }

                LauncherUtils.showPositiveDialog(activity,
                        settingsActivity.getString(R.string.settings_home_migrate_failed_title),
                        settingsActivity.getString(R.string.settings_home_migrate_failed_backup_message),
                        settingsActivity.getString(R.string.ok),
                        new MigrateFailedDialogListener(this)
                );
                break;

            case 102:
                if (WorkspaceSettingsActivity.getProgressDialog(settingsActivity) != null) {
                    LauncherUtils.dismissProgressDialog(
                            WorkspaceSettingsActivity.getProgressDialog(settingsActivity),
                            activity);
                    WorkspaceSettingsActivity.setProgressDialog(settingsActivity, null);
                }

                // As in case 100, arg1 equal to 1 refreshes the preferences even though the import
                // failed.
                if (msg.arg1 == 1) {
                    WorkspaceSettingsActivity.refreshBackupPreferences(activity, migratePreference, backupPreference, restorePreference);
                }

                String failedMessage = settingsActivity.getString(R.string.settings_home_migrate_failed_import_message);
                // arg2 picks an appended reason: 1 for no data to load, 2 for all data ignored.
                // Any other value leaves the base message alone.
                if (msg.arg2 == 1) {
                    failedMessage += settingsActivity.getString(R.string.settings_home_migrate_failed_import_message_no_data_to_load);
                } else if (msg.arg2 == 2) {
                    failedMessage += settingsActivity.getString(R.string.settings_home_migrate_failed_import_message_all_data_ignored);
                }

                LauncherUtils.showPositiveDialog(activity,
                        settingsActivity.getString(R.string.settings_home_migrate_failed_title),
                        failedMessage,
                        settingsActivity.getString(R.string.ok),
                        new ImportFailedDialogListener(this)
                );
                break;
        }
    }
}
