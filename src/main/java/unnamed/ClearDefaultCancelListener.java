/*
 * Negative button of the clear-default dialog: it leaves the default home setting as it is and
 * only relaunches the launcher from the owner's activity.
 */
package unnamed;

import android.content.DialogInterface;

final class ClearDefaultCancelListener implements
        DialogInterface.OnClickListener {
    ClearDefaultCancelListener(DefaultLauncherClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LauncherUtils.relaunchLauncher(owner.activity);
    }

    private DefaultLauncherClickListener owner;
}
