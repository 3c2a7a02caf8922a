/*
 * Deletes one row, then sends updates to rows behind a second URI that come after the deleted
 * item. Each update carries only a decrease_column entry naming the column and a selection built
 * from the item's fields. A DrawerFolderInfo touches position among itemType 6 rows; any other
 * item touches position across all rows, then folder_position within its container.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

public final class ItemDeletionShifter implements Runnable {
    private ContentResolver resolver;
    private Uri uri;
    private ItemInfo item;
    private Uri uri2;

    public ItemDeletionShifter(ContentResolver cResolver, Uri uri,
            ItemInfo info, Uri uri2) {
        this.resolver = cResolver;
        this.uri = uri;
        item = info;
        this.uri2 = uri2;
    }

    public final void run() {
        resolver.delete(uri, null, null);
        ContentValues values = new ContentValues();
        if ((item instanceof DrawerFolderInfo)) {
            values.put("decrease_column", "position");
            resolver
                    .update(
                            uri2,
                            values,
                            "position > " + item.position + " and itemType = 6",
                            new String[0]);
        } else {
            values.put("decrease_column", "position");
            resolver.update(uri2, values,
                    "position > " + item.position, new String[0]);
            // The same ContentValues is reused, so this put replaces the earlier value and each
            // update names one column.
            values.put("decrease_column", "folder_position");
            // Deleting an item at folder_position 3 in container 12 selects rows in container 12
            // with folder_position 4 or higher.
            resolver.update(
                    uri2,
                    values,
                    "container = " + item.container + " and folder_position > "
                            + item.folderPosition, new String[0]);
        }
    }
}
