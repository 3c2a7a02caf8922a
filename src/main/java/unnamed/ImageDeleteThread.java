/*
 * Worker thread that deletes an album. It empties the album's media list from the end and, for a
 * file-backed album, may delete the folder as well. The result goes to the gallery's handler:
 * message 1 carrying the album on success, or empty message 3 when a check fails or an exception
 * is thrown.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import java.io.File;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class ImageDeleteThread extends Thread {
    private DrawerGalleryView gallery;

    private GalleryItem item;

    public ImageDeleteThread(DrawerGalleryView drawergalleryview, GalleryItem galleryItem) {
        gallery = drawergalleryview;
        item = galleryItem;
    }

    @Override
    public final void run() {
        try {
            int count = item.mediaList.getCount();
            MediaItem firstItem = item.mediaList.getItem(0);
            boolean flag = false;
            File dir = null;
            // Only the first entry's file is checked, and only for non-virtual items. Virtual
            // albums skip all file checks and never delete a folder.
            if (!FileTypeUtils.isVirtual(firstItem)) {
                File file = new File(firstItem.getFilePath());
                if (!file.exists() || file.isDirectory()) {
                    DrawerGalleryView.getHandler(gallery).sendEmptyMessage(3);
                    return;
                }
                dir = new File(file.getParent());
                if (!dir.isDirectory()) {
                    DrawerGalleryView.getHandler(gallery).sendEmptyMessage(3);
                    return;
                }
                // The folder is removed as well when it holds nothing besides these items
                flag = dir.list().length <= count;
            }
            // Removal runs from the last index down, so earlier indices do not shift while entries
            // are removed.
            count--;
            for (int i = count; i >= 0; i--)
                item.mediaList.removeAt(i);

            if (flag)
                FileUtils2.delete(dir);
            Message message = LauncherUtils.obtainMessage(DrawerGalleryView.getHandler(gallery), 1, null, item);
            DrawerGalleryView.getHandler(gallery).sendMessage(message);
        } catch (Exception e) {
            Log.e("Launcher.DrawerGalleryView", "Failed to delete " + item.name, e);
            DrawerGalleryView.getHandler(gallery).sendEmptyMessage(3);
        }
    }
}
