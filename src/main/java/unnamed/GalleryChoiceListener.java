/*
 * Dialog click handler that applies the chosen entry as the gallery view's image sort order and
 * then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryChoiceListener implements DialogInterface.OnClickListener 
{

        private DrawerGalleryView view;

        public GalleryChoiceListener( DrawerGalleryView drawergalleryview )
        {
            view = drawergalleryview;
        }

        public final void onClick(DialogInterface dialoginterface, int i)
        {
            // The index of the tapped entry is passed on unchanged, so the sort orders follow the
            // dialog's item order.
            view.setImageSortOrder(i);
            dialoginterface.dismiss();
        }
}
