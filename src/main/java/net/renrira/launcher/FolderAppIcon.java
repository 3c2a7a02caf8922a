/*
 * Wraps an app's BubbleTextView and an optional delete badge in one layout, so that listeners and
 * tags set on the wrapper reach the inner views; the icon is what getView returns. Both children
 * are looked up in onFinishInflate, so the setters need an inflated layout; setDeleteMode also
 * needs the delete_image child. The badge is shown only in mode 1, and only for a LauncherAppInfo
 * tag whose system flag is false.
 */
package net.renrira.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.LauncherAppInfo;
import unnamed.ViewSupplier;

public class FolderAppIcon extends RelativeLayout implements ViewSupplier {
	private BubbleTextView icon;
	private ImageView deleteImage;

	public FolderAppIcon(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public FolderAppIcon(Context context) {
		super(context);
	}

	@Override
	public final View getView() {
		return icon;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		icon = (BubbleTextView) findViewById(R.id.app_icon);
		deleteImage = (ImageView) findViewById(R.id.delete_image);
	}

	@Override
	protected float getLeftFadingEdgeStrength() {

		return 0;
	}

	/**
	 * Clicks on the badge reach the same listener as clicks on the icon, and setTag gives both the
	 * same tag, so the handler has to tell them apart by the view.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		icon.setOnClickListener(l);
		if (null != deleteImage) {
			deleteImage.setOnClickListener(l);
		}
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		icon.setOnLongClickListener(l);

	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		icon.setTag(tag);
		if (null != deleteImage) {
			deleteImage.setTag(tag);
		}
	}

	public final void setTitle(CharSequence title) {
		icon.setText(title);

	}

	public final void setIconDrawable(Drawable icon) {
		this.icon.setCompoundDrawablesWithIntrinsicBounds(null, icon, null,
				null);
	}

	public final void setDeleteMode(int mode) {
		if (getTag() instanceof LauncherAppInfo) {
			if (mode == 1) {
				LauncherAppInfo info = (LauncherAppInfo) getTag();
				deleteImage.setVisibility(info.system ? View.GONE
						: View.VISIBLE);
			} else {
				deleteImage.setVisibility(View.GONE);
			}
		} else {
			deleteImage.setVisibility(View.GONE);
		}
	}
    /**
     * Any dirty-rectangle invalidation is replaced by a full redraw posted 40 ms later.
     */
    public void invalidate(int l, int t, int r, int b) {
        postInvalidateDelayed(40);
    }
}
