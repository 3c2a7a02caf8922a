/*
 * OK listener for the migration import-failure dialog; it only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class ImportFailedDialogListener implements DialogInterface.OnClickListener {
    ImportFailedDialogListener(SettingsHandler settingsHandler) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
