/*
 * Runnable that passes one stored GalleryItem to an ItemAddListener when run, so the add can be
 * scheduled; the gallery view argument is unused.
 */
package unnamed;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryAddRunnable implements Runnable
{
    private ItemAddListener callback;
    private GalleryItem item;
    public GalleryAddRunnable(DrawerGalleryView drawergalleryview, ItemAddListener itemaddlistener, GalleryItem galleryitem)
    {
        callback = itemaddlistener;
        item = galleryitem;
    }

    public final void run()
    {
        callback.onItemAdded(item);
    }
}
