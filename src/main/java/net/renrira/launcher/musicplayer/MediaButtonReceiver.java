/*
 * Turns headset and media-key broadcasts into calls on the running MusicPlayerService, and does
 * nothing when no instance exists. Two static flags, shared across broadcasts, tell a short press
 * from a held key. A short press acts on key-up, while a held key acts once on a repeated key-down
 * and its key-up is then skipped. Every event that passes the early checks aborts the ordered
 * broadcast.
 */
package net.renrira.launcher.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class MediaButtonReceiver extends BroadcastReceiver {
    /**
     * Set once a key-down arrives with repeat count 2 or more, and cleared by the next event whose
     * repeat count is 0.
     */
    private static boolean longPressActive = false;
    /**
     * Set when a key-down has been handled while longPressActive, so the following key-up does
     * nothing; every key-up clears it.
     */
    private static boolean keyConsumed = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        String intentAction = intent.getAction();
        KeyEvent event = (KeyEvent) intent
                .getParcelableExtra(Intent.EXTRA_KEY_EVENT);


        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction) || event == null) {
            return;
        }
        MusicPlayerService service = MusicPlayerService.getInstance();
        if (service == null) {
            return;
        }

        int keycode = event.getKeyCode();
        int repeatCount = event.getRepeatCount();
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // Example with play/pause held down: downs with repeats 0 and 1 do nothing, repeat
                // 2 arms longPressActive below, repeat 3 toggles playback, and the key-up is
                // skipped. Next and previous keys are also marked consumed here, so holding them
                // does nothing.
                if (longPressActive && !keyConsumed) {
                    switch (keycode) {
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        case KeyEvent.KEYCODE_MEDIA_STOP:
                            togglePlayback(service);
                            break;
                    }
                    keyConsumed = true;
                }
                break;
            case KeyEvent.ACTION_UP:
                if (!keyConsumed) {
                    switch (keycode) {
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            togglePlayback(service);
                            break;
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            service.playNext();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_STOP:
                            togglePlayback(service);
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            service.playPrevious();
                            break;
                    }
                }
                keyConsumed = false;
                break;
        }

        if (longPressActive) {
            if (repeatCount <= 0) {
                longPressActive = false;
            }
        } else {
            if (repeatCount >= 2) {
                longPressActive = true;
            }
        }


        if (event.getAction() == KeyEvent.ACTION_UP) {
            event.getEventTime();
        }
        abortBroadcast();
    }

    /**
     * Reads index from the service's playback state. A value of 1 pauses through setPlayMode(3), 0
     * resumes through startPlayback, and any other value leaves playback as it is.
     */
    private static void togglePlayback(MusicPlayerService service) {
        if (service.getPlaybackState().index == 1) {
            service.setPlayMode(3);
        } else if (service.getPlaybackState().index == 0) {
            service.startPlayback();
        }
    }
}
