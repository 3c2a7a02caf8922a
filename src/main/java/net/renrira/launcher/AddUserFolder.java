/*
 * Lets the user name a new folder and tick which apps go into it, then returns the name and the
 * chosen apps' intents to the caller. onCreate loads either visible or desktop apps from the
 * shared LauncherModel, sorts them by name, and drops any app whose component matches an intent
 * passed in as already present. The `selected` array runs parallel to `apps`. Taps on list rows
 * flip entries in it and update the window title count. OK reads that array back in list order to
 * build the result.
 */
package net.renrira.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import unnamed.AppChooserAdapter;
import unnamed.FolderTitleWatcher;
import unnamed.LauncherAppInfo;
import unnamed.LauncherUtils;

public class AddUserFolder extends Activity implements View.OnClickListener {
	private EditText nameEdit;
	private ListView listView;
	private ArrayList apps;
	private boolean[] selected;
	private InputMethodManager imm;
	private int selectedCount = 0;
	private int targetType = 0;

	/**
	 * Replaced in onCreate by the caller's extra, so it can become null when that extra is
	 * missing; the filtering loop checks for this.
	 */
	private ArrayList existingIntents = new ArrayList();

	public static EditText getNameEdit(AddUserFolder folder) {
		return folder.nameEdit;
	}

	public static boolean[] getSelected(AddUserFolder folder) {
		return folder.selected;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_user_folder);
		
		Intent i = getIntent();
		// 0 picks the visible apps; any other value picks the desktop apps.
		targetType = i.getIntExtra("intent_target_type", 0);
		existingIntents = i.getParcelableArrayListExtra("intent_existing_intent");
		
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		nameEdit = (EditText) findViewById(R.id.user_folder_name);
		// Preselects the whole prefilled name so typing replaces it.
		nameEdit.setSelection(0, nameEdit.length());
		int length = getResources().getInteger(R.integer.folder_title_max_length);
		nameEdit.addTextChangedListener(new FolderTitleWatcher(this, length));
	
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		hideKeyboard();
			
		LauncherApplication app = (LauncherApplication) getApplication();
		LauncherModel model = app.getLauncherModel();
		
		if (targetType == 0) {
			apps = model.getVisibleApps();
		} else {
			apps = model.getDesktopApps();
		}
		// Sorting happens before filtering, so the list the user sees and the `selected` indexes
		// follow name order.
		Collections.sort(apps, LauncherModel.sNameComparator);
		
		// Walks backwards so that removing the entry at `index` only shifts entries already
		// visited.
		for (int index = apps.size() - 1; index >= 0; index--) {
			LauncherAppInfo app2 = (LauncherAppInfo) apps.get(index);
			boolean removed = false;
			
			// Apps without a component are never compared and always stay in the list.
			if (existingIntents != null && app2.intent.getComponent() != null) {
				for (Iterator it = existingIntents.iterator(); it.hasNext(); ) {
					Intent intent = (Intent) it.next();
					if (app2.intent.getComponent().equals(intent.getComponent())) {
						removed = true;
						break;
					}
				}
			}
		
			if (removed) {
				apps.remove(index);
			}
		}
		
		// Sized after filtering so each flag lines up with one entry of `apps`; all start
		// unticked.
		selected = new boolean[apps.size()];
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new AppChooserAdapter(this, this, apps));
		((Button) findViewById(R.id.ok)).setOnClickListener(this);
		((Button) findViewById(R.id.cancel)).setOnClickListener(this);
	}

	@Override
	public void onAttachedToWindow() {
		// The title shows how many apps are ticked, which is 0 when the window first attaches.
		getWindow().setTitle(getString(R.string.title_add_folder, selectedCount));
		super.onAttachedToWindow();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			hideKeyboard();
			String name = nameEdit.getText().toString().trim();
			// An empty or all-blank name shows a toast and keeps the screen open.
			if (name == null || name.length() == 0) {
				LauncherUtils.showToastResource(this, R.string.alert_enter_user_folder_name);
				return;
			}
			
			Intent resultIntent = new Intent();
			
			ArrayList intents = new ArrayList();

			// Intents are collected in list order, so the result follows the sorted names.
			for (int i = 0; i < selected.length; i++) {
				if (selected[i]) {
					LauncherAppInfo app = (LauncherAppInfo) apps.get(i);
					intents.add(app.intent);
				}
			}
			
			Bundle b = new Bundle();
			b.putParcelableArrayList("intent_list", intents);
			b.putString("user_folder_name", name);
			resultIntent.putExtras(b);
			
			setResult(RESULT_OK, resultIntent);
			finish();
			break;
			
		case R.id.cancel:
			finish();
			break;
			
		default:
			// Clicks from views not tagged with an app are ignored.
			if (!(v.getTag() instanceof LauncherAppInfo)) {
				break;
			}
			
			hideKeyboard();

			LauncherAppInfo app = (LauncherAppInfo) v.getTag();
			// The tag is mapped back to its position so the matching flag can be flipped.
			int index = apps.indexOf(app);
			
			if (selected[index] == false) {
				selected[index] = true;
				selectedCount++;
			} else {
				selected[index] = false;
				selectedCount--;
			}
			
			// The checkbox is toggled by hand to mirror the flag, since the row click rather than
			// the box drives the state.
			CheckBox ck = (CheckBox) v.findViewById(R.id.checkbox);
			
			boolean checked = ck.isChecked();
			ck.setChecked(!checked);
			
			getWindow().setTitle(getString(R.string.title_add_folder, selectedCount));
			break;
		}
	}
	
	private void hideKeyboard() {
		imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
	}
}
