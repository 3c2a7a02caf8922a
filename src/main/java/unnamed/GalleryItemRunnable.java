/*
 * Runnable that hands a stored GalleryData result to the gallery view's onImagesLoaded when run,
 * so that delivery can be scheduled.
 */
package unnamed;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryItemRunnable implements Runnable 
{

    private DrawerGalleryView view;
    private GalleryData data;

    public GalleryItemRunnable(DrawerGalleryView drawergalleryview, GalleryData gallerydata) 
    {
        view = drawergalleryview;
        data = gallerydata;
    }

    public final void run() 
    {
        DrawerGalleryView.onImagesLoaded(view, data);
    }
}
