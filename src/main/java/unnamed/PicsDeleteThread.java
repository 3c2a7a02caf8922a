/*
 * Background thread that removes a media item from the picture viewer's media list and reports the
 * outcome to the activity's handler. On success it sends code 1. If the list is null, or anything
 * throws, it sends code 2, and an exception is also logged with the item's title.
 */
package unnamed;

import android.util.Log;

import net.renrira.launcher.drawer.DrawerPicsViewActivity;

public final class PicsDeleteThread extends Thread {
    private DrawerPicsViewActivity activity;
    private MediaItem item;

    public PicsDeleteThread(DrawerPicsViewActivity drawerpicsviewactivity, MediaItem mediaitem) {
        super();
        activity = drawerpicsviewactivity;
        item = mediaitem;
    }

    @Override
    public final void run() {
        try {
            if (DrawerPicsViewActivity.getMediaList(activity) != null) {
                // The index comes from indexOf on the same list. Any exception from the removal
                // goes to the catch block below.
                DrawerPicsViewActivity.getMediaList(activity).removeAt(DrawerPicsViewActivity.getMediaList(activity).indexOf(item));
                // Only MediaItem2 items have an id to record, and the id is added to the
                // activity's removed-ids collection after the removal.
                if (item instanceof MediaItem2) {
                    DrawerPicsViewActivity.getRemovedIds(activity).add(Long.valueOf(((MediaItem2) item).getId()));
                }
                DrawerPicsViewActivity.getHandler(activity).sendEmptyMessage(1);
            }
            else {
                DrawerPicsViewActivity.getHandler(activity).sendEmptyMessage(2);
            }
        }
        catch (Exception exception) {
            Log.e("Launcher.DrawerPicsViewActivity", (new StringBuilder("Failed to delete ")).append(item.getTitle()).toString(), exception);
            DrawerPicsViewActivity.getHandler(activity).sendEmptyMessage(2);
        }
    }
}
