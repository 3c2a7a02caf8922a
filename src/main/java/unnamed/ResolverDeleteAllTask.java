/*
 * A Runnable that deletes through the resolver with no selection, so what goes is set by the URI
 * and its provider alone.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

public final class ResolverDeleteAllTask implements Runnable {
    private Uri uri;
    private ContentResolver resolver;

    public ResolverDeleteAllTask(ContentResolver contentresolver, Uri contentUri)
    {
        resolver = contentresolver;
        uri = contentUri;
    }

    public final void run()
    {
        resolver.delete(uri, null, null);
    }
}
