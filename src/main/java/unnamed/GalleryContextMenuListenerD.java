/*
 * Context-menu listener that builds the image context menu for its gallery through
 * DrawerGalleryView.createImageContextMenu. Only the menu and its menu info are used; the clicked
 * view is ignored.
 */
package unnamed;

import android.view.ContextMenu;
import android.view.View;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryContextMenuListenerD implements View.OnCreateContextMenuListener {
    private DrawerGalleryView gallery;

    public GalleryContextMenuListenerD(DrawerGalleryView drawergalleryview) {
        gallery = drawergalleryview;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo) {
        DrawerGalleryView.createImageContextMenu(gallery, contextmenu, contextmenuinfo);
    }
}
