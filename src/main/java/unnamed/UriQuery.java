/*
 * Turns a provider URI into a table name plus a selection and its arguments. A one-segment path
 * passes the caller's selection through. A two-segment path becomes a lookup by _id. The
 * one-argument constructor accepts only the one-segment form.
 */
package unnamed;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The table, selection and arguments that a provider URI names: content://authority/table, or
 * content://authority/table/id for the one row with that _id.
 */
public final class UriQuery {
    public final String table;
    public final String selection;
    public final String[] selectionArgs;

    public UriQuery(Uri uri, String selection, String[] selectionArgs) {
        if (uri.getPathSegments().size() == 1) {
            this.table = uri.getPathSegments().get(0);
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        } else if (!TextUtils.isEmpty(selection)) {
            throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
        } else {
            this.table = uri.getPathSegments().get(0);
            this.selection = "_id=?";
            this.selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
        }
    }

    public UriQuery(Uri uri) {
        if (uri.getPathSegments().size() == 1) {
            this.table = uri.getPathSegments().get(0);
            this.selection = null;
            this.selectionArgs = null;
        } else {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
    }
}
