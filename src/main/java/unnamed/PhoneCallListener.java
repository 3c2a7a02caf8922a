/*
 * Ties music playback to the call state. Ringing or off-hook while the player reports state 1 sets
 * play mode 4. Going idle restarts playback only when the player state is 0 and the mode is still
 * 4, so playback resumes only after a call that set that mode. The listener receives these events
 * once MusicEventReceiver registers it.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import net.renrira.launcher.musicplayer.MusicPlayerService;

public final class PhoneCallListener extends PhoneStateListener {
  private MusicPlayerService service;

  public PhoneCallListener(MusicPlayerService service) {
    super();
    this.service = service;
  }

  @Override
  public final void onCallStateChanged(int state, String incomingNumber) {
    super.onCallStateChanged(state, incomingNumber);

    switch (state) {
      case TelephonyManager.CALL_STATE_IDLE:
        if ((MusicPlayerService.getPlayer(service).getState() == 0)
            && (MusicPlayerService.getPlayMode(service) == 4)) {
          service.startPlayback();
        }
        break;
      case TelephonyManager.CALL_STATE_OFFHOOK:
        if (MusicPlayerService.getPlayer(service).getState() == 1) {
          service.setPlayMode(4);
        }
        break;
      case TelephonyManager.CALL_STATE_RINGING:
        if (MusicPlayerService.getPlayer(service).getState() == 1) {
          service.setPlayMode(4);
        }
        break;
    }
  }
}
