/*
 * OK handler of the no-network dialog: it re-enables the owner's version preference so another
 * upgrade check can be started, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.WorkspaceSettingsActivity;

final class CheckUpgradeDismissListener implements
        DialogInterface.OnClickListener {
    CheckUpgradeDismissListener(CheckUpgradeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WorkspaceSettingsActivity.getVersionPreference(owner.settingsActivity).setEnabled(true);
        dialog.dismiss();
    }

    private CheckUpgradeClickListener owner;
}
