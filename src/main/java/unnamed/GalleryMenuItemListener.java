/*
 * Menu-item click listener that applies the action fixed when the menu was built to the album
 * captured with it. Returning true marks the click as handled, so it is not processed further.
 */
package unnamed;

import android.view.MenuItem;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryMenuItemListener implements MenuItem.OnMenuItemClickListener {
    private DrawerGalleryView gallery;

    private MenuAction action;

    private GalleryItem item;

    public GalleryMenuItemListener(DrawerGalleryView drawergalleryview, MenuAction menuAction, GalleryItem galleryItem) {
        gallery = drawergalleryview;
        action = menuAction;
        item = galleryItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem) {
        gallery.onAlbumAction(action, item);
        return true;
    }
}
