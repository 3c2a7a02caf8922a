/*
 * Yes button of the exit dialog: it relaunches the launcher using the owner's activity, without
 * touching the default home setting.
 */
package unnamed;

import android.content.DialogInterface;

final class ExitLauncherConfirmListener implements
        DialogInterface.OnClickListener {
    ExitLauncherConfirmListener(DefaultLauncherClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LauncherUtils.relaunchLauncher(owner.activity);
    }

    private DefaultLauncherClickListener owner;
}
