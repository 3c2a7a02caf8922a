/*
 * Multi-select picker of apps, and of existing folder shortcuts, for filling a folder or a
 * home-screen target. It returns the ticked entries as intents (for apps) and shortcut ids (for
 * other entries). The caller's extras pick the mode: `intent_target_type` decides which app list
 * is loaded and which existing entries are merged in and pretagged. `available_for_app_count` caps
 * how many may be ticked in mode 2. `items` and `selected` are parallel, and each row click
 * updates the flag, the checkbox and the title count together.
 */
package net.renrira.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import unnamed.AppListItem;
import unnamed.AppListMultipleAdapter;
import unnamed.FolderEntry;
import unnamed.IconCache;
import unnamed.LauncherAppInfo;
import unnamed.LauncherUtils;

public class AppListMultiple extends Activity implements View.OnClickListener {
	private ListView listView;
	private IconCache iconCache;
	
	private ArrayList items;
	private boolean[] selected;
	private int selectedCount = 0;
	/**
	 * Maximum number of ticked entries, enforced only in mode 2; without the extra it is
	 * Integer.MAX_VALUE, so effectively unlimited.
	 */
	private int availableCount;
	
	/**
	 * -1 means no target was given. In that case the result omits `intent_target` and the cap
	 * toast uses the home-screen text.
	 */
	private long target = -1;
	private int targetType = 0;

	private ArrayList existingIntents = new ArrayList();
	private ArrayList existingShortcutIds;
	private ArrayList existingShortcutTitles;
	private ArrayList existingShortcutIcons;
	private ArrayList existingShortcutPositions = new ArrayList();

	public static IconCache getIconCache(AppListMultiple multiple) {
		return multiple.iconCache;
	}

	public static boolean[] getSelected(AppListMultiple multiple) {
		return multiple.selected;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applist_multiple);

		iconCache = ((LauncherApplication) getApplicationContext()).getIconCache();

		Intent i = getIntent();
		availableCount = i.getIntExtra("available_for_app_count", Integer.MAX_VALUE);
		target = i.getLongExtra("intent_target", -1);
		targetType = i.getIntExtra("intent_target_type", 0);
		existingIntents = i.getParcelableArrayListExtra("intent_existing_intent");
		if (existingIntents == null) {
			existingIntents = new ArrayList();
		}
		// These four lists are read by index together in addExistingShortcuts, so entry i of each
		// describes the same shortcut.
		existingShortcutIds = (ArrayList) i.getExtra("intent_existing_shortcut_id");
		existingShortcutTitles = (ArrayList) i.getExtra("intent_existing_shortcut_title");
		existingShortcutIcons = (ArrayList) i.getExtra("intent_existing_shortcut_icon");
		existingShortcutPositions = (ArrayList) i.getExtra("intent_existing_shortcut_position");
		
		// The count starts at the number of existing intents plus existing shortcut ids, matching
		// the entries that start ticked.
		selectedCount = ((existingIntents == null) ? 0 : existingIntents.size()) + 
			((existingShortcutIds == null) ? 0 : existingShortcutIds.size());
		
		LauncherApplication app = (LauncherApplication) getApplication();
		LauncherModel model;
		ArrayList apps;
		
