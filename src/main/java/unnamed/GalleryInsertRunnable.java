/*
 * Runnable that passes one stored GalleryItem to an ItemAddListener's onItemAdded when run; the
 * gallery view argument is unused.
 */
package unnamed;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryInsertRunnable implements Runnable 
{

    private ItemAddListener callback;
    private GalleryItem item;
    public GalleryInsertRunnable(DrawerGalleryView drawergalleryview, ItemAddListener itemaddlistener, GalleryItem galleryitem )
    {
        callback = itemaddlistener;
        item = galleryitem;
    }

    public final void run()
    {
        callback.onItemAdded(item);
    }
}
