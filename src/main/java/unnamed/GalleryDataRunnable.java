/*
 * Runnable that delivers one stored GalleryData to an ItemSelectListener's onSelected when run;
 * the gallery view argument is unused.
 */
package unnamed;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryDataRunnable implements Runnable 
{
    private ItemSelectListener callback;
    private GalleryData data;

    public GalleryDataRunnable(DrawerGalleryView drawergalleryview, ItemSelectListener itemselectlistener, GalleryData gallerydata) 
    {
        callback = itemselectlistener;
        data = gallerydata;
    }

    public final void run() 
    {
        callback.onSelected(data);
    }
}