		// 0 merges existing shortcuts into the visible apps, 1 merges existing intents into the
		// desktop apps, and 2 shows visible apps with nothing ticked.
		switch (targetType) {
		case 0:
			model = app.getLauncherModel();
			apps = model.getVisibleApps();
			Collections.sort(apps, LauncherModel.sNameComparator);
			
			// A copy is made so inserting and reordering entries does not change the model's list.
			items = new ArrayList(apps);
			addExistingShortcuts();
			break;
			
		case 1:
			model = app.getLauncherModel();
			apps = model.getDesktopApps();
			Collections.sort(apps, LauncherModel.sNameComparator);
			
			items = new ArrayList(apps);
			addExistingIntents();
			break;
		
		case 2:
			model = app.getLauncherModel();
			apps = model.getVisibleApps();
			Collections.sort(apps, LauncherModel.sNameComparator);
			
			items = new ArrayList(apps);
			selected = new boolean[items.size()];
			break;
		}
		
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new AppListMultipleAdapter(this, this, items));
		((Button) findViewById(R.id.ok)).setOnClickListener(this);
		((Button) findViewById(R.id.cancel)).setOnClickListener(this);
	}

	@Override
	public void onAttachedToWindow() {
		if (targetType == 2) {
			getWindow().setTitle(getString(R.string.available_for_app, selectedCount + "/" + availableCount));
		} else {
			getWindow().setTitle(getString(R.string.available_for_app_in_folder, selectedCount));
		}
		super.onAttachedToWindow();
	}

	/**
	 * Prepends an app entry for each existing intent, in order, then ticks those first n rows. The
	 * lookup result is inserted as returned by the model.
	 */
	private void addExistingIntents() {
		LauncherApplication app = (LauncherApplication) getApplication();
		LauncherModel model = app.getLauncherModel();
		
		int n = 0;
		
		for (Iterator it = existingIntents.iterator(); it.hasNext(); ) {
			Intent intent = (Intent) it.next();
			
			LauncherAppInfo appInfo = model.findAppInfo(intent);
			items.add(n, appInfo);
			n++;
		}

		selected = new boolean[items.size()];
		
		for (int i = 0; i < n; i++) {
			selected[i] = true;
		}
	}
	
	/**
	 * Moves apps matching existing intents to the front. An intent with no match gets a new
	 * LauncherAppInfo inserted at the front instead. Shortcuts are then inserted at their stored
	 * positions, and the first n rows are ticked, where n counts every moved or created app plus
	 * every shortcut.
	 */
	private void addExistingShortcuts() {
		// Upper bound of entries not yet moved. It only grows when a new entry is inserted,
		// because a move leaves the size unchanged.
		int index = items.size();
		
		int n = 0;
		
		for (Iterator it = existingIntents.iterator(); it.hasNext(); ) {
			Intent intent = (Intent) it.next();
			boolean added = false;
			
			// Scans past the front block. Each match is moved into slot n, so several apps with
			// the same component all move.
			for (int i = n; i < index; i++) {
				FolderEntry entry = (FolderEntry) items.get(i);
				
				if (entry.getIntent().getComponent().equals(intent.getComponent())) {
					items.remove(i);
					items.add(n, entry);
					n++;
					added = true;
				}
			}

			if (!added) {
				LauncherAppInfo appInfo = new LauncherAppInfo(this, intent, iconCache);
				items.add(n, appInfo);
				n++;
				// The insertion pushed every later entry right by one, so the bound moves with
				// them.
				index++;
			}
		}
		
		if (existingShortcutIds != null) {
			int size = existingShortcutIds.size();
			for (int i = 0; i < size; i++) {
				long id = (Long) existingShortcutIds.get(i);
				CharSequence title = (CharSequence) existingShortcutTitles.get(i);
				Bitmap icon = (Bitmap) existingShortcutIcons.get(i);
				int position = (Integer) existingShortcutPositions.get(i);

				AppListItem item = new AppListItem(this, id, title, icon);

				items.add(position, item);
				n++;
			}
		}
		
		selected = new boolean[items.size()];
		
		for (int i = 0; i < n; i++) {
			selected[i] = true;
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			Intent intent = new Intent();
			
			ArrayList intents = new ArrayList();
			ArrayList ids = new ArrayList();

			// Entries that are LauncherAppInfo go back as intents; any other FolderEntry goes back
			// by its id.
			for (int i = 0; i < selected.length; i++) {
				if (selected[i]) {
					FolderEntry entry = (FolderEntry) items.get(i);
					if (entry instanceof LauncherAppInfo) {
						intents.add(entry.getIntent());
					} else {
						ids.add(entry.getId());
					}
				}
			}
			
			intent.putParcelableArrayListExtra("intent_list", intents);
			intent.putExtra("intent_shortcut_id_list", ids);
			if (target != -1) {
				intent.putExtra("intent_target", target);
			}
			intent.putExtra("intent_target_type", targetType);
			
			setResult(RESULT_OK, intent);
			finish();
			break;
			
		case R.id.cancel:
			finish();
			break;
			
		default:
			if (!(v.getTag() instanceof FolderEntry)) {
				break;
			}
			
			FolderEntry entry = (FolderEntry) v.getTag();
			int index = items.indexOf(entry);
			
			if (selected[index] == false) {
				// In mode 2, ticking stops at the cap. For example, with availableCount 3 and 3
				// ticked, a fourth tap only shows a toast and leaves the checkbox unchanged.
				if ((targetType == 2) && (selectedCount >= availableCount)) {
					LauncherUtils.showToastResource(this, 
							target != -1 ? 
							R.string.folder_available_for_app_alert :
							R.string.homescreen_available_for_app_alert);
					return;
				}
				selected[index] = true;
				selectedCount++;
			} else {
				selected[index] = false;
				selectedCount--;
			}
			
			CheckBox ck = (CheckBox) v.findViewById(R.id.checkbox);
			
			boolean checked = ck.isChecked();
			ck.setChecked(!checked);

			// The title shows "ticked/cap" in mode 2 and only the count otherwise, the same as
			// onAttachedToWindow.
			if (targetType == 2) {
				getWindow().setTitle(getString(R.string.available_for_app, selectedCount + "/" + availableCount));
			} else {
				getWindow().setTitle(getString(R.string.available_for_app_in_folder, selectedCount));
			}
			break;
		}
	}
}
