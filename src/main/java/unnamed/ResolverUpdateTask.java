/*
 * A Runnable that applies the given values through the resolver with no selection, so the URI and
 * its provider decide which rows change; it can be posted to run later.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

public final class ResolverUpdateTask
    implements Runnable
{

    public ResolverUpdateTask(ContentResolver contentresolver, Uri contentUri, ContentValues contentvalues)
    {
        resolver = contentresolver;
        uri = contentUri;
        values = contentvalues;
    }

    public final void run()
    {
        resolver.update(uri, values, null, null);
    }

    private Uri uri;
    private ContentValues values;
    private ContentResolver resolver;
}
