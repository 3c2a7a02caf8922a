/*
 * Adapts an AbsListView backed by an ImageListAdapter to the drawer wrapper interface, sending
 * most calls to that adapter or its data. clear reloads through DrawerGalleryView.loadImages,
 * whose ListSelectListener puts the result into the adapter.
 */
package unnamed;

import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.drawer.DrawerGalleryView;

/**
 * List-based drawer. getItem and getItems return null, and removeItem does nothing.
 */
public final class ListWorkspaceAdapter
  extends AbsListViewDrawerWrapper
{
  /**
   * ListSelectListener writes this adapter's data field directly.
   */
  ImageListAdapter adapter2;
  private DrawerGalleryView drawerGallery;

  public ListWorkspaceAdapter(DrawerGalleryView paramDrawerGalleryView, AbsListView paramAbsListView, ImageListAdapter paramImageListView)
  {
    super(paramDrawerGalleryView, paramAbsListView, paramImageListView);
    this.drawerGallery = paramDrawerGalleryView;
    this.adapter2 = paramImageListView;
  }

  @Override
  public final void clear()
  {
    DrawerGalleryView.loadImages(this.drawerGallery, new ListSelectListener(this));
  }

  @Override
  public final GalleryItem getItem(int paramInt)
  {
    return null;
  }

  @Override
  public final MediaItem getItemAt(int paramInt)
  {
    return this.adapter2.getImageAt(paramInt);
  }

  @Override
  public final int indexOf(MediaItem paramMediaItem)
  {
    // Returns -1 when no data has been set.
    return this.adapter2.data == null ? -1 : this.adapter2.data.indexOf(paramMediaItem);
  }

  @Override
  public final void addAll(ArrayList paramArrayList)
  {
    // Ignores the list and only refreshes the adapter.
    this.adapter2.refresh();
  }

  @Override
  public final void removeAt(int paramInt)
  {
    // Requires data to have been set, as ListSelectListener does.
    this.adapter2.data.removeAt(paramInt);
  }

  @Override
  public final void removeItem(GalleryItem paramGalleryItem)
  {
  }

  @Override
  public final String getPath(int paramInt)
  {
    return this.adapter2.getNameAt(paramInt);
  }

  @Override
  public final List getItems()
  {
    return null;
  }
}
