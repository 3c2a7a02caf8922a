/*
 * Supplies the full-screen pages of the wallpaper preview gallery, one page per ThemeItem held by
 * the preview activity. Each page shows its item's preview bitmap, except page 0, which shows the
 * activity's preview drawable when one exists and the preview is not flagged missing. While
 * binding a page, the adapter recycles the bitmaps of the items three positions before and after
 * it, so only nearby pages keep decoded images.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.WallpaperPreviewActivity;

public final class WallpaperPreviewAdapter extends BaseAdapter {
    private WallpaperPreviewActivity activity;
    private LayoutInflater inflater;

    public WallpaperPreviewAdapter(WallpaperPreviewActivity activity2, Context context) {
        super();
        activity = activity2;
        inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return WallpaperPreviewActivity.getThemeItems(activity).size();
    }

    /**
     * The position itself serves as both item and id, because pages are looked up by index in the
     * activity's list.
     */
    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
    	View view = null;
        PreviewItemHolder itemHolder;
        if (convertView != null && (convertView.getTag() instanceof PreviewItemHolder)) {
            view = convertView;
            itemHolder = (PreviewItemHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.theme_wallpaper_preview_item, null);
            itemHolder = new PreviewItemHolder(this);
            itemHolder.image = (ImageView) view.findViewById(R.id.img);
            view.setTag(itemHolder);
        }
        // The item's own preview is used for every page except page 0, and for page 0 as well when
        // the activity's drawable is missing or flagged missing; a null preview leaves the page
        // blank.
        if (WallpaperPreviewActivity.isPreviewMissing(activity) || position != 0 || WallpaperPreviewActivity.getPreviewDrawable(activity) == null) {
            Bitmap bitmap = ((ThemeItem) WallpaperPreviewActivity.getThemeItems(activity).get(position)).getPreview();
            if (bitmap != null)
                itemHolder.image.setImageBitmap(bitmap);
            else
                itemHolder.image.setImageBitmap(null);
        } else {
            // If setting the activity's drawable fails, the image is cleared instead of the page
            // failing.
            try {
                itemHolder.image.setImageDrawable(WallpaperPreviewActivity.getPreviewDrawable(activity));
                itemHolder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } catch (Exception e1) {
                itemHolder.image.setImageDrawable(null);
            }
        }
        // Example: binding page 5 recycles items 2 and 8. The bounds checks skip neighbours
        // outside the list, so pages 0 to 2 recycle nothing behind them.
        if (position - 3 >= 0) {
            ThemeItem theme = (ThemeItem) WallpaperPreviewActivity.getThemeItems(activity).get(position - 3);
            if (theme != null)
                theme.recycleBitmaps();
        }
        if (position + 3 < getCount()) {
            ThemeItem theme = (ThemeItem) WallpaperPreviewActivity.getThemeItems(activity).get(position + 3);
            if (theme != null)
                theme.recycleBitmaps();
        }
        // -1 is MATCH_PARENT in both dimensions, so each page fills the gallery.
        view.setLayoutParams(new Gallery.LayoutParams(-1, -1));
        return view;
    }
}
