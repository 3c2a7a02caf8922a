/*
 * Confirmation handler for deleting a media item: the positive button asks the gallery view to
 * delete the stored item, and any other button only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryDeleteDialogListener implements DialogInterface.OnClickListener {
    private DrawerGalleryView view;
    private MediaItem item;

    public GalleryDeleteDialogListener(DrawerGalleryView drawergalleryview, MediaItem mediaitem) {
        view = drawergalleryview;
        item = mediaitem;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // -1 is DialogInterface.BUTTON_POSITIVE; this branch does not call dismiss itself.
        if (-1 == i) {
            view.deleteImage(item);
        }
        else {
            dialoginterface.dismiss();
        }
    }
}
