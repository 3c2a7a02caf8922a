/*
 * Handles the default-launcher preference by asking how to leave the launcher. When the system's
 * default home activity belongs to this package, the dialog offers to clear that default
 * (ClearDefaultConfirmListener) or keep it (ClearDefaultCancelListener), and both choices relaunch
 * the launcher. Otherwise a yes/no exit dialog is shown, where yes relaunches through
 * ExitLauncherConfirmListener and no only closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.preference.Preference;

import net.renrira.launcher.R;
import net.renrira.launcher.WorkspaceSettingsActivity;

public final class DefaultLauncherClickListener implements
        Preference.OnPreferenceClickListener {

    public DefaultLauncherClickListener(
            WorkspaceSettingsActivity settingsActivity,
            Activity activity) {
        this.settingsActivity = settingsActivity;
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ResolveInfo ri = LauncherUtils.findDefaultHomeActivity(activity);

        // A null result means no default home is set, which takes the exit-dialog branch.
        if ((ri != null)
                && ri.activityInfo.packageName.equals(
                        settingsActivity.getPackageName())) {
            LauncherUtils.showTwoButtonDialog(activity,
                    activity.getString(R.string.notice_clear_default_title),
                    activity.getString(R.string.notice_clear_default_message),
                    activity.getString(R.string.btn_notice_clear_default),
                    new ClearDefaultConfirmListener(this),
                    activity.getString(R.string.btn_notice_not_clear_default),
                    new ClearDefaultCancelListener(this));
        } else {
            LauncherUtils.showTwoButtonDialog(activity,
                    activity.getString(R.string.notice_launcher_exit_title),
                    activity.getString(R.string.notice_launcher_exit_message),
                    activity.getString(android.R.string.yes),
                    new ExitLauncherConfirmListener(this),
                    activity.getString(android.R.string.no), null);
        }

        return true;
    }

    /**
     * These fields are package-visible so that the three dialog listeners can reach both objects.
     */
    final WorkspaceSettingsActivity settingsActivity;
    final Activity activity;
}
