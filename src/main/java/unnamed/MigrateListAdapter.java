/*
 * Backs the list of home screen apps to copy from; the list holds LauncherAppInfo objects, and
 * MigrateClickListener reads the tapped one through getItem.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The other home screen apps that items can be copied from, one row each with icon and name.
 */
public final class MigrateListAdapter extends BaseAdapter {

	private final Context context;
	private final List apps;

	public MigrateListAdapter(Context context, List apps) {
		this.context = context;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public LauncherAppInfo getItem(int position) {
		// The raw list is cast on each read, so an element that isn't a LauncherAppInfo throws
		// ClassCastException here.
		return (LauncherAppInfo) apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just the positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView; the icon is drawn left of the title
		// at its intrinsic size.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		LauncherAppInfo app = getItem(position);
		row.setText(app.title);
		row.setCompoundDrawablesWithIntrinsicBounds(app.icon, null, null, null);
		return row;
	}
}
