/*
 * Menu-item click listener that applies the action fixed when the menu was built to the media item
 * captured with it. Returning true marks the click as handled, so it is not processed further.
 */
package unnamed;

import android.view.MenuItem;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryMenuItemListenerB implements MenuItem.OnMenuItemClickListener {
    private DrawerGalleryView gallery;

    private MenuAction action;

    private MediaItem item;

    public GalleryMenuItemListenerB(DrawerGalleryView drawergalleryview, MenuAction menuAction, MediaItem mediaitem) {
        gallery = drawergalleryview;
        action = menuAction;
        item = mediaitem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem) {
        gallery.onImageAction(action, item);
        return true;
    }
}
