/*
 * Dialog listener that stores the clicked index, which, as the degree on the given
 * KillTaskDegreePreference, with no range check.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.preference.KillTaskDegreePreference;

public final class KillTaskDegreeClickListener implements DialogInterface.OnClickListener {

	private KillTaskDegreePreference preference;

	public KillTaskDegreeClickListener(KillTaskDegreePreference preference) {
		this.preference = preference;
	}

	public final void onClick(DialogInterface dialog, int which) {
		KillTaskDegreePreference.setDegree(preference, which);
	}
}
