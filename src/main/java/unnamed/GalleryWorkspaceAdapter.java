/*
 * Adapts a GalleryWorkspaceView of albums to the drawer wrapper interface, delegating
 * position-based calls to the workspace. clear reloads albums through
 * DrawerGalleryView.loadAlbums, which reports back through GalleryAddListener and
 * GalleryRefreshListener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.drawer.DrawerGalleryView;
import net.renrira.launcher.drawer.GalleryWorkspaceView;

public final class GalleryWorkspaceAdapter  extends WorkspaceDrawerWrapper
{
  final DrawerGalleryView drawerGallery;
  /**
   * The two listeners read this field directly.
   */
  GalleryWorkspaceView workspace2;

  public GalleryWorkspaceAdapter(DrawerGalleryView paramDrawerGalleryView, GalleryWorkspaceView paramGalleryWorkspaceView, DrawableProvider paramDrawableProvider)
  {
    super(paramDrawerGalleryView, paramGalleryWorkspaceView);
    this.drawerGallery = paramDrawerGalleryView;
    this.workspace2 = paramGalleryWorkspaceView;
    this.workspace2.setViewImageLoader(paramDrawableProvider);
  }

  @Override
  public final void clear()
  {
    DrawerGalleryView.loadAlbums(this.drawerGallery, new GalleryAddListener(this), new GalleryRefreshListener(this));
  }

  @Override
  public final GalleryItem getItem(int paramInt)
  {
    return this.workspace2.updateWallpaperOffset(paramInt);
  }

  /**
   * Media lookup by position is not supported here. getItemAt returns null and indexOf returns -1,
   * while addAll and removeAt do nothing.
   */
  @Override
  public final MediaItem getItemAt(int paramInt)
  {
    return null;
  }

  @Override
  public final int indexOf(MediaItem paramMediaItem)
  {
    return -1;
  }

  @Override
  public final void addAll(ArrayList paramArrayList)
  {
  }

  @Override
  public final void removeAt(int paramInt)
  {
  }

  @Override
  public final void removeItem(GalleryItem paramGalleryItem)
  {
    this.workspace2.removeItem(paramGalleryItem);
  }

  @Override
  public final String getPath(int paramInt)
  {
    return this.workspace2.getItemName(paramInt);
  }

  @Override
  public final List getItems()
  {
    // Returns the workspace's own items list, not a copy, so changes through it change the
    // workspace.
    return this.workspace2.items;
  }
}
