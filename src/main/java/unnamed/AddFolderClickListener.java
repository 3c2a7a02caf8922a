/*
 * Handles the add dialog's folder entry by closing the dialog and starting the folder activity for
 * a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import net.renrira.launcher.AddUserFolder;

final class AddFolderClickListener implements View.OnClickListener {
    private AddItemsDialog dialog;

    AddFolderClickListener(AddItemsDialog addItemsDialog)
    {
        dialog = addItemsDialog;
    }

    public final void onClick(View view)
    {
        dialog.closeDialog();
        Intent intent = new Intent(dialog.launcher, AddUserFolder.class);
        // The menu path starts the same activity with target type 1, so this extra tells the two
        // requests apart along with the request code.
        intent.putExtra("intent_target_type", 0);
        dialog.launcher.startForResult(intent, 3);
    }
}
