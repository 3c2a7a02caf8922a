/*
 * Preference listener that stores the new Boolean value as the drawer-tabs setting. It then
 * enables or disables the ListPreference given at construction to match, and accepts the change.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import net.renrira.launcher.DrawerSettingsActivity;

/**
 * Listens for changes in the preferences
 */
public final class DrawerSettingsPreferenceListener implements Preference.OnPreferenceChangeListener {

    private ListPreference preference;

    public DrawerSettingsPreferenceListener(DrawerSettingsActivity activity, ListPreference preference) {
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // A newValue that is not a Boolean throws ClassCastException before anything is stored.
        LauncherPreferences.setDrawerTabsEnabled((Boolean) newValue);
        this.preference.setEnabled((Boolean) newValue);
        return true;
    }
}
