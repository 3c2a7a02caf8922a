/*
 * Shows the launcher's visible apps sorted by name in a list backed by WhiteListAdapter, with Save
 * and Cancel buttons underneath. The adapter holds the ticked state, and the button and dialog
 * listeners reach it through getAdapter. Back finishes at once when the adapter reports no checked
 * item; otherwise it asks whether to save, discard or stay.
 */
package net.renrira.launcher.preference;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import net.renrira.launcher.LauncherApplication;
import net.renrira.launcher.LauncherModel;
import net.renrira.launcher.R;

import unnamed.WhiteListAdapter;
import unnamed.WhiteListCancelClickListener;
import unnamed.WhiteListDialogCancelListener;
import unnamed.WhiteListDialogSaveListener;
import unnamed.WhiteListNoOpListener;
import unnamed.WhiteListSaveClickListener;

/**
 * Lets the user tick the apps the task manager must never kill (task_manager_white_list_preference).
 * Leaving with unsaved changes asks whether to save them.
 */
public class WhiteListExcludeApps extends Activity {
	private WhiteListAdapter adapter;

	public static WhiteListAdapter getAdapter(WhiteListExcludeApps activity) {
		return activity.adapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LauncherModel model = ((LauncherApplication) getApplication()).getLauncherModel();
		// Sorted as a new list, so the collection that getVisibleApps returned keeps its order.
		ArrayList apps = new ArrayList(model.getVisibleApps());
		Collections.sort(apps, LauncherModel.sNameComparator);
		adapter = new WhiteListAdapter(this, apps);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		LinearLayout buttons = new LinearLayout(this);
		Button save = new Button(this);
		save.setText(R.string.save);
		save.setOnClickListener(new WhiteListSaveClickListener(this));
		Button cancel = new Button(this);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new WhiteListCancelClickListener(this));
		// Width 0 with weight 1 splits the row evenly between the two buttons.
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(save, half);
		// A copy of the params, so each button has its own instance.
		buttons.addView(cancel, new LinearLayout.LayoutParams(half));
		// Height 0 with weight 1 gives the list all the height the buttons leave free.
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(buttons);
		setContentView(root);
	}

	@Override
	public void onBackPressed() {
		// When the adapter reports no checked item, back leaves without asking.
		if (!adapter.hasChecked()) {
			finish();
			return;
		}
		new AlertDialog.Builder(this)
				.setMessage(R.string.taskmanager_white_list_save_changes)
				.setPositiveButton(R.string.save, new WhiteListDialogSaveListener(this))
				.setNeutralButton(R.string.discard, new WhiteListDialogCancelListener(this))
				.setNegativeButton(android.R.string.cancel, new WhiteListNoOpListener(this))
				.show();
	}
}
