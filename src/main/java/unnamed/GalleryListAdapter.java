/*
 * List adapter for the gallery's albums that binds each GalleryItem to a row with its abbreviated
 * name and count, its last-modified text, its description and a thumbnail. On each bind it hands
 * back the item the reused row held and frees that row's old bitmap. It then shows the view's
 * default drawable. Only while the adapter is active does it tag the row and ask the gallery view
 * to load the real thumbnail.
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

public final class GalleryListAdapter extends ItemListAdapter
{

    private DrawerGalleryView view;
    
    public GalleryListAdapter(DrawerGalleryView drawergalleryview, LayoutInflater layoutinflater)
    {
        super(layoutinflater);
        view = drawergalleryview;
    }

    public final View getView(int i, View view1, ViewGroup viewgroup)
    {
        View view2 = view1;
        // Any non-null convertView is reused as is, so it must come from this layout for the
        // findViewById lookups below to succeed.
        if(view1 == null)
            view2 = inflater.inflate(R.layout.frame_gallery_list_view_picker_item, null);
        // The tag holds the item this row showed last, if any, and it is released to the gallery
        // view before the row is rebound.
        GalleryItem tag = (GalleryItem)view2.getTag();
        if(tag != null)
            view.releaseItem(tag);
        GalleryItem galleryitem = (GalleryItem)items.get(i);
        ((TextView)view2.findViewById(R.id.title)).setText((new StringBuilder()).append(LauncherUtils.abbreviateText(galleryitem.name)).append(" (").append(galleryitem.count).append(")").toString());
        ((TextView)view2.findViewById(R.id.last_modified_time)).setText(galleryitem.lastModified);
        ((TextView)view2.findViewById(R.id.description)).setText(galleryitem.description);
        ImageView thumbnail = (ImageView)view2.findViewById(R.id.thumbnail);
        Drawable drawable = view.getDefaultDrawable();
        if(drawable != null)
        {
            Drawable drawable1 = thumbnail.getDrawable();
            // The old bitmap is recycled only if it is not the default drawable, because that
            // drawable is put on every row and must stay usable. If the default is null, this step
            // is skipped.
            if(drawable1 != drawable && (drawable1 instanceof BitmapDrawable))
            {
                Bitmap bitmap = ((BitmapDrawable)drawable1).getBitmap();
                if(bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }
        }
        thumbnail.setImageDrawable(drawable);
        // While inactive, rows show only the placeholder and no thumbnail load starts.
        if(active)
        {
            view2.setTag(galleryitem);
            view.loadThumbnail(galleryitem, thumbnail);
        }
        return view2;
    }
}
