/*
 * Applies a new home grid choice. The list index selects a label from values, and the label's last
 * space-separated token is parsed into the home layout. A toast warns when the new index is lower
 * than the old one.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import net.renrira.launcher.R;
import net.renrira.launcher.WorkspaceSettingsActivity;

public final class GridColumnChangeListener implements
        Preference.OnPreferenceChangeListener {
    private WorkspaceSettingsActivity activity;
    private ListPreference preference;
    private String[] values;

    public GridColumnChangeListener(WorkspaceSettingsActivity activity,
            ListPreference preference, String[] values) {
        this.activity = activity;
        this.preference = preference;
        this.values = values;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        // Both the stored value and the new value must be decimal index strings into values, or
        // parseInt throws.
        int oldIndex = Integer.parseInt(preference.getValue());
        int newIndex = Integer.parseInt(newValue.toString());

        preference.setSummary(values[newIndex]);
        // For a label such as "Layout 4x5" the parsed token is "4x5". With no space, lastIndexOf
        // gives -1 and the whole label is used.
        int index = values[newIndex].lastIndexOf(" ");
        LauncherPreferences.setHomeLayout(activity, LauncherUtils.parseVersionParts(
                values[newIndex].substring(index + 1)));

        if (newIndex < oldIndex) {
            LauncherUtils.showToastResource(activity, R.string.settings_layout_changed_alert);
        }

        return true;
    }
}
