/*
 * Queries the MediaStore images provider for one bucket or for all of them, with chosen bucket IDs
 * left out. selection is set only by buildSelection, so the queries rely on it having run first;
 * only queryItems appends the exclusion clause. The bucket helpers use grouped or distinct queries
 * to map each bucket ID to its latest modification time, display name and folder path, with times
 * turned from seconds to milliseconds. buildItem turns one row of projection into a MediaItemImpl.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.ImageColumns;

import java.util.HashMap;
import java.util.List;

public final class MediaStoreQuery extends BucketData {
  
  /**
   * Static, so the scan is shared by every instance: once any query has scanned, none scan again
   * while the process lives.
   */
  private static boolean scanned = false;
  private String selection;
  private String[] selectionArgs;
  private String excludeSelection;
  
  @Override
  protected final long getItemId(Cursor cursor) {
    return cursor.getLong(0);
  }
  
  // Falls back to date_modified (in seconds) when datetaken is missing,
  // and to the file path when there is no title.
  @Override
  protected final MediaItem2 buildItem(Cursor cursor) {
    long id = cursor.getLong(0);
    String path = cursor.getString(1);
    long dateTaken = cursor.getLong(2);
    // Example: with no date taken and date_modified 1,000 seconds, dateTaken becomes 1,000,000
    // milliseconds.
    if (dateTaken == 0) {
        dateTaken = cursor.getLong(5) * 1000L;
    }
    String title = cursor.getString(3);
    String mimeType = cursor.getString(4);
    String name = (title == null) || (title.length() == 0) ? path : title;
    long size = cursor.getLong(6);
    
    return new MediaItemImpl(this, contentResolver, id,
            cursor.getPosition(), contentUri(id), path,
            mimeType, dateTaken, name, size);
  }

  /**
   * buildItem reads columns by index (0 _ID, 1 DATA, 2 DATE_TAKEN, 3 TITLE, 4 MIME_TYPE, 5
   * DATE_MODIFIED, 6 SIZE), so reordering this array changes what each index returns.
   */
  private static final String[] projection = new String[] {
    ImageColumns._ID,
    ImageColumns.DATA,
    ImageColumns.DATE_TAKEN,
    ImageColumns.TITLE,
    ImageColumns.MIME_TYPE,
    ImageColumns.DATE_MODIFIED,
    ImageColumns.SIZE};

  public MediaStoreQuery(ContentResolver contentResolver, Uri uri, int type,
      String bucketId, List<String> excludeIds) {
    super(contentResolver, uri, type, bucketId, excludeIds);
  }

  @Override
  protected final void buildSelection() {
    // Without a bucket, "1=1" matches every row and still lets " and ..." clauses be appended.
    // Example: bucketId "7" gives bucket_id = '7'.
    selection = bucketId != null ? ImageColumns.BUCKET_ID + " = '" + bucketId
        + "'" : "1=1";
    selectionArgs = null;
    // Example: excludeIds ["7"] gives " and bucket_id not in ('7')", with joinStrings placing the
    // "','" separator between further IDs.
    excludeSelection = excludeIds != null ? (" and " + ImageColumns.BUCKET_ID + " not in ('" + LauncherUtils.joinStrings(excludeIds, "','") + "')")
        : "";
  }

  @Override
  public final HashMap<String, Long> getBucketDates() {
    HashMap<String, Long> map = new HashMap<String, Long>();

    Uri uri = this.uri.buildUpon().
        build();
    // The provider wraps the selection in parentheses, so "1=1) and ... GROUP BY (bucket_id"
    // becomes "(1=1) and ... GROUP BY (bucket_id)". This yields one row per bucket with its newest
    // date_modified.
    Cursor cursor = contentResolver.query(uri,
        new String[] { "max(" + ImageColumns.DATE_MODIFIED + ")",
            ImageColumns.BUCKET_ID }, "1=1" + ") and " + selection
            + " GROUP BY (" + ImageColumns.BUCKET_ID, null, null);

    if (cursor != null) {
      try {
        while (cursor.moveToNext()) {
          map.put(cursor.getString(1), cursor.getLong(0) * 1000L);
        }
      } finally {
        cursor.close();
      }
    }
    return map;

  }
  
  @Override
  public final Long getLatestDate() {
    Uri uri = this.uri.buildUpon().
        build();
    Cursor cursor = contentResolver.query(uri,
        new String[] { "max(" + ImageColumns.DATE_MODIFIED + ")"},
             selection, null, null);

    if (cursor != null) {
      try {
        // The aggregate yields a single row, so the first row is the answer; null comes back only
        // when there is no cursor or no row.
        while (cursor.moveToNext()) {
          return cursor.getLong(0) * 1000L;
          
        }
      } finally {
        cursor.close();
      }
    }
    
    return null;
  }

  @Override
  public final HashMap<String, String> getBucketNames() {
    HashMap<String, String> map = new HashMap<String, String>();

    Uri uri = this.uri.buildUpon().
        appendQueryParameter("distinct", "true").build();
    Cursor cursor = contentResolver.query(uri,
        new String[] { ImageColumns.BUCKET_DISPLAY_NAME,
            ImageColumns.BUCKET_ID }, selection, null, null);

    if (cursor != null) {
      try {
        while (cursor.moveToNext()) {
          map.put(String.valueOf(cursor.getLong(1)), cursor.getString(0));
        }
      } finally {
        cursor.close();
      }
    }
    return map;
  }

  @Override
  public final HashMap<String, String> getBucketPaths() {
    HashMap<String, String> map = new HashMap<String, String>();
    
    Uri uri = this.uri.buildUpon().
        build();
    Cursor cursor = contentResolver.query(uri,
        new String[] { "max(" + ImageColumns.DATA + ")",
            ImageColumns.BUCKET_ID }, "1=1" + ") and " + selection
            + " GROUP BY (" + ImageColumns.BUCKET_ID, null, null);

    if (cursor != null) {
      try {
        while (cursor.moveToNext()) {
          String path = cursor.getString(0);
          // Strips the file name to leave the bucket's folder, e.g. "/sdcard/DCIM/a.jpg" becomes
          // "/sdcard/DCIM"; max only picks one row per group.
          int pos = path.lastIndexOf("/");
          if (pos >= 0) {
            path = path.substring(0, pos);
          }
          map.put(cursor.getString(1), path);
        }
      } finally {
        cursor.close();
      }
    }
    return map;
  }
  
  @Override
  public final HashMap<String, String> getBucketSortValues() {
    HashMap<String, String> map = new HashMap<String, String>();
    return map;
  }

  @Override
  protected final Cursor queryItems() {
    return contentResolver.query(uri, projection, selection + excludeSelection, null,
        sortOrder());
  }
  
  @Override
  protected final void scanMediaOnce() {
    if (!scanned) {
      scanMedia();
      scanned = true;
    }
  }
}
