/*
 * OK listener for the migration-failure dialog; it only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class MigrateFailedDialogListener implements DialogInterface.OnClickListener {
    MigrateFailedDialogListener(SettingsHandler settingsHandler) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
