/*
 * Turns a click on the album at position i into a VIEW album action on the gallery view. The album
 * is looked up with getItem on the view's current data source.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryGridItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    private DrawerGalleryView view;

    public GalleryGridItemClickListener(DrawerGalleryView drawergalleryview)
    {
        view = drawergalleryview;
    }

    public final void onItemClick(AdapterView adapterview, View view1, int i, long l)
    {
        view.onAlbumAction(MenuAction.VIEW, DrawerGalleryView.getDataSource(view).getItem(i));
    }
}
