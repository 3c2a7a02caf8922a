/*
 * Confirmation handler for excluding an album from the gallery: the positive button excludes the
 * stored item through the gallery view, and any other button only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryDeleteConfirmListener implements DialogInterface.OnClickListener {
    private DrawerGalleryView view;
    private GalleryItem item;

    public GalleryDeleteConfirmListener(DrawerGalleryView drawergalleryview, GalleryItem galleryitem) {
        view = drawergalleryview;
        item = galleryitem;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // -1 is DialogInterface.BUTTON_POSITIVE; this branch does not call dismiss itself.
        if (-1 == i) {
            DrawerGalleryView.excludeAlbum(view, item);
        }
        else {
            dialoginterface.dismiss();
        }
    }
}
