/*
 * Handles the wallpaper entry by closing the add dialog and opening the launcher's themes screen
 * rather than a separate picker.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.Launcher;

final class AddWallpaperClickListener implements View.OnClickListener {
    private AddItemsDialog dialog;

    AddWallpaperClickListener(AddItemsDialog addItemsDialog)
    {
        dialog = addItemsDialog;
    }

    public final void onClick(View view)
    {
        dialog.closeDialog();
        Launcher.openThemes(dialog.launcher);
    }
}
