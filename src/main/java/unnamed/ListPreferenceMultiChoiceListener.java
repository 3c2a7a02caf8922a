/*
 * Keeps a multi-select preference's checked-state array in step with its dialog. Ticking the
 * excluded entry first calls setAllItemsChecked with the same state, and then the entry's own
 * state is recorded.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.preference.ListPreferenceMultiSelect;

public final class ListPreferenceMultiChoiceListener implements
		DialogInterface.OnMultiChoiceClickListener {

	private ListPreferenceMultiSelect preference;

	public ListPreferenceMultiChoiceListener(ListPreferenceMultiSelect preference) {

		this.preference = preference;
	}

	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (ListPreferenceMultiSelect.isExcludedEntry(preference, which)) {
			ListPreferenceMultiSelect.setAllItemsChecked(preference, dialog, isChecked);
		}
		ListPreferenceMultiSelect.getCheckedStates(preference)[which] = isChecked;
	}
}
