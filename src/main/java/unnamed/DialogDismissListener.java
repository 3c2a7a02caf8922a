/*
 * Dialog button listener that dismisses the dialog for any button; the owner argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * A simple dismiss listener
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {

    DialogDismissListener(DialogOwner owner) {}

    @Override
    public final void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }
}
