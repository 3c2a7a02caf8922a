/*
 * Listener for a list preference whose values are integer indexes: it shows the summary at that
 * index and passes the index to LauncherPreferences.updateAppsViewType.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import net.renrira.launcher.DrawerSettingsActivity;

public final class IndexedListPreferenceListener
    implements android.preference.Preference.OnPreferenceChangeListener
{

    public final boolean onPreferenceChange(Preference preference, Object pObject)
    {
        // The value must parse as an int within the bounds of the summaries array, otherwise this
        // throws.
        int i = Integer.parseInt(pObject.toString());
        // Updates the preference given to the constructor, not the parameter of this method.
        this.preference.setSummary(list_sumarys[i]);
        LauncherPreferences.updateAppsViewType(i);
        return true;
    }

    private ListPreference preference;
    private String list_sumarys[];

    public IndexedListPreferenceListener(DrawerSettingsActivity activity, ListPreference pre, String[] sumarys)
    {
        this.preference = pre;
        this.list_sumarys = sumarys;
    }

}
