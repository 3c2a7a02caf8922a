/*
 * Builds the long-press menu for an album row in the list by passing the menu and its
 * ContextMenuInfo to the gallery view's album context menu builder.
 */
package unnamed;

import android.view.ContextMenu;
import android.view.View;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryListContextMenuListener
    implements android.view.View.OnCreateContextMenuListener
{

    private DrawerGalleryView view;

    public GalleryListContextMenuListener(DrawerGalleryView drawergalleryview)
    {
        view = drawergalleryview;
    }

    public final void onCreateContextMenu(ContextMenu contextmenu, View view1, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        DrawerGalleryView.createAlbumContextMenu(view, contextmenu, contextmenuinfo);
    }
}
