/*
 * Feeds the screen lock preview's gallery with one full-size image per theme. It reads the
 * activity's theme list on every call, so the count and the images follow that list.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import net.renrira.launcher.theme.ScreenLockPreview;

public final class ScreenLockGalleryAdapter extends BaseAdapter { 
	
	private ScreenLockPreview activity;
    
	public ScreenLockGalleryAdapter(ScreenLockPreview activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return ScreenLockPreview.getThemes(activity).size();
	}
	
	@Override
	public final Object getItem(int position) {
		return ScreenLockPreview.getThemes(activity).get(position);
	}
	@Override
	public final long getItemId(int position) {
		// The position serves as the stable id.
		return position;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		ImageView view;
		// Each view this adapter returns is an ImageView, so any recycled view can be cast to one.
		if (convertView == null) {
			view = new ImageView(activity.getApplicationContext());
		} else {
			view = (ImageView) convertView;
		}
		Bitmap bitmap = ((ScreenLock) ScreenLockPreview.getThemes(activity).get(position)).getIcon();
		if(bitmap!=null){
			view.setImageBitmap(bitmap);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
 		}else{
 		    // A null icon clears the image so a recycled view doesn't show the previous theme.
 		    view.setImageBitmap(null);
 		}
 	    // Gallery-specific layout params make each image fill the gallery slot.
 	    view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return view;
	}
	
}
