/*
 * Background thread that looks up a media item's position in the gallery's data source and reports
 * the result to the gallery view's handler. A found item yields message code 2, built from the
 * item, with the index in arg1. A missing item, or any exception, yields code 3, and an exception
 * is also logged with the item's title.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryDeleteThread extends Thread {
    private DrawerGalleryView view;
    private MediaItem item;

    public GalleryDeleteThread(DrawerGalleryView drawergalleryview, MediaItem mediaitem) {
        super();
        view = drawergalleryview;
        item = mediaitem;
    }

    @Override
    public final void run() {
        try {
            int i = DrawerGalleryView.getDataSource(view).indexOf(item);
            // A negative index means the source does not hold the item, and it takes the code-3
            // path.
            if (i >= 0) {
                Message message = LauncherUtils.obtainMessage(DrawerGalleryView.getHandler(view), 2, null, item);
                message.arg1 = i;
                DrawerGalleryView.getHandler(view).sendMessage(message);
            }
            else {
                DrawerGalleryView.getHandler(view).sendEmptyMessage(3);
            }
        }
        catch (Exception exception) {
            Log.e("Launcher.DrawerGalleryView", (new StringBuilder("Failed to delete ")).append(item.getTitle()).toString(), exception);
            DrawerGalleryView.getHandler(view).sendEmptyMessage(3);
        }
    }
}
