/*
 * OK listener for the migration-success dialog. It dismisses the dialog, then finishes the
 * settings activity held by the given SettingsHandler.
 */
package unnamed;

import android.content.DialogInterface;

final class MigrateSuccessDialogListener implements DialogInterface.OnClickListener {
    private SettingsHandler handler;

    MigrateSuccessDialogListener(SettingsHandler settingsHandler) {
        handler = settingsHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.settingsActivity.finish();
    }
}
