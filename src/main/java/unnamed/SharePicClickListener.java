/*
 * Handles the share button by asking the launcher for a screenshot; unlike the other entries it
 * does not close the add dialog first.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.Launcher;

final class SharePicClickListener implements View.OnClickListener {
    private AddItemsDialog dialog;

    SharePicClickListener(AddItemsDialog addItemsDialog)
    {
        dialog = addItemsDialog;
    }

    public final void onClick(View view) {
        Launcher.takeScreenshot(dialog.launcher);
    }
}
