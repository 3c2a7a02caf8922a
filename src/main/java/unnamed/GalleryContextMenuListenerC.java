/*
 * Context-menu listener that builds the album context menu for its gallery through
 * DrawerGalleryView.createAlbumContextMenu. The menu and its menu info are passed on, and the
 * clicked view is ignored.
 */
package unnamed;

import android.view.ContextMenu;
import android.view.View;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryContextMenuListenerC implements View.OnCreateContextMenuListener {
    private DrawerGalleryView gallery;

    public GalleryContextMenuListenerC(DrawerGalleryView drawergalleryview) {
        gallery = drawergalleryview;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo) {
        DrawerGalleryView.createAlbumContextMenu(gallery, contextmenu, contextmenuinfo);
    }
}
