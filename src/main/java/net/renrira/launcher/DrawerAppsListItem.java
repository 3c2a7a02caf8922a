package net.renrira.launcher;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the drawer's list mode: an optional section header above a row of app icons.
 */
public class DrawerAppsListItem extends LinearLayout {

	private final TextView header;
	private final LinearLayout row;
	private DrawerAppsListAppIcon[] icons = new DrawerAppsListAppIcon[0];

	public DrawerAppsListItem(Context context) {
		super(context);
		setOrientation(VERTICAL);
		header = new TextView(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		row = new LinearLayout(context);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public DrawerAppsListAppIcon[] getIcons() {
		return icons;
	}

	public void setIconCount(int count) {
		row.removeAllViews();
		icons = new DrawerAppsListAppIcon[count];
		for (int i = 0; i < count; i++) {
			icons[i] = new DrawerAppsListAppIcon(getContext());
			row.addView(icons[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
	}

	/**
	 * A null title hides the header: only a section's first row shows it.
	 */
	public void setSectionHeader(String title) {
		header.setText(title);
		header.setVisibility(title == null ? View.GONE : View.VISIBLE);
	}
}
