/*
 * Binder that gives a bound client the music service object through getService.
 */
package unnamed;

import android.os.Binder;

import net.renrira.launcher.musicplayer.MusicPlayerService;

public final class MusicPlayerBinder extends Binder {
  private MusicPlayerService service;

  public MusicPlayerBinder(MusicPlayerService service) {
    this.service = service;
  }

  public final MusicPlayerService getService() {
    return service;
  }
}
