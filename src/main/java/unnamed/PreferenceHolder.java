/*
 * Wraps a settings Preference so other code can switch it back to enabled, as the download click
 * listeners do when storage is not writable.
 */
package unnamed;

import android.preference.Preference;

import net.renrira.launcher.WorkspaceSettingsActivity;

public class PreferenceHolder {
	 public final Preference preference;

	    public PreferenceHolder(WorkspaceSettingsActivity workspaceSettingsActivity,  final Preference preference) {		
	        this.preference = preference;
	    }

	    public void enablePreference(int i) {
	        this.preference.setEnabled(true);
	    }
}
