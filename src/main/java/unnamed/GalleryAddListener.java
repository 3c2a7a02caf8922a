/*
 * Receives each album added while the gallery loads and appends it to the adapter's
 * GalleryWorkspaceView.
 */
package unnamed;

import net.renrira.launcher.drawer.DrawerGalleryView;

final class GalleryAddListener
  implements ItemAddListener
{
  private GalleryWorkspaceAdapter adapter;

  GalleryAddListener(GalleryWorkspaceAdapter paramGalleryWorkspaceAdapter)
  {
    this.adapter = paramGalleryWorkspaceAdapter;
  }

  @Override
  public final void onItemAdded(GalleryItem paramGalleryItem)
  {
    GalleryWorkspaceAdapter localDrawerGalleryAlbums = this.adapter;
    // When recycleVelocityTracker on the workspace returns 0, the no-images view is hidden before
    // this item is added. updateWallpaperToEnd runs after the add.
    if (localDrawerGalleryAlbums.workspace2.recycleVelocityTracker() == 0)
      DrawerGalleryView.hideNoImages(localDrawerGalleryAlbums.drawerGallery);
    localDrawerGalleryAlbums.workspace2.addItem(paramGalleryItem);
    localDrawerGalleryAlbums.workspace2.updateWallpaperToEnd();
  }
}
