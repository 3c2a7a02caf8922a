/*
 * OK listener for the upgrade-check error dialog; it only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class UpgradeErrorDialogListener implements DialogInterface.OnClickListener {
    UpgradeErrorDialogListener(SettingsHandler settingsHandler) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
