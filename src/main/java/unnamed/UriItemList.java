package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.HashMap;

/**
 * Wraps one Uri as a list with a single item. The attribute, tag, value, property and id accessors
 * always throw.
 */
public final class UriItemList implements GalleryData {

    private Uri mUri;
    private MediaItem mRoot;

    public UriItemList(ContentResolver cr, Uri uri) {
        mUri = uri;
        mRoot = new UriMediaItem(this, cr, uri);
    }

    @Override
    public final HashMap getAttributes() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final HashMap getTags() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final HashMap getValues() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final HashMap getProperties() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Long getId() {
        throw new UnsupportedOperationException();
    }

    /**
     * Stays 1, and isEmpty stays false, even after clearChildren.
     */
    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int indexOf(MediaItem item) {
        // Identity comparison, so only the wrapped item itself is found.
        return item != mRoot ? -1 : 0;
    }

    @Override
    public final MediaItem getChild(int i) {
        return i != 0 ? null : mRoot;
    }

    @Override
    public final boolean containsChild(MediaItem item) {
        return false;
    }

    @Override
    public final boolean hasChild(int i) {
        return false;
    }

    @Override
    public final MediaItem findChild(Uri uri) {
        // Only the exact wrapped Uri matches.
        return !uri.equals(mUri) ? null : mRoot;
    }

    /**
     * After this, getChild(0) and findChild return null.
     */
    @Override
    public final void clearChildren() {
        mRoot = null;
        mUri = null;
    }

    @Override
    public final void close() {
    }
}
