/*
 * List adapter for choosing which apps go on the task manager white list. The constructor reads
 * the saved comma-separated package list and leaves out the launcher's own package. It keeps the
 * apps, their checked states and their changed flags in lists indexed by row. Row clicks toggle a
 * row, saveWhiteList writes the checked packages back, and hasChecked tells whether any row's
 * changed flag is set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.renrira.launcher.R;

public final class WhiteListAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater inflater;
	private List checked = new ArrayList();
	private List changed = new ArrayList();
	private ArrayList visibleApps = new ArrayList();
	private List whiteList = new ArrayList();
	private SharedPreferences prefs;
	private Context context;

	public WhiteListAdapter(Context context, ArrayList activities) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// String.split drops trailing empty strings, so the saved form "a,b," reads back as [a,
		// b].
		whiteList.addAll(Arrays.asList(prefs.getString(
				"task_manager_white_list_preference", "").split(",")));
		int checkedDefaultPosition = 0;
		for (int i = 0; i < activities.size(); i++) {

			LauncherAppInfo appInfo = (LauncherAppInfo) activities.get(i);
			String pkg = appInfo.intent.getComponent().getPackageName();
			if (pkg.equalsIgnoreCase("net.renrira.launcher")) {
				continue;
			}
			changed.add(false);

			// white-listed apps are kept at the top of the list
			if (whiteList.contains(pkg)) {
				// White-listed apps are placed at the front and keep their input order. For
				// example, input A, B, C with B and C white-listed gives B, C, A, with checked
				// true, true, false.
				visibleApps.add(checkedDefaultPosition, appInfo);
				checked.add(checkedDefaultPosition, true);
				checkedDefaultPosition++;
			} else {
				visibleApps.add(appInfo);
				checked.add(false);
			}

		}
		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {

		return visibleApps.size();
	}

	public final Object getItem(int position) {

		return visibleApps.get(position);
	}

	public final long getItemId(int position) {

		return position;
	}

	/**
	 * Finds the child views again on every call, recycled rows included. It tags the row with its
	 * LauncherAppInfo so that onClick can find the row's index.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		View v = convertView;
		if (convertView == null) {
			v = inflater.inflate(R.layout.taskmanager_white_list_layout_item, null);
		}
		viewHolder.icon = (ImageView) v.findViewById(R.id.white_list_app_icon);
		viewHolder.name = (TextView) v.findViewById(R.id.white_list_app_name);
		viewHolder.checkBox = (CheckBox) v.findViewById(R.id.white_list_app_checkbox);

		LauncherAppInfo appInfo = (LauncherAppInfo) visibleApps.get(position);

		viewHolder.icon.setImageDrawable(appInfo.icon);
		viewHolder.name.setText(appInfo.title);
		viewHolder.checkBox.setChecked((Boolean) checked.get(position));

		v.setOnClickListener(this);
		v.setTag(appInfo);

		return v;
	}

	/**
	 * Builds a comma-terminated string, so checked packages a and b are stored as "a,b,". It also
	 * rebuilds whiteList and passes it to LauncherPreferences.
	 */
	public final void saveWhiteList() {
		whiteList.clear();
		String newWhiteList = new String();
		for (int i = 0; i < visibleApps.size(); i++) {
			if ((Boolean) checked.get(i)) {
				newWhiteList += ((LauncherAppInfo) visibleApps.get(i)).intent.getComponent()
						.getPackageName()
						+ ",";
				whiteList.add(((LauncherAppInfo) visibleApps.get(i)).intent.getComponent().getPackageName());
			}
		}
		prefs.edit().putString("task_manager_white_list_preference", newWhiteList).commit();
		LauncherPreferences.refreshWhiteList(context, whiteList);
	}

	public final void onClick(View v) {
		if (v.getTag() instanceof LauncherAppInfo) {
			LauncherAppInfo appInfo = (LauncherAppInfo) v.getTag();
			// indexOf uses LauncherAppInfo.equals and takes the first match.
			int position = visibleApps.indexOf(appInfo);
			checked.set(position, !(Boolean) checked.get(position));
			changed.set(position, !(Boolean) changed.get(position));
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.white_list_app_checkbox);
			// Flips the checkbox instead of setting it from checked, so the two stay in step only
			// while they already agree.
			checkBox.setChecked(!checkBox.isChecked());
		}
	}

	/**
	 * Each click toggles changed, so clicking the same row twice sets it back to false.
	 */
	public final boolean hasChecked() {
		for (int i = 0; i < changed.size(); i++) {
			if ((Boolean) changed.get(i)) {
				return true;
			}
		}
		return false;
	}
}
