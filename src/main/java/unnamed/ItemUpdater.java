/*
 * When run, writes the given values to the single row that ApplicationsContract addresses by the
 * item's id, with no selection clause.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;

public final class ItemUpdater implements Runnable {
    private ContentResolver resolver;
    private ItemInfo item;
    private boolean notify;
    private ContentValues values;

    public ItemUpdater(ContentResolver resolver,
            ItemInfo itemInfo, boolean notify, ContentValues values) {
        this.resolver = resolver;
        this.item = itemInfo;
        this.notify = notify;
        this.values = values;
    }

    public final void run() {
        // The id is read at run time, so it is the item's id at that moment that picks the row.
        resolver.update(
                ApplicationsContract.getContentUriForId(this.item.id, this.notify),
                this.values, null, null);
    }
}
