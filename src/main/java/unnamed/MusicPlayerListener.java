/*
 * Callbacks for the play state, the details of the current track, and storage being unmounted.
 */
package unnamed;

public abstract interface MusicPlayerListener {
  public abstract void onPlayStateChanged(boolean status);

  public abstract void onTrackInfo(String title, String album, long id, String artist,
      int current);

  public abstract void onStorageUnmounted();
}
