/*
 * On cancel, dismisses the dialog and then sets the launcher's stored alert dialog to null, so the
 * launcher no longer holds the cancelled one.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import net.renrira.launcher.Launcher;

public final class DialogCancelListener
        implements android.content.DialogInterface.OnCancelListener
{

    public DialogCancelListener(Launcher l)
    {
        launcher = l;
    }

    public final void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
        Launcher.clearAlertDialog(launcher, (AlertDialog) null);
    }

    private Launcher launcher;
}
