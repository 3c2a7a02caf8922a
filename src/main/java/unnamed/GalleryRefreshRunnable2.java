/*
 * Runnable that calls the gallery view's onAlbumsLoaded when run, so the end of album loading can
 * be scheduled.
 */
package unnamed;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryRefreshRunnable2 implements Runnable 
{

    private DrawerGalleryView view;

    public GalleryRefreshRunnable2( DrawerGalleryView drawergalleryview )
    {
        view = drawergalleryview;
    }

    public final void run()
    {
        DrawerGalleryView.onAlbumsLoaded(view);
    }
}
