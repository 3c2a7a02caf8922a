/*
 * Exposes one URI as a gallery list containing a single item, the UriMediaItem built from it.
 * Lookups rely on index 0 and on identity with that item. removeAt(0) notifies the item and then
 * drops both the item and the URI. Bucket and date queries throw UnsupportedOperationException.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.HashMap;

public final class UriItemList implements GalleryData {

    private Uri mUri;
    private MediaItem mRoot;

    public UriItemList(ContentResolver cr, Uri uri) {
        mUri = uri;
        mRoot = new UriMediaItem(this, cr, uri);
    }

    @Override
    public final HashMap getBucketNames() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final HashMap getBucketDates() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final HashMap getBucketPaths() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final HashMap getBucketSortValues() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Long getLatestDate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getCount() {
        // Stays 1, and isEmpty stays false, even after removeAt has cleared the item.
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int indexOf(MediaItem item) {
        // Compares by identity, so only the exact root instance gets index 0.
        return item != mRoot ? -1 : 0;
    }

    @Override
    public final MediaItem getItem(int i) {
        return i != 0 ? null : mRoot;
    }

    @Override
    public final boolean contains(MediaItem item) {
        return item != null && item == mRoot;
    }

    public final boolean hasChild(int i) {
        return false;
    }

    public final MediaItem findChild(Uri uri) {
        // Once cleared, mUri is null and equals fails, giving null; the uri argument itself must
        // not be null.
        return !uri.equals(mUri) ? null : mRoot;
    }

    public final void clearChildren() {
        mRoot = null;
        mUri = null;
    }

    @Override
    public final boolean removeAt(int i) {
        // A second removal returns false because mRoot is already null.
        if (i != 0 || mRoot == null)
            return false;
        mRoot.onRemoved();
        clearChildren();
        return true;
    }

    /**
     * A single URI has nothing to read again.
     */
    @Override
    public final void reload() {
    }

    @Override
    public final void close() {
    }
}
