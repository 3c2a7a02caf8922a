/*
 * Builds a multi-choice dialog from the entries and turns the checked boxes back into one
 * separated string. onPrepareDialogBuilder splits the stored value into checkedStates, an array
 * the dialog and its listener share. onDialogClosed joins the states back together, but only after
 * a positive close.
 */
package net.renrira.launcher.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ListPreferenceMultiChoiceListener;
import unnamed.StyleableIds;

/**
 * A list preference with several choices. The value holds the chosen entry values joined by the
 * separator (or, with inverse, the values not chosen). The entry whose value is checkAll checks or
 * clears all the others and is never stored.
 */
public class ListPreferenceMultiSelect extends ListPreference {
	private String separator;
	private String checkAllKey;
	private boolean inverse;
	private boolean[] checkedStates;

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ListPreferenceMultiSelect);
		checkAllKey = a.getString(StyleableIds.ListPreferenceMultiSelect_checkAll);
		separator = a.getString(StyleableIds.ListPreferenceMultiSelect_separator);
		inverse = a.getBoolean(StyleableIds.ListPreferenceMultiSelect_inverse, false);
		a.recycle();
		if (separator == null)
			separator = ",";
		// One checked state per entry; setEntries makes a new array whenever the entries change.
		checkedStates = new boolean[getEntries() == null ? 0 : getEntries().length];
	}

	@Override
	public void setEntries(CharSequence[] entries) {
		super.setEntries(entries);
		checkedStates = new boolean[entries.length];
	}

	public static boolean isExcludedEntry(ListPreferenceMultiSelect preference, int which) {
		// Compares against the value's string form, so a checkAll of "all" matches the entry whose
		// value is "all".
		return preference.checkAllKey != null && preference.checkAllKey.equals(String.valueOf(preference.getEntryValues()[which]));
	}

	public static void setAllItemsChecked(ListPreferenceMultiSelect preference, DialogInterface dialog, boolean checked) {
		ListView list = ((AlertDialog) dialog).getListView();
		// Every index is set, the checkAll entry included, in both the list view and the array.
		for (int i = 0; i < preference.checkedStates.length; i++) {
			list.setItemChecked(i, checked);
			preference.checkedStates[i] = checked;
		}
	}

	public static boolean[] getCheckedStates(ListPreferenceMultiSelect preference) {
		return preference.checkedStates;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		CharSequence[] entries = getEntries();
		CharSequence[] values = getEntryValues();
		if (entries == null || values == null || entries.length != values.length)
			throw new IllegalStateException("ListPreferenceMultiSelect needs entries and entry values of the same length");
		List<String> stored = TextUtils.isEmpty(getValue()) ? new ArrayList<String>()
				: Arrays.asList(getValue().split(java.util.regex.Pattern.quote(separator)));
		boolean all = true;
		for (int i = 0; i < values.length; i++) {
			if (isExcludedEntry(this, i))
				continue;
			// Example: values a, b, c, all with the value "a,c" leave a and c checked and b
			// unchecked; with inverse, the same value leaves only b checked.
			checkedStates[i] = stored.contains(String.valueOf(values[i])) != inverse;
			all &= checkedStates[i];
		}
		for (int i = 0; i < values.length; i++) {
			if (isExcludedEntry(this, i))
				checkedStates[i] = all;
		}
		builder.setMultiChoiceItems(entries, checkedStates, new ListPreferenceMultiChoiceListener(this));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (!positiveResult)
			return;
		CharSequence[] values = getEntryValues();
		StringBuilder value = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			// Skips checkAll and every entry whose state equals inverse: unchecked ones normally,
			// checked ones with inverse. With a and c checked this gives "a,c", or "b" with
			// inverse.
			if (isExcludedEntry(this, i) || checkedStates[i] == inverse)
				continue;
			if (value.length() > 0)
				value.append(separator);
			value.append(values[i]);
		}
		String result = value.toString();
		// The change listener can reject the new value, and then it is not stored.
		if (callChangeListener(result))
			setValue(result);
	}
}
