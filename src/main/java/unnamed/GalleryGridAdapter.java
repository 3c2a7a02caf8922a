/*
 * Grid adapter for the gallery's albums that binds each GalleryItem to a picker cell showing its
 * abbreviated name, its count and a thumbnail. On each bind it hands back the item the reused cell
 * held and frees that cell's old bitmap. It then shows the view's default drawable. Only while the
 * adapter is active does it tag the cell and ask the gallery view to load the real thumbnail.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.renrira.launcher.R;
import net.renrira.launcher.drawer.DrawerGalleryView;
import net.renrira.launcher.drawer.GalleryGridViewPickerItem;

public final class GalleryGridAdapter extends ItemListAdapter
{

    private DrawerGalleryView view;
    
    public GalleryGridAdapter( DrawerGalleryView drawergalleryview, LayoutInflater layoutinflater )
    {
        super(layoutinflater);
        view = drawergalleryview;
    }

    public final View getView(int i, View view1, ViewGroup viewgroup)
    {
        GalleryGridViewPickerItem item;
        // Only a GalleryGridViewPickerItem is reused; any other convertView is ignored and a new
        // cell is inflated.
        if(view1 instanceof GalleryGridViewPickerItem)
        {
            item = (GalleryGridViewPickerItem)view1;
        } else
        {
            item = (GalleryGridViewPickerItem)inflater.inflate(R.layout.frame_gallery_grid_view_picker_item, null);
        }
        // The tag holds the item this cell showed last, if any, and it is released to the gallery
        // view before the cell is rebound.
        GalleryItem galleryitem = (GalleryItem)item.getTag();
        if(galleryitem != null)
            view.releaseItem(galleryitem);
        galleryitem = (GalleryItem)items.get(i);
        TextView title = item.title;
        // Example: an album named Camera with 12 images reads "Camera (12)", with the name first
        // passed through abbreviateText.
        title.setText((new StringBuilder()).append(LauncherUtils.abbreviateText(galleryitem.name)).append(" (").append(galleryitem.count).append(")").toString());
        title.requestLayout();
        ImageView thumbnail = item.thumbnail;
        Drawable drawable = view.getDefaultDrawable();
        if(drawable != null)
        {
            Drawable drawable1 = thumbnail.getDrawable();
            // The old bitmap is recycled only if it is not the default drawable, because that
            // drawable is put on every cell and must stay usable.
            if(drawable1 != drawable && (drawable1 instanceof BitmapDrawable))
            {
                Bitmap bitmap = ((BitmapDrawable)drawable1).getBitmap();
                if(bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }
        }
        thumbnail.setImageDrawable(drawable);
        if(active)
        {
            item.setTag(galleryitem);
            view.loadThumbnail(galleryitem, thumbnail);
        }
        return item;
    }
}
