/*
 * Plays audio files from a GalleryData playlist through one MediaPlayer, tracking the current item
 * both by index and by AudioObject. selectTrack or setPlaylist sets the position, and play loads
 * and starts the current track. playNext and playPrevious skip null entries, and onCompletion
 * advances on its own unless playMode is 1. state is -1 when stopped or failed, 1 while playing
 * and 0 when paused, and MusicPlayerService is told after each start or failure.
 */
package unnamed;

import android.media.MediaPlayer;

import net.renrira.launcher.musicplayer.MusicPlayerService;

public final class MusicPlaybackController implements MediaPlayer.OnCompletionListener {
    private GalleryData playlist;
    private AudioObject track;
    private int index;
    /**
     * Only modes 2 and 4 wrap around the ends of the playlist; mode 1 stops when a track
     * completes. selectTrack switches to mode 4.
     */
    private int playMode = 1;
    private MusicPlayerService service;
    private int state = -1;
    private MediaPlayer player;

    public MusicPlaybackController(MusicPlayerService service) {
        this.service = service;
        player = new MediaPlayer();
        player.setLooping(false);
        player.setOnCompletionListener(this);
    }

    public final void setPlaylist(GalleryData playlist) {
        this.playlist = playlist;
        // Looks up the current track in the new list by file path so that index points at the same
        // file; if it is absent, index and track are left unchanged.
        if (this.playlist != null && track != null) {
            int count = this.playlist.getCount();
            for (int i = 0; i < count; i++) {
                AudioObject obj = (AudioObject) this.playlist.getItem(i);
                if (obj != null && obj.getFilePath().equals(track.getFilePath())) {
                    index = i;
                    track = obj;
                    break;
                }
            }
        }
    }

    public final void selectTrack(GalleryData playlist, String filePath, boolean play) {
        this.playlist = playlist;
        // If no entry matches filePath, track stays null and a following play() ends with state
        // -1.
        playMode = 4;
        index = 0;
        track = null;
        if (this.playlist != null) {
            int count = this.playlist.getCount();
            for (int i = 0; i < count; i++) {
                AudioObject obj = (AudioObject) this.playlist.getItem(i);
                if (obj != null && obj.getFilePath().equals(filePath)) {
                    index = i;
                    track = obj;
                    break;
                }
            }
        }
    }

    public final int getIndex() {
        return index;
    }

    public final AudioObject getTrack() {
        return track;
    }

    public final void play() {
        try {
            // reset puts the player back into the idle state that setDataSource requires, whatever
            // state the last track left it in; prepare blocks until the file is ready.
            player.reset();
            if (track != null) {
                player.setDataSource(track.getFilePath());
                player.prepare();
                player.start();
                state = 1;
                if (service != null) {
                    service.notifyTrackChanged();
                }
            } else {
                state = -1;
                if (service != null) {
                    service.releaseCallback();
                }
            }
        } catch (Exception ex) {
            state = -1;
            if (service != null) {
                service.releaseCallback();
            }
        }
    }

    public final void playNext() {
        if (playlist != null) {
            // Steps forward past null entries; leaving the loop with index equal to the count
            // means the end of the list was passed.
            do {
                index++;
                if (index >= playlist.getCount())
                    break;
                track = (AudioObject) playlist.getItem(index);
            } while (track == null);

            switch (playMode) {
                case 2:
                case 4:
                    // In the wrapping modes, passing the end restarts at index 0; if item 0 is
                    // null, play() ends with state -1.
                    if (index >= playlist.getCount()) {
                        index = 0;
                        if (index < playlist.getCount()) {
                            track = (AudioObject) playlist.getItem(index);
                        }
                        break;
                    }
            }
        } else {
            index = 0;
            track = null;
        }
        play();
    }

    public final void playPrevious() {
        if (playlist != null) {
            do {
                index--;
                if (index < 0)
                    break;
                track = (AudioObject) playlist.getItem(index);
            } while (track == null);
            switch (playMode) {
                case 2:
                case 4:
                    // E.g. with 5 items and index 0, stepping back gives -1, and wrapping moves to
                    // index 4.
                    if (index < 0) {
                        index = playlist.getCount() - 1;
                        if (index < playlist.getCount()) {
                            track = (AudioObject) playlist.getItem(index);
                        }
                        break;
                    }
                    break;
            }
        } else {
            index = 0;
            track = null;
        }
        play();
    }

    public final void pause() {
        player.pause();
        state = 0;
    }

    public final void resume() {
        player.start();
        state = 1;
    }

    public final int getState() {
        return state;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // In mode 1 playback stops after the current track ends.
        if (playMode != 1) {
            playNext();
        }
    }

    public final void release() {
        player.release();
        // player is set to null, so play, pause or resume after release throw
        // NullPointerException; the playlist is closed as well.
        player = null;
        state = -1;
        if (playlist != null) {
            playlist.close();
        }
        playlist = null;
    }
}
