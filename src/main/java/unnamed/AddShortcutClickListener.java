/*
 * Handles the shortcut entry: it closes the add dialog and starts the launcher's shortcut picker,
 * passing 7 as given.
 */
package unnamed;

import android.view.View;

final class AddShortcutClickListener implements View.OnClickListener {
    private AddItemsDialog dialog;

    AddShortcutClickListener(AddItemsDialog addItemsDialog)
    {
        dialog = addItemsDialog;
    }

    public final void onClick(View view)
    {
        dialog.closeDialog();
        dialog.launcher.startPickShortcut(7);
    }
}
