/*
 * Stop-button handler for the playing row; it calls onStorageUnmounted on the adapter's drawer.
 */
package unnamed;

import android.view.View;

final class MusicStopClickListener
  implements View.OnClickListener
{
  private MusicListViewAdapter adapter;

  MusicStopClickListener(MusicListViewAdapter paramMusicListViewAdapter)
  {
    this.adapter = paramMusicListViewAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.adapter.drawerGallery.onStorageUnmounted();
  }
}
