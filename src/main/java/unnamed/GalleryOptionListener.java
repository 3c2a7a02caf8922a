/*
 * Dialog click handler that applies the chosen entry's index as the gallery sort order and then
 * closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryOptionListener
    implements android.content.DialogInterface.OnClickListener
{

    private DrawerGalleryView view;

    public GalleryOptionListener(DrawerGalleryView drawergalleryview)
    {
        view = drawergalleryview;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        view.setGallerySortOrder(i);
        dialoginterface.dismiss();
    }
}
