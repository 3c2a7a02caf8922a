/*
 * OK listener for the already-newest-version dialog; it only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class NewestVersionDialogListener implements DialogInterface.OnClickListener {
    NewestVersionDialogListener(SettingsHandler settingsHandler) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
