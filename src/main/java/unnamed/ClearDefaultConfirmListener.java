/*
 * Positive button of the clear-default dialog: it removes this package's preferred-activity
 * defaults, so it is no longer chosen as the default home, then relaunches the launcher from the
 * owner's activity.
 */
package unnamed;

import android.content.DialogInterface;

final class ClearDefaultConfirmListener implements
        DialogInterface.OnClickListener {
    ClearDefaultConfirmListener(DefaultLauncherClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.getPackageManager()
                .clearPackagePreferredActivities(
                        owner.settingsActivity.getPackageName());
        LauncherUtils.relaunchLauncher(owner.activity);
    }

    private DefaultLauncherClickListener owner;
}
