/*
 * Change callback that makes the gallery adapter's workspace call resolveTargetScreen.
 */
package unnamed;

final class GalleryRefreshListener
  implements ChangeListener
{
  private GalleryWorkspaceAdapter adapter;

  GalleryRefreshListener(GalleryWorkspaceAdapter paramGalleryWorkspaceAdapter)
  {
    this.adapter = paramGalleryWorkspaceAdapter;
  }

  @Override
  public final void onChanged()
  {
    this.adapter.workspace2.resolveTargetScreen();
  }
}
