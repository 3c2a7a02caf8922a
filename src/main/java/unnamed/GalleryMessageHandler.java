/*
 * Handles deletion results sent from worker threads and updates the gallery on the handler's own
 * thread. Any open progress dialog is dismissed and cleared first, for every message code. Code 1
 * removes a whole album item, code 2 removes the entry at index arg1, and code 3 reports a
 * failure. Other codes do nothing beyond closing the dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.R;
import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryMessageHandler extends Handler {
    private DrawerGalleryView gallery;

    public GalleryMessageHandler(DrawerGalleryView drawergalleryview) {
        gallery = drawergalleryview;
    }

    @Override
    public final void handleMessage(Message message) {
        if (DrawerGalleryView.getProgressDialog(gallery) != null) {
            LauncherUtils.dismissProgressDialog(DrawerGalleryView.getProgressDialog(gallery), gallery.getContext());
            DrawerGalleryView.clearProgressDialog(gallery, (ProgressDialog) null);
        }
        switch (message.what) {
            case 1:
                // obj must be the deleted GalleryItem; ImageDeleteThread sends it this way.
                DrawerGalleryView.getDataSource(gallery).removeItem((GalleryItem) message.obj);
                DrawerGalleryView.getDataSource(gallery).notifyChanged();
                LauncherUtils.showToastResource(gallery.getContext(), R.string.drawer_gallery_delete_successful);
                return;

            case 2:
                DrawerGalleryView.getDataSource(gallery).removeAt(message.arg1);
                // When the last entry is gone, isReady() is called instead of refreshing the list
                // and showing the success toast.
                if (DrawerGalleryView.getDataSource(gallery).getCount() == 0) {
                    gallery.isReady();
                } else {
                    DrawerGalleryView.getDataSource(gallery).notifyChanged();
                    LauncherUtils.showToastResource(gallery.getContext(), R.string.drawer_gallery_delete_successful);
                }
                return;

            case 3:
                LauncherUtils.showToastResource(gallery.getContext(), R.string.drawer_gallery_delete_failed);
                return;
        }
        return;
    }
}
