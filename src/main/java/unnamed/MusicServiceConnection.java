/*
 * Links the music drawer to the player service. On connect it keeps the binder, fetches the
 * service and registers the drawer as its callback; on disconnect it unregisters the drawer and
 * drops the service.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import net.renrira.launcher.drawer.DrawerMusics;

public final class MusicServiceConnection  implements ServiceConnection
{
  private DrawerMusics musics;

  public MusicServiceConnection(DrawerMusics paramDrawerMusics)
  {
    this.musics = paramDrawerMusics;
  }

  @Override
  public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    this.musics.selectionState = ((MusicPlayerBinder)paramIBinder);
    if (this.musics.selectionState != null)
    {
      this.musics.playerService = this.musics.selectionState.getService();
      this.musics.playerService.setCallback(this.musics);
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName paramComponentName)
  {
    // Relies on playerService having been set at connect time.
    this.musics.playerService.setCallback(null);
    this.musics.playerService = null;
  }
}
