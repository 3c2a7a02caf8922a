/*
 * Listener that stores a new hidden-tabs value through LauncherPreferences and then has the
 * activity refresh the summary of the list preference it was given.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import net.renrira.launcher.DrawerSettingsActivity;

public final class StringPreferenceListener
    implements android.preference.Preference.OnPreferenceChangeListener
{
    public StringPreferenceListener(DrawerSettingsActivity drawersettingsactivity, ListPreference listpreference)
    {
        activity = drawersettingsactivity;
        preference = listpreference;
    }

    public final boolean onPreferenceChange(Preference preference, Object pObject)
    {
        // The new value must be a String, otherwise the cast throws.
        LauncherPreferences.updateHiddenTabs((String)pObject);
        DrawerSettingsActivity.setHiddenTabsSummary(activity, this.preference);
        return true;
    }

    private ListPreference preference;

    private DrawerSettingsActivity activity;
}
