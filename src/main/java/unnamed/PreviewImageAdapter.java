/*
 * Adapter that always reports one item: a fresh ImageView showing the activity's current preview
 * bitmap. convertView is never reused, so every getView call builds a new view. getItem gives
 * null, and the id is just the position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.renrira.launcher.theme.WallpaperPreviewActivity;

public final class PreviewImageAdapter extends BaseAdapter{
	private WallpaperPreviewActivity activity;
	
	public PreviewImageAdapter(WallpaperPreviewActivity activity){
		this.activity = activity;
	}

	@Override
	public final int getCount(){
		return 1;
	}

	@Override
	public final Object getItem(int position){
		return null;
	}

	@Override
	public final long getItemId(int position){
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
		// The view is built on the application context rather than on the activity.
		ImageView img = new ImageView(activity.getApplicationContext());
		img.setImageBitmap(WallpaperPreviewActivity.getPreviewBitmap(activity));
		return img;
	}
}
