/*
 * Handles the add dialog's apps entry: it closes the dialog first, then asks the launcher to open
 * its app picker.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.Launcher;

final class AddAppsClickListener implements View.OnClickListener {
    private AddItemsDialog dialog;

    AddAppsClickListener(AddItemsDialog addItemsDialog)
    {
        dialog = addItemsDialog;
    }

    public final void onClick(View view)
    {
        dialog.closeDialog();
        Launcher.pickApps(dialog.launcher);
    }
}
