/*
 * Shows its own single-choice dialog over the entries in place of ListPreference's dialog. The
 * chosen index is kept in degree and in LauncherPreferences rather than as the ListPreference
 * value. The dialog listeners reach degree and the context through the static helpers.
 */
package net.renrira.launcher.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import unnamed.KillTaskDegreeClickListener;
import unnamed.KillTaskDismissListener;
import unnamed.KillTaskKeyListener;
import unnamed.LauncherPreferences;

/**
 * Chooses how hard the task manager kills (the index into android:entries), stored as
 * pref_key_taskmanager_degree.
 */
public class KillTaskDegreePreference extends ListPreference {
	private int degree;

	public KillTaskDegreePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static int getDegree(KillTaskDegreePreference preference) {
		return preference.degree;
	}

	public static Context getDegreeContext(KillTaskDegreePreference preference) {
		return preference.getContext();
	}

	/** The user picked an entry: it is kept and shown. */
	public static void setDegree(KillTaskDegreePreference preference, int degree) {
		preference.degree = degree;
		LauncherPreferences.setTaskManagerDegree(preference.getContext(), degree);
		preference.showSummary();
	}

	private void showSummary() {
		CharSequence[] entries = getEntries();
		// A degree out of range, such as -1, leaves the summary unchanged.
		if (entries != null && degree >= 0 && degree < entries.length)
			setSummary(entries[degree]);
	}

	@Override
	protected void onClick() {
		// Read again on each click, so the dialog checks the stored degree.
		degree = LauncherPreferences.getTaskManagerDegree(getContext());
		new AlertDialog.Builder(getContext())
				.setTitle(getDialogTitle() != null ? getDialogTitle() : getTitle())
				.setSingleChoiceItems(getEntries(), degree, new KillTaskDegreeClickListener(this))
				.setPositiveButton(android.R.string.ok, new KillTaskDismissListener(this))
				.setOnKeyListener(new KillTaskKeyListener(this))
				.show();
	}
}
