/*
 * Runnable that fires a stored ChangeListener's onChanged when run; the gallery view argument is
 * unused.
 */
package unnamed;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryCallbackRunnable implements Runnable
{
    private ChangeListener callback;
    public GalleryCallbackRunnable(DrawerGalleryView drawergalleryview, ChangeListener changelistener)
    {
        
        callback = changelistener;
    }

    public final void run()
    {
        callback.onChanged();
    }
}
