/*
 * Handles the choice of a drawer screen transition effect. The value is looked up as an effect; if
 * one is found, its order is saved, the summary shows its localized name, LauncherPreferences is
 * updated and the click is recorded in stats. An unknown value is rejected, so the preference
 * keeps its old value.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;

import net.renrira.launcher.DrawerSettingsActivity;
import net.renrira.launcher.R;

public final class TransformationPreferenceListener
    implements android.preference.Preference.OnPreferenceChangeListener
{
    public TransformationPreferenceListener(DrawerSettingsActivity drawersettingsactivity, SharedPreferences sharedpreferences, ListPreference listpreference)
    {
        activity = drawersettingsactivity;
        preferences = sharedpreferences;
        preference = listpreference;
    }

    public final boolean onPreferenceChange(Preference preference, Object pObject)
    {
        String s;
        OverviewEffect overvieweffect;
        boolean flag;
        String s1;
        s = pObject.toString();
        overvieweffect = DrawerSettingsActivity.findEffectByValue(activity, s);
        if(overvieweffect != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            // The effect's order, not the raw list value, is what gets saved under this key.
            editor.putInt("pref_drawer_screen_transformation_type", overvieweffect.order).commit();
            // The effect title is a string resource name resolved at runtime. If no resource has
            // that name, getIdentifier returns 0 and getString throws.
            int i = activity.getResources().getIdentifier(overvieweffect.title, "string", activity.getPackageName());
            s1 = activity.getString(i);
            this.preference.setSummary((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.settings_now_effect)))).append(s1).toString());
            LauncherPreferences.setDrawerTransformationType(overvieweffect.order);
            StatsReporter.recordThemeClick(activity.getString(R.string.theme_effect_drawer));
            flag = true;
        } else
        {
            // Returning false tells the framework not to save the new value.
            flag = false;
        }
        return flag;
    }

    private ListPreference preference;

    private DrawerSettingsActivity activity;

    private SharedPreferences preferences;
}
