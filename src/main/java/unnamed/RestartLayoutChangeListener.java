/*
 * Applies a new icon-size choice and restarts the launcher. The index picks the summary label, and
 * the raw value is cached as the icon size type. The settings activity finishes before the
 * launcher is started again.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import net.renrira.launcher.WorkspaceSettingsActivity;

public final class RestartLayoutChangeListener implements
        Preference.OnPreferenceChangeListener {
    private WorkspaceSettingsActivity activity;
    private ListPreference preference;
    private String[] values;

    public RestartLayoutChangeListener(WorkspaceSettingsActivity activity,
            ListPreference preference, String[] values) {
        this.activity = activity;
        this.preference = preference;
        this.values = values;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        // newValue must be a decimal index into values, or parseInt or the array access throws.
        int newIndex = Integer.parseInt(newValue.toString());

        preference.setSummary(values[newIndex]);
        LauncherPreferences.cacheIconSizeType(newValue.toString());

        activity.finish();
        LauncherUtils.startLauncher(activity,
                Integer.valueOf(3));

        return true;
    }
}
