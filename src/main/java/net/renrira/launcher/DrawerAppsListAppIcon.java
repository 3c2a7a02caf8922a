package net.renrira.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One app of a list-mode row: its icon above its label, with an uninstall badge in edit mode.
 */
public class DrawerAppsListAppIcon extends TextView {

	private final Drawable deleteBadge;
	private boolean showDelete;

	public DrawerAppsListAppIcon(Context context) {
		super(context);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setSingleLine();
		deleteBadge = context.getResources().getDrawable(android.R.drawable.ic_delete);
	}

	public void setLabel(CharSequence label) {
		setText(label);
	}

	public void setIconDrawable(Drawable icon) {
		setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
	}

	/**
	 * Mode 1 is the edit mode, where a tap uninstalls the app.
	 */
	public void updateDeleteVisibility(int mode) {
		showDelete = mode == 1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showDelete && getTag() != null) {
			int w = deleteBadge.getIntrinsicWidth();
			deleteBadge.setBounds(getWidth() - w, 0, getWidth(), deleteBadge.getIntrinsicHeight());
			deleteBadge.draw(canvas);
		}
	}
}
