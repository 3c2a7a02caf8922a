/*
 * Button handler that only dismisses its dialog; the owner handler passed in is not kept.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(SettingsMessageHandler owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
