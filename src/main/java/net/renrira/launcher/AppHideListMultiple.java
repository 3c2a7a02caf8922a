/*
 * Shows every app with a checkbox for choosing which apps to hide, and returns the ticked apps'
 * intents. Apps whose components match the model's pending shortcuts are moved to the top of the
 * sorted list and start out ticked. `selected` runs parallel to `apps`, and row clicks flip its
 * flags. OK returns the ticked intents.
 */
package net.renrira.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppHideListAdapter;
import unnamed.IntentHolder;
import unnamed.LauncherAppInfo;

public class AppHideListMultiple extends Activity implements View.OnClickListener {
	private ListView listView;
	private ArrayList apps;
	private boolean[] selected;

	public static boolean[] getSelected(AppHideListMultiple multiple) {
		return multiple.selected;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apphidelist_multiple);

		LauncherApplication app = (LauncherApplication) getApplication();
		LauncherModel model = app.getLauncherModel();
		
		apps = model.getAllApps();
		Collections.sort(apps, LauncherModel.sNameComparator);

		// One flag per app, all false until the preselection loop below sets the leading ones.
		selected = new boolean[apps.size()];
		
		List workspaceApps = model.mPendingShortcuts;
		int workspaceAppCount = workspaceApps.size();
		
		// The list size never changes during the reordering, so this stays the end bound of the
		// search.
		int startIndex = apps.size();
		int selectedCount = 0;
		
		// move the apps matching the pending shortcuts to the front of the list
		for (int index = 0; index < workspaceAppCount; index++) {
			IntentHolder h = (IntentHolder) workspaceApps.get(index);
			
			// The search starts after the entries already moved. Removing at j and reinserting at
			// selectedCount (≤ j) shifts only the entries between them, so j+1 is still the next
			// unvisited entry. For example, with [A,B,C] and a holder matching C, C moves to index
			// 0 and selectedCount becomes 1.
			for (int j = selectedCount; j < startIndex; j++) {
				LauncherAppInfo app2 = (LauncherAppInfo) apps.get(j);
				if (app2.intent.getComponent().equals(h.intent.getComponent())) {
					apps.remove(j);
					apps.add(selectedCount, app2);
					selectedCount++;
				}
			}
		}
		
		// Every moved app sits in positions 0..selectedCount-1, so exactly those are preselected.
		for (int i = 0; i < selectedCount; i++) {
			selected[i] = true;
		}
		
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new AppHideListAdapter(this, this, apps));
		((Button) findViewById(R.id.ok)).setOnClickListener(this);
		((Button) findViewById(R.id.cancel)).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			Intent intent = new Intent();
			
			ArrayList intents = new ArrayList();
			
			for (int i = 0; i < selected.length; i++) {
				if (selected[i]) {
					LauncherAppInfo app = (LauncherAppInfo) apps.get(i);
					intents.add(app.intent);
				}
			}
			
			Bundle b = new Bundle();
			b.putParcelableArrayList("intent_list", intents);
			intent.putExtras(b);
			
			setResult(RESULT_OK, intent);
			finish();
			break;
			
		case R.id.cancel:
			finish();
			break;
			
		default:
			if (!(v.getTag() instanceof LauncherAppInfo)) {
				// Rows without an app tag are ignored.
				return;
			}
			
			LauncherAppInfo app = (LauncherAppInfo) v.getTag();
			int index = apps.indexOf(app);
			
			if (selected[index] == false) {
				selected[index] = true;				
			} else {
				selected[index] = false;				
			}
			
			// The checkbox is flipped by hand to stay in step with the flag.
			CheckBox ck = (CheckBox) v.findViewById(R.id.checkbox);
			
			boolean checked = ck.isChecked();
			ck.setChecked(!checked);
				
			break;
		}
	}
}
