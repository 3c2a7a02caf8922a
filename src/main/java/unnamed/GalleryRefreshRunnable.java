/*
 * Runnable that shows the gallery's not-enough-space toast, so that showing it can be posted to a
 * handler or thread.
 */
package unnamed;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryRefreshRunnable implements Runnable {
    private DrawerGalleryView gallery;

    public GalleryRefreshRunnable(DrawerGalleryView drawergalleryview) {
        gallery = drawergalleryview;
    }

    @Override
    public final void run() {
        DrawerGalleryView.showNotEnoughSpaceToast(gallery);
    }
}
