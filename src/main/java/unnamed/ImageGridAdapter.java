/*
 * Grid adapter that binds media items to ImageGridViewPickerItem cells, showing the drawer's
 * placeholder until loadThumbnail fills the image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.renrira.launcher.drawer.DrawerGalleryView;
import net.renrira.launcher.drawer.ImageGridViewPickerItem;

public final class ImageGridAdapter extends ImageListAdapter 
{
  private DrawerGalleryView gridView;

  public ImageGridAdapter(DrawerGalleryView paramDrawerGalleryView, LayoutInflater paramLayoutInflater)
  {
    super(paramLayoutInflater);
    this.gridView = paramDrawerGalleryView;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Returns null whenever no data has been set.
    View localView = null;
    if (this.data != null)
    {
      ImageGridViewPickerItem localImageGridView;
      // Only a convertView of the cell type is reused; any other view is ignored and a fresh cell
      // is inflated.
      if ((paramView instanceof ImageGridViewPickerItem))
        localImageGridView = (ImageGridViewPickerItem)paramView;
      else
        localImageGridView = (ImageGridViewPickerItem)this.inflater.inflate(net.renrira.launcher.R.layout.frame_image_grid_view_picker_item, null);
      // The item the cell showed before is passed to selectImage before the cell is rebound.
      MediaItem localMediaItem1 = (MediaItem)localImageGridView.getTag();
      if (localMediaItem1 != null)
        this.gridView.selectImage(localMediaItem1);
      MediaItem localMediaItem2 = this.data.getItem(paramInt);
      ImageView localImageView = localImageGridView.thumbnail;
      Drawable localDrawable1 = this.gridView.getPlaceholderDrawable();
      if (localDrawable1 != null)
      {
        Drawable localDrawable2 = localImageView.getDrawable();
        // The old bitmap is recycled only when a placeholder exists and the shown drawable is a
        // BitmapDrawable other than that placeholder, so the placeholder itself is never recycled.
        if ((localDrawable2 != localDrawable1) && ((localDrawable2 instanceof BitmapDrawable)))
        {
          Bitmap localBitmap = ((BitmapDrawable)localDrawable2).getBitmap();
          if ((localBitmap != null) && (!localBitmap.isRecycled()))
            localBitmap.recycle();
        }
      }
      localImageView.setImageDrawable(localDrawable1);
      // The cell is tagged with its new item before loadThumbnail starts, so the next rebind
      // treats this item as the previous one.
      localImageGridView.setTag(localMediaItem2);
      this.gridView.loadThumbnail(localMediaItem2, localImageView);
      localView = localImageGridView;
    }
    return localView;
  }
}
