/*
 * Runs when the upgrade-check progress dialog is cancelled. It re-enables the version preference
 * and interrupts the check thread if it is still running, which makes UpgradeCheckThread drop a
 * successful result instead of posting it.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import net.renrira.launcher.WorkspaceSettingsActivity;

final class UpgradeCancelListener implements DialogInterface.OnCancelListener {
    UpgradeCancelListener(CheckUpgradeClickListener owner, Thread thread) {
        this.owner = owner;
        this.thread = thread;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        WorkspaceSettingsActivity.getVersionPreference(owner.settingsActivity).setEnabled(true);
        try {
            if (thread.isAlive()) {
                thread.interrupt();
            }
        } catch (Exception e) {
            Log.e("Launcher.LauncherSettings", "close background thread", e);
        }
    }

    private CheckUpgradeClickListener owner;
    private Thread thread;
}
