/*
 * Runnable that applies the gallery view's saved image state to its current data source.
 */
package unnamed;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryStateRunnable implements Runnable {

    private DrawerGalleryView view;

    public GalleryStateRunnable(DrawerGalleryView drawergalleryview) 
    {
        view = drawergalleryview;
    }

    public final void run() 
    {
        try 
        {
            DrawerGalleryView.getDataSource(view).restoreState(DrawerGalleryView.getSavedImageState(view));
        } 
        catch (Throwable throwable) { }
        // The saved state is cleared whether or not the restore succeeded.
        DrawerGalleryView.clearSavedImageState(view, null);
    }
}
