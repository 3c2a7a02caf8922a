/*
 * List adapter whose rows stand for buckets held by ExcludeDrawerItems. The row count comes from
 * the bucket names, while the GalleryItem loaded for a position, if there is one, adds a count, a
 * description and a thumbnail. Clicks go to the ExcludeDrawerItems object. The view tag carries
 * the bucket id, or the item once thumbnails are switched on.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import net.renrira.launcher.R;
import net.renrira.launcher.drawer.ExcludeDrawerItems;

public final class ExcludeItemAdapter extends BaseAdapter {
	private ExcludeDrawerItems items;
	private final LayoutInflater inflater;
	private boolean showThumbnails = false;

	/**
	 * Static setter that also returns the value it sets; ExcludeRefreshTask uses it to switch
	 * thumbnails on.
	 */
	public static boolean setShowThumbnails(ExcludeItemAdapter adapter,
			boolean show) {
		adapter.showThumbnails = show;
		return show;
	}

	public ExcludeItemAdapter(ExcludeDrawerItems items, Context context) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GalleryItem item;
		String bucketId = (String) ExcludeDrawerItems.getBucketIds(this.items).get(
				position);
		String bucketName = (String) ExcludeDrawerItems.getBucketNames(this.items).get(
				position);
		View view = (convertView == null) ? this.inflater.inflate(
				R.layout.exclude_item_multiple_choice, null) : convertView;

		// A recycled row may still have a thumbnail load pending for the item it showed before, so
		// that load is cancelled first.
		Object tag = view.getTag();
		if (tag instanceof GalleryItem) {
			ExcludeDrawerItems.cancelThumbnail(this.items, (GalleryItem) tag);
		}
		// Items can lag behind bucket names, so a position past the item list shows only the
		// abbreviated bucket name. A loaded item named Camera with count 12 shows "Camera (12)".
		if (position < ExcludeDrawerItems.getItems(this.items).size()) {
			item = (GalleryItem) ExcludeDrawerItems.getItems(this.items).get(position);
		} else {
			item = null;
		}

		((TextView) view.findViewById(R.id.title)).setText(((item == null) ? LauncherUtils
				.abbreviateText(bucketName) : (LauncherUtils
				.abbreviateText(item.name) + " (" + item.count + ")")));
		((TextView) view.findViewById(R.id.description)).setText(((item == null) ? ""
				: item.description));
		((CheckBox) view.findViewById(R.id.checkbox))
				.setChecked(ExcludeDrawerItems.getCheckedStates(this.items)[position]);

		ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

		// Before the album icon replaces it, a different bitmap left in the row, such as an
		// earlier thumbnail, is recycled; nothing is recycled when there is no album icon.
		Drawable drawable = ExcludeDrawerItems.getAlbumIcon(this.items);
		if (drawable != null) {
			Drawable olddrawable = thumbnail.getDrawable();
			if ((olddrawable != drawable)
					&& (olddrawable instanceof BitmapDrawable)) {
				Bitmap bitmap = ((BitmapDrawable) olddrawable).getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}

		thumbnail.setImageDrawable(drawable);

		view.setOnClickListener(this.items);
		view.setTag(bucketId);

		if (this.showThumbnails) {
			view.setTag(item);
			ExcludeDrawerItems.loadThumbnail(this.items, item, thumbnail);
		}

		return view;
	}

	@Override
	public final Object getItem(int position) {
		// Rows are identified by position alone: getItem boxes the position and getItemId returns
		// it.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getCount() {
		return ExcludeDrawerItems.getBucketNames(this.items).size();
	}
}
