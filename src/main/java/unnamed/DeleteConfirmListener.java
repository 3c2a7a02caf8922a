package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.DrawerAppsGrid;

public final class DeleteConfirmListener
        implements DialogInterface.OnClickListener {

    private DrawerFolderInfo item;
    private DrawerAppsGrid grid;

    public DeleteConfirmListener(DrawerAppsGrid grid, DrawerFolderInfo item) {
        this.grid = grid;
        this.item = item;
    }

    /**
     * Button clicked.
     *
     * @param dialog
     *            Current dialog.
     * @param which
     *            which button you clicked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button removes the folder from the grid. Any other button just
        // dismisses the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            grid.removeFolder(item);
        } else {
            dialog.dismiss();
        }
    }
}
