/*
 * A bound service that plays audio from one media bucket on external storage. Binding loads the
 * bucket's tracks, selects the track named by the intent's data path and starts it; unbinding
 * releases the player and calls the listener's onStorageUnmounted. While it exists, it receives
 * phone, headset, storage and noisy-audio broadcasts through a MusicEventReceiver and holds the
 * media-button registration. It also publishes itself through getInstance, which
 * MediaButtonReceiver depends on. The static accessors let helper classes read and write its
 * private fields.
 */
package net.renrira.launcher.musicplayer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import unnamed.AudioObject;
import unnamed.FileTypeUtils;
import unnamed.GalleryData;
import unnamed.ListItem;
import unnamed.MusicEventReceiver;
import unnamed.MusicPlayerBinder;
import unnamed.MusicPlayerListener;
import unnamed.MusicPlaybackController;
import unnamed.PhoneCallListener;
import unnamed.StorageType;

public class MusicPlayerService extends Service {

    private final MusicPlayerBinder binder = new MusicPlayerBinder(this);
    /**
     * Created lazily in loadPlaylistFromIntent; the other methods use it without a null check, so
     * they need an earlier bind.
     */
    private MusicPlaybackController player;
    private MusicPlayerListener callback;
    private String bucketName;
    private int orderType;
    private String bucketId;
    private int playMode;

    private BroadcastReceiver phoneReceiver;
    private IntentFilter intentFilter;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no service object is alive.
     */
    private static MusicPlayerService instance = null;

    private boolean inCall = false;
    private TelephonyManager telephonyManager;

    public PhoneStateListener phoneStateListener = new PhoneCallListener(this);

    public static TelephonyManager getTelephonyManager(final MusicPlayerService x) {
        return x.telephonyManager;
    }

    public static TelephonyManager setTelephonyManager(final MusicPlayerService x, final TelephonyManager to) {
        return x.telephonyManager = to;
    }

    public static boolean setInCall(final MusicPlayerService x, final boolean to) {
        return x.inCall = to;
    }

    public static MusicPlaybackController getPlayer(final MusicPlayerService x) {
        return x.player;
    }

    public static boolean isInCall(final MusicPlayerService x) {
        return x.inCall;
    }

    public static MusicPlayerListener getCallback(final MusicPlayerService x) {
        return x.callback;
    }

    public static int getPlayMode(final MusicPlayerService x) {
        return x.playMode;
    }

    public static MusicPlayerService getInstance() {
        return MusicPlayerService.instance;
    }

    public MusicPlayerService() {
        this.playMode = 0;
    }

    /**
     * Releases the player and reports to the listener through releaseCallback. The superclass
     * result, returned unchanged, decides whether onRebind is called later.
     */
    @Override
    public boolean onUnbind(final Intent intent) {
        final boolean onUnbind = super.onUnbind(intent);
        this.player.release();
        this.releaseCallback();
        return onUnbind;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // A null intent gets no binder and loads no playlist.
        if (intent == null) {
            return null;
        }
        this.loadPlaylistFromIntent(intent);
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (this.phoneReceiver == null) {
            this.phoneReceiver = new MusicEventReceiver(this);
        }
        if (this.intentFilter == null) {
            (this.intentFilter = new IntentFilter("android.intent.action.PHONE_STATE")).addAction("android.intent.action.HEADSET_PLUG");
            this.intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
            this.intentFilter.addAction("android.intent.action.MEDIA_EJECT");
            this.intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
        }
        // An exception here is swallowed, so the service still starts, just without those
        // broadcasts.
        try {
            this.registerReceiver(this.phoneReceiver, this.intentFilter);
        } catch (Exception ex) {
        }
        ((AudioManager) getSystemService(AUDIO_SERVICE)).registerMediaButtonEventReceiver(new ComponentName(this, MediaButtonReceiver.class));
        MusicPlayerService.instance = this;
    }

    /**
     * Missing bucket extras stay null and a missing order extra becomes 2. The intent must carry a
     * data URI, because its path picks the track from the queried list before play starts.
     */
    public final void loadPlaylistFromIntent(final Intent intent) {
        if (this.player == null) {
            this.player = new MusicPlaybackController(this);
        }

        bucketId = intent.getStringExtra("intent_flag_iamgelist_bucket_id");
        bucketName = intent.getStringExtra("intent_flag_iamgelist_bucket_name");
        orderType = intent.getIntExtra("intent_flag_iamgelist_order_type", 2);
        String filePath = intent.getData().getPath();

        GalleryData playList = FileTypeUtils.queryMedia(getContentResolver(), StorageType.EXTERNAL, 4, orderType, bucketId, null);
        this.player.selectTrack(playList, filePath, true);
        this.player.play();
    }

    /**
     * Re-queries the bucket from the last bind in the new order and replaces the player's list.
     */
    public final void setOrderType(final int orderType) {
        this.orderType = orderType;
        GalleryData playList = FileTypeUtils.queryMedia(this.getContentResolver(), StorageType.EXTERNAL, 4, this.orderType, bucketId, null);
        this.player.setPlaylist(playList);
    }

    /**
     * When the player state is 1, a newly set listener is sent the current track at once instead
     * of waiting for a change.
     */
    public final void setCallback(final MusicPlayerListener callback) {
        this.callback = callback;
        if (this.player.getState() == 1 && this.callback != null) {
            this.notifyTrackChanged();
        }
    }

    /**
     * Only calls onStorageUnmounted on the listener; the field is not cleared.
     */
    public final void releaseCallback() {
        if (this.callback != null) {
            this.callback.onStorageUnmounted();
        }
    }

    public final void startPlayback() {
        this.player.resume();
        if (this.callback != null) {
            this.callback.onPlayStateChanged(true);
        }
    }

    /**
     * Pauses the player, stores the mode for getPlayMode, and reports playback as stopped.
     */
    public final void setPlayMode(final int playMode) {
        this.player.pause();
        this.playMode = playMode;
        if (this.callback != null) {
            this.callback.onPlayStateChanged(false);
        }
    }

    public final void playNext() {
        this.player.playNext();
    }

    public final void playPrevious() {
        this.player.playPrevious();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both calls share one try block, so a failure in either is ignored; LISTEN_NONE (0) stops
        // all callbacks to the phone listener.
        if (this.phoneReceiver != null) {
            try {
                this.unregisterReceiver(this.phoneReceiver);
                this.telephonyManager.listen(this.phoneStateListener, 0);
            } catch (Exception ex) {
            }
        }
        ((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(new ComponentName(this, MediaButtonReceiver.class));
        MusicPlayerService.instance = null;
    }

    /**
     * Sends the bucket, track ID, title and player index to the listener, and does nothing when
     * there is no listener or no current track.
     */
    public final void notifyTrackChanged() {
        if (this.callback == null) {
            return;
        }
        final AudioObject track = this.player.getTrack();
        if (track != null) {
            if (this.callback != null) {
                this.callback.onTrackInfo(bucketId, bucketName, track.getId(), track.title, this.player.getIndex());
            }
        }
    }

    /**
     * Snapshots the current track and player state; with no track, the ID is -1 and the path is
     * null.
     */
    public final ListItem getPlaybackState() {
        final AudioObject track = this.player.getTrack();
        return new ListItem((track == null) ? -1L : track.getId(), bucketId, this.player.getState(), (track == null) ? null : track.getFilePath());
    }
}
