/*
 * A Runnable that runs one resolver delete with no selection, leaving the URI and its provider to
 * decide which rows are removed.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

public final class ResolverDeleteTask implements Runnable {
    private Uri uri;
    private ContentResolver resolver;

    public ResolverDeleteTask(ContentResolver contentresolver, Uri contentUri)
    {
        resolver = contentresolver;
        uri = contentUri;
    }

    public final void run()
    {
        resolver.delete(uri, null, null);
    }
}
