/*
 * Named worker thread whose only job is to call DrawerGalleryView.onLoadingFinished, so that call
 * runs on this thread rather than on the thread that starts it.
 */
package unnamed;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryLoadThread extends Thread {
    private DrawerGalleryView gallery;

    public GalleryLoadThread(DrawerGalleryView drawergalleryview, String s) {
        super(s);
        gallery = drawergalleryview;
    }

    @Override
    public final void run() {
        DrawerGalleryView.onLoadingFinished(gallery);
    }
}
