/*
 * Lists the visible apps sorted by name. Tapping one returns it as a shortcut result made of its
 * launch intent, title and icon bitmap, using the platform's standard shortcut extras.
 */
package net.renrira.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppListAdapter3;
import unnamed.IconCache;
import unnamed.LauncherAppInfo;

public class AppListSingle extends Activity implements View.OnClickListener {
	private ListView listView;
	private IconCache iconCache;
	private ArrayList apps;

	public static IconCache getIconCache(AppListSingle single) {
		return single.iconCache;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_list_view);
		
		iconCache = ((LauncherApplication) getApplicationContext()).getIconCache();

		LauncherApplication app = (LauncherApplication) getApplication();
		LauncherModel model = app.getLauncherModel();
		ArrayList apps_ = model.getVisibleApps();
		Collections.sort(apps_, LauncherModel.sNameComparator);
		
		// A copy is handed to the adapter so it does not hold the model's list directly.
		apps = new ArrayList(apps_);
		
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new AppListAdapter3(this, this, apps));
	}

	public void onClick(View v) {
		// Clicks from views not tagged with an app are ignored.
		if (!(v.getTag() instanceof LauncherAppInfo)) {
			return;
		}
		
		LauncherAppInfo app = (LauncherAppInfo) v.getTag();
		
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, app.intent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, app.title);
		// An app without an icon is returned with a null icon extra rather than failing.
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, app.icon == null ? null : app.icon.getBitmap());
		
		setResult(RESULT_OK, intent);
		finish();
	}
}
