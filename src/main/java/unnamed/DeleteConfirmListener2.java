/*
 * Dialog button handler for deleting an album. The positive button (-1,
 * DialogInterface.BUTTON_POSITIVE) asks the gallery to delete the album captured at construction,
 * and any other button only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    private DrawerGalleryView gallery;

    private GalleryItem item;

    public DeleteConfirmListener2(DrawerGalleryView drawergalleryview, GalleryItem galleryItem) {
        gallery = drawergalleryview;
        item = galleryItem;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        if (i == -1)
            gallery.deleteAlbum(item);
        else
            dialoginterface.dismiss();
    }
}
