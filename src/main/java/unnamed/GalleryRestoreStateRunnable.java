/*
 * Runnable that applies the gallery view's saved gallery state to its current data source.
 */
package unnamed;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryRestoreStateRunnable implements Runnable
{
    private DrawerGalleryView view;
    public GalleryRestoreStateRunnable(DrawerGalleryView drawergalleryview)
    {
        view = drawergalleryview;
    }

    public final void run()
    {
        try
        {
            DrawerGalleryView.getDataSource(view).restoreState(DrawerGalleryView.getSavedGalleryState(view));
        }
        catch(Throwable throwable) { }
        // The saved state is cleared whether or not the restore succeeded.
        DrawerGalleryView.clearSavedGalleryState(view, null);
    }
}
