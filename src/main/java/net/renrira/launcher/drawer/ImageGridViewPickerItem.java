/*
 * Grid cell holding a thumbnail ImageView, looked up by id once inflation finishes so the
 * workspace code can set its drawable through the public field.
 */
package net.renrira.launcher.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.renrira.launcher.R;

public class ImageGridViewPickerItem extends LinearLayout {
	public ImageView thumbnail;

	@Override
	protected void onFinishInflate() {
		thumbnail = (ImageView) findViewById(R.id.thumbnail);
	}

	public ImageGridViewPickerItem(Context context) {
		super(context);
	}

	public ImageGridViewPickerItem(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}
}
