/*
 * Dialog button handler: the positive button (-1, DialogInterface.BUTTON_POSITIVE) makes the
 * gallery send its media-mounted broadcast, and any other button only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class DeleteDialogListener implements DialogInterface.OnClickListener {
    private DrawerGalleryView gallery;

    public DeleteDialogListener(DrawerGalleryView drawergalleryview) {
        gallery = drawergalleryview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        if (i == -1) {
            gallery.sendMediaMountedBroadcast();
        } else {
            dialoginterface.dismiss();
        }
    }
}
