/*
 * Starts the search migration. It shows a non-cancelable progress dialog, stores it on the
 * settings activity through setProgressDialog, then runs MigrateSearchThread, which reads this
 * listener's activity and handler and posts its result to that handler. The click always counts as
 * handled.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.preference.Preference;

import net.renrira.launcher.R;
import net.renrira.launcher.WorkspaceSettingsActivity;

public final class MigrateSearchClickListener implements
        Preference.OnPreferenceClickListener {
    public MigrateSearchClickListener(
            WorkspaceSettingsActivity settingsActivity, Activity activity,
            Handler handler) {
        this.settingsActivity = settingsActivity;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        WorkspaceSettingsActivity.setProgressDialog(settingsActivity,
                LauncherUtils.showProgressDialog(activity,
                        activity.getString(R.string.settings_home_migrate_search_title),
                        activity.getString(R.string.settings_home_migrate_search_message),
                        true, false));
        MigrateSearchThread migrateThread = new MigrateSearchThread(this);
        migrateThread.start();
        return true;
    }

    private WorkspaceSettingsActivity settingsActivity;
    /**
     * These fields are package-visible because MigrateSearchThread reads them.
     */
    final Activity activity;
    final Handler handler;
}
