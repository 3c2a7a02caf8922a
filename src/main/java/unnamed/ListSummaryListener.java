/*
 * Listener for the drawer layout list preference: it shows the summary chosen by the index value
 * and stores a layout parsed from that summary through LauncherPreferences.setDrawerLayout.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import net.renrira.launcher.DrawerSettingsActivity;

public final class ListSummaryListener
    implements android.preference.Preference.OnPreferenceChangeListener
{

    public final boolean onPreferenceChange(Preference preference, Object pObject)
    {
        int i = Integer.parseInt(pObject.toString()); // 得到value的索引
        this.preference.setSummary(list_sumarys[i]); // 设置summary
        // The layout comes from the text after the last space of the chosen summary; with no
        // space, lastIndexOf returns -1 and the whole summary is used.
        String v = list_sumarys[i];
        int n = v.lastIndexOf(" ");
        String substring = v.substring(n+1);
        LauncherPreferences.setDrawerLayout(LauncherUtils.parseVersionParts(substring));
        return true;
    }

    public ListSummaryListener(DrawerSettingsActivity a, ListPreference pre, String[] sumarys)
    {
        activity = a;
        this.preference = pre;
        list_sumarys = sumarys;
    }

    private ListPreference preference;
    private DrawerSettingsActivity activity;
    private String list_sumarys[];
}
