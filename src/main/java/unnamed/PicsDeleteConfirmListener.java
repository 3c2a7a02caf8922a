/*
 * Confirmation handler for deleting a picture in the picture viewer: the positive button deletes
 * the stored item through the activity, and any other button only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.drawer.DrawerPicsViewActivity;

public final class PicsDeleteConfirmListener implements DialogInterface.OnClickListener {
    private DrawerPicsViewActivity activity;
    private MediaItem item;

    public PicsDeleteConfirmListener(DrawerPicsViewActivity drawerpicsviewactivity, MediaItem mediaitem) {
        activity = drawerpicsviewactivity;
        item = mediaitem;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // -1 is DialogInterface.BUTTON_POSITIVE; this branch does not call dismiss itself.
        if (-1 == i) {
            DrawerPicsViewActivity.deleteItem(activity, item);
        }
        else {
            dialoginterface.dismiss();
        }
    }
}
