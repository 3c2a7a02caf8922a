/*
 * Inserts one row at the AppHideListContract content URI and stores the new row's id in the shared
 * IntentHolder.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

public final class ItemInsertRunnable implements Runnable {
    private ContentResolver resolver;
    private boolean notify;
    private ContentValues values;
    private IntentHolder holder;

    public ItemInsertRunnable(
            ContentResolver resolver, boolean notify, ContentValues values,
            IntentHolder holder) {
        this.resolver = resolver;
        this.notify = notify;
        this.values = values;
        this.holder = holder;
    }

    public final void run() {
        Uri uri = resolver.insert(
                AppHideListContract.getContentUri(notify), values);
        // The id is the second path segment, so a returned path /table/42 gives 42. A null result
        // leaves holder.id unchanged, and a non-numeric segment makes parseInt throw.
        if (uri != null)
            holder.id = Integer.parseInt(uri.getPathSegments()
                    .get(1));
    }
}
