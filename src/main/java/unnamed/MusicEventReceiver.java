/*
 * Reacts to system broadcasts for the music service: phone-state changes, headset plugging,
 * storage removal and audio becoming noisy. It reads and changes the service's player, telephony
 * manager, flag and callback only through static accessors of MusicPlayerService. A null intent
 * gives a null action, which matches no branch.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import net.renrira.launcher.musicplayer.MusicPlayerService;

public final class MusicEventReceiver extends BroadcastReceiver {
  private MusicPlayerService service;

  public MusicEventReceiver(MusicPlayerService service) {
    this.service = service;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent == null ? null : intent.getAction();

    // The first phone-state broadcast fetches the TelephonyManager and registers
    // phoneStateListener with 32, the LISTEN_CALL_STATE flag. Once the manager is saved, later
    // broadcasts do not register again.
    if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
      if (MusicPlayerService.getTelephonyManager(service) == null) {
        MusicPlayerService.setTelephonyManager(service,
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)));
        MusicPlayerService.getTelephonyManager(service).listen(service.phoneStateListener,
            32);
      }
    } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
      // For this broadcast the state extra is 0 when a headset is unplugged and nonzero when one
      // is plugged in.
      int state = intent.getExtras().getInt("state");

      if ((MusicPlayerService.getPlayer(service) != null)
          && MusicPlayerService.getPlayer(service).getState() == 1) {
        // isInCall still holds the previous plug state set below. Mode 2 is therefore chosen only
        // when a plugged headset is removed while the player is in state 1.
        if ((state == 0) && MusicPlayerService.isInCall(service)) {
          service.setPlayMode(2);
        }
      }

      // Stored after the check, so the next headset broadcast is compared against this one.
      MusicPlayerService.setInCall(service, state != 0);
    } else if ((Intent.ACTION_MEDIA_UNMOUNTED.equals(action))
        || (Intent.ACTION_MEDIA_EJECT.equals(action))) {
      if (MusicPlayerService.getCallback(service) != null) {
        MusicPlayerService.getCallback(service).onStorageUnmounted();
      }
    } else if ((AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action))
        && (MusicPlayerService.getPlayer(service) != null)
        && (MusicPlayerService.getPlayer(service).getState() == 1)) {
      // Only a player in state 1 is switched to mode 5 when audio becomes noisy.
      service.setPlayMode(5);
    }
  }
}
