/*
 * Turns a click on the item at position i into a VIEW image action on the gallery view. The item
 * is looked up with getItemAt on the view's current data source.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryAltItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    private DrawerGalleryView view;

    public GalleryAltItemClickListener(DrawerGalleryView drawergalleryview)
    {
        view = drawergalleryview;
    }

    public final void onItemClick(AdapterView adapterview, View view1, int i, long l)
    {
        view.onImageAction(MenuAction.VIEW, DrawerGalleryView.getDataSource(view).getItemAt(i));
    }
}
