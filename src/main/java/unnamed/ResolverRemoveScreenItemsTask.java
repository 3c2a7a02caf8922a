/*
 * Removes a workspace screen's rows in two passes: first rows whose container is the id of one of
 * the screen's itemType 2 rows, then the screen's own rows with container -100.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public final class ResolverRemoveScreenItemsTask implements Runnable {
    private int screenId;
    private ContentResolver resolver;
    private Uri uri;

    public ResolverRemoveScreenItemsTask(ContentResolver contentresolver, Uri contentUri, int i)
    {
        resolver = contentresolver;
        uri = contentUri;
        screenId = i;
    }

    public final void run()
    {
        // The ids must be gathered before the last delete removes those parent rows. For screen 3
        // holding such rows 12 and 15, the child delete selects "container in (12,15)".
        Cursor cursor = resolver.query(uri, new String[] { "_id" }, (new StringBuilder("screen = ")).append(screenId).append(" and container = -100 and itemType = ").append(2).toString(), null, null);
        if (cursor != null)
        {
            Set set = new HashSet();
            try
            {
                while (cursor.moveToNext())
                    set.add(Long.valueOf(cursor.getLong(0)));
            }
            finally
            {
                cursor.close();
            }
            if (!set.isEmpty())
                resolver.delete(uri, (new StringBuilder("container in (")).append(LauncherUtils.joinStrings(set, ",")).append(")").toString(), null);
        }
        // Runs even when the query returned null, so the screen's own rows are deleted in every
        // case.
        resolver.delete(uri, (new StringBuilder("screen = ")).append(screenId).append(" and container = -100").toString(), null);
    }
}
