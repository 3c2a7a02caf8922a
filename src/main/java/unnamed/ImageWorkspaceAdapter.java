/*
 * Adapts an ImageWorkspaceView to the drawer wrapper interface, delegating position-based calls to
 * the workspace. clear reloads through DrawerGalleryView.loadImages, and the ImageSelectListener
 * it passes sets the loaded data as the workspace's source.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.drawer.DrawerGalleryView;
import net.renrira.launcher.drawer.ImageWorkspaceView;

/**
 * Drives an ImageWorkspaceView of single images. getItem and getItems return null, and removeItem
 * does nothing.
 */
public final class ImageWorkspaceAdapter extends WorkspaceDrawerWrapper
{
  private DrawerGalleryView drawerGallery;
  /**
   * ImageSelectListener reads this field directly.
   */
  ImageWorkspaceView workspace3;

  public ImageWorkspaceAdapter(DrawerGalleryView paramDrawerGalleryView, ImageWorkspaceView paramImageWorkspaceView, DrawableProvider paramDrawableProvider)
  {
    super(paramDrawerGalleryView, paramImageWorkspaceView);
    this.drawerGallery = paramDrawerGalleryView;
    this.workspace3 = paramImageWorkspaceView;
    this.workspace3.setViewImageLoader(paramDrawableProvider);
  }

  @Override
  public final void clear()
  {
    // Nothing is removed here; the workspace's data changes when the listener's onSelected runs.
    DrawerGalleryView.loadImages(this.drawerGallery, new ImageSelectListener(this));
  }

  @Override
  public final GalleryItem getItem(int paramInt)
  {
    return null;
  }

  @Override
  public final MediaItem getItemAt(int paramInt)
  {
    // The media item at a position comes from the workspace's updateWallpaperOffset call.
    return this.workspace3.updateWallpaperOffset(paramInt);
  }

  @Override
  public final int indexOf(MediaItem paramMediaItem)
  {
    return this.workspace3.indexOfItem(paramMediaItem);
  }

  @Override
  public final void removeAt(int paramInt)
  {
    this.workspace3.removeItemAt(paramInt);
  }

  @Override
  public final void addAll(ArrayList paramArrayList)
  {
    // The list is forwarded to removeItemsByKey on the workspace, and nothing is appended here.
    this.workspace3.removeItemsByKey(paramArrayList);
  }

  @Override
  public final void removeItem(GalleryItem paramGalleryItem)
  {
  }

  @Override
  public final String getPath(int paramInt)
  {
    return this.workspace3.getItemName(paramInt);
  }

  @Override
  public final List getItems()
  {
    return null;
  }
}
