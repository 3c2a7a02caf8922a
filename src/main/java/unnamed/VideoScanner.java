package unnamed;

import android.webkit.MimeTypeMap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Builds an in-memory gallery of videos under the external storage's video directory, limited to
 * formats that MimeTypeMap does not recognize. The constructor and reload scan the tree into
 * VideoFileInfo items sorted by SortComparator. The bucket, date and lookup methods then read that
 * list, where a bucket is a file's parent directory.
 */
public final class VideoScanner implements GalleryData {
  private static final String[] VIDEO_EXTENSIONS = { "flv", "f4v", "wmv", "rmvb", "mov", "mkv", "avi" };
  private static final String[] VIDEO_MIME_TYPES = { "video/x-flv", "video/mp4", "video/x-ms-wmv",
    "video/vnd.rn-realvideo", "video/quicktime", "video/x-matroska", "video/avi" };
  private static List SUPPORTED_EXTENSIONS = new ArrayList();
  private static List SUPPORTED_MIME_TYPES = new ArrayList();
  
  // Keep only the extensions the platform media scanner does not know about
  static {
    // Positions in the two SUPPORTED lists move together, so each kept extension sits at the same
    // index as its MIME type, and collectVideos relies on this.
    int i = 0;
    for (int count = VIDEO_EXTENSIONS.length; i < count; i++) {
      String ext = VIDEO_EXTENSIONS[i];
      if (MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) == null) {
        SUPPORTED_EXTENSIONS.add(ext);
        SUPPORTED_MIME_TYPES.add(VIDEO_MIME_TYPES[i]);
      }
    }
  }
  
  private int sortOrder;
  private String fileType;
  private ArrayList items;
  
  public VideoScanner(int order, String type) {
    sortOrder = order;
    fileType = type;
    loadVideos();
  }
  
  /**
   * Walks the tree depth-first and passes each directory as root for its children, so root is
   * always a file's parent. root is read only for files, which lets the first call pass null with
   * a directory. Hidden entries are skipped, and a non-null type must equal the parent's bucket
   * id.
   */
  private void collectVideos(ArrayList videoList, File root, File file, String type) {
    if (file.exists()) {
      boolean isDir = file.isDirectory();
      if (isDir) {
        File[] files = file.listFiles();
        if (files != null) {
          File[] children = files;
          int j = files.length;
          for (int i = 0; i < j; i++) { 
            File child = children[i];
            if (!child.isHidden()) {
              collectVideos(videoList, file, child, type);
            }
          }
        }
      } else if (file.isFile()) {
        String folder = root.getName();
        String videoType = FileTypeUtils.getBucketId(root.getPath());
        if (type == null || videoType.equals(type)) {
          String filename = file.getName();
          // Example: trip.Clip.MKV gives the title trip.Clip and, after lowercasing, the extension
          // mkv. A name like .mkv has its dot at 0 and is skipped, and a name ending in a dot has
          // an empty extension.
          int index = filename.lastIndexOf(".");
          if (index > 0) {
            String title = filename.substring(0, index);
            String ext = filename.substring(index + 1);
            if (!TextUtils.isEmpty(ext)) {
              // index is reused as the position in SUPPORTED_EXTENSIONS, which also selects the
              // matching MIME type.
              index = SUPPORTED_EXTENSIONS.indexOf(ext.toLowerCase());
              if (index >= 0) {
                VideoFileInfo video = new VideoFileInfo(this, 
                  videoType, folder, file.getAbsolutePath(), 
                  (String)SUPPORTED_MIME_TYPES.get(index), 
                  file.lastModified(), 
                  title,
                  null,
                  file.length());
                videoList.add(video);
              }
            }
          }
        }
      }
    }
  }
  
  @Override
  public final HashMap getBucketNames() {
    // Maps each bucket id to its folder name; files in the same folder share both, so repeated
    // puts store the same pair.
    HashMap nameMap = new HashMap();
    ArrayList items = this.items;
    int j = items.size();
    for (int i = 0; i < j; i++) {
      VideoFileInfo video = (VideoFileInfo)items.get(i);
      nameMap.put(video.bucketId, video.bucketName);
    }
    return nameMap;
  }
  
  @Override
  public final HashMap getBucketDates() {
    HashMap modifiedMap = new HashMap();
    ArrayList items = this.items;
    int j = items.size();
    for (int i = 0; i < j; i++) {
      VideoFileInfo video = (VideoFileInfo)items.get(i);
      // Keeps the newest lastModified value for each bucket.
      Long modified = (Long)modifiedMap.get(video.bucketId);
      if (modified == null || video.dateModified > modified) {
        modifiedMap.put(video.bucketId, video.dateModified);
      }
    }
    return modifiedMap;
  }
  
  @Override
  public final Long getLatestDate() {
    // Stays null when the list is empty.
    Long lastModified = null;
    ArrayList items = this.items;
    int j = items.size();
    for (int i = 0; i < j; i++) {
      VideoFileInfo video = (VideoFileInfo)items.get(i);
      if (lastModified == null || video.dateModified > lastModified) {
        lastModified = video.dateModified;
      }
    }
    return lastModified;
  }
  
  @Override
  public final HashMap getBucketPaths() {
    HashMap folderMap = new HashMap();
    ArrayList items = this.items;
    int j = items.size();
    for (int i = 0; i < j; i++) {
      VideoFileInfo video = (VideoFileInfo)items.get(i);
      String folder = (String)folderMap.get(video.bucketId);
      // Only the first file seen in each bucket sets its path, cut at the last slash; for example,
      // /sdcard/video/trips/a.mkv gives /sdcard/video/trips.
      if (folder == null) {
        String path = video.getFilePath();
        int index = path.lastIndexOf("/");
        if (index >= 0)
          path = path.substring(0, index);
        folderMap.put(video.bucketId, path);
      }
    }
    return folderMap;
  }
  
  @Override
  public final HashMap getBucketSortValues() {
    // No sort values are provided; each call returns a new empty map.
    return new HashMap();
  }
  
  @Override
  public final int getCount() {
    return items.size();
  }
  
  @Override
  public final boolean isEmpty() {
    return items.isEmpty();
  }
  
  @Override
  public final MediaItem getItem(int index) {
    return (MediaItem) items.get(index);
  }
  
  public final MediaItem findByUri(Uri uri) {
    // Compares the URI path exactly with each absolute file path and returns the first match, or
    // null if none matches.
    String path = uri.getPath();
    ArrayList items = this.items;
    MediaItem item = null;
    int j = items.size();
    for (int i = 0; i < j; i++) {
      VideoFileInfo video = (VideoFileInfo) items.get(i);
      if (video.getFilePath().equals(path)) {
        item = video;
        break;
      }
    }
    return item;
  }
  
  public final boolean removeItem(MediaItem item) {
    // onRemoved runs only when the item was actually in the list.
    boolean removed = items.remove(item);
    if (removed) {
      item.onRemoved();
    }
    return removed;
  }
  
  @Override
  public final boolean removeAt(int index) {
    // An out-of-range index throws from ArrayList.remove; the null check only covers a stored
    // null.
    MediaItem removed = (MediaItem) items.remove(index);
    if (removed != null) {
      removed.onRemoved();
    }
    return (removed != null);
  }
  
  @Override
  public final boolean contains(MediaItem item) {
    return items.contains(item);
  }
  
  @Override
  public final int indexOf(MediaItem item) {
    return items.indexOf(item);
  }
  
  @Override
  public final void close() {
    // Leaves items null, so reload must run before the list is read again.
    clearItems();
  }
  
  private void clearItems() {
    if (items != null) {
      items.clear();
      items = null;
    }
  }
  
  private void loadVideos() {
    ArrayList videos = new ArrayList();
    String state = Environment.getExternalStorageState();
    // Nothing is scanned unless external storage reports mounted; in that case the list stays
    // empty but not null.
    if ("mounted".equals(state)) {
      File storagePath = Environment.getExternalStorageDirectory();
      File videoPath = new File(storagePath, "video");
      if (videoPath.exists() && videoPath.isDirectory()) {
        collectVideos(videos, null, videoPath, fileType);
      }
    }
    // Sorting runs only for a non-empty list, and the finished list replaces items in a single
    // assignment.
    if (!videos.isEmpty())
      Collections.sort(videos, new SortComparator(sortOrder));
    items = videos;
  }
  
  @Override
  public final void reload() {
    // Builds a fresh list from disk instead of updating the old one.
    clearItems();
    loadVideos();
  }
}
