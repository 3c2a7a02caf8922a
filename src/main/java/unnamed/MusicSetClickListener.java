/*
 * Dialog handler that sets the chosen audio item as a ringtone and toasts the outcome.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.drawer.DrawerMusics;

public final class MusicSetClickListener
  implements DialogInterface.OnClickListener
{
  private MediaItem item;
  private DrawerMusics musics;
  private String[] names;

  public MusicSetClickListener(DrawerMusics paramDrawerMusics, MediaItem paramMediaItem, String[] paramArrayOfString)
  {
    this.musics = paramDrawerMusics;
    this.item = paramMediaItem;
    this.names = paramArrayOfString;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The clicked index is both the type passed to setAsRingtone and the index into names, so
    // names needs one entry per dialog choice. The item must be an AudioObject, and the toast is
    // that name followed by the success or failure string.
    if (((AudioObject)this.item).setAsRingtone(DrawerMusics.contextOf(this.musics), paramInt))
      LauncherUtils.showToast(this.musics.getContext(), this.names[paramInt] + this.musics.getContext().getString(net.renrira.launcher.R.string.successfully));
    else
      LauncherUtils.showToast(this.musics.getContext(), this.names[paramInt] + this.musics.getContext().getString(net.renrira.launcher.R.string.failed));
  }
}
