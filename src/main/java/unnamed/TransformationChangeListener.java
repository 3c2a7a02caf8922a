/*
 * Applies a chosen home-screen transition effect. The new value is an effect id looked up on the
 * settings activity, and an unknown id rejects the change. Otherwise the effect's order is saved
 * both to the shared preferences and to LauncherPreferences, the summary shows the effect's title
 * string, and the choice is recorded in statistics.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;

import net.renrira.launcher.R;
import net.renrira.launcher.WorkspaceSettingsActivity;

public final class TransformationChangeListener implements
        Preference.OnPreferenceChangeListener {
    private WorkspaceSettingsActivity activity;
    private SharedPreferences preferences;
    private ListPreference preference;

    public TransformationChangeListener(WorkspaceSettingsActivity activity,
            SharedPreferences preferences, ListPreference preference) {
        this.activity = activity;
        this.preferences = preferences;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        String screenTransform = newValue.toString();
        OverviewEffect overviewItem = WorkspaceSettingsActivity.findEffectById(activity,
                screenTransform);
        if (overviewItem == null) {
            // Returning false keeps the list preference at its previous value.
            return false;
        }
        // save the selected transformation type
        preferences.edit()
                .putInt("pref_home_screen_transformation_type", overviewItem.order)
                .commit();
        // The effect's title must be the name of a string resource in this package; getIdentifier
        // returns 0 if none matches.
        int indicatorId = activity.getResources().getIdentifier(overviewItem.title,
                "string", activity.getPackageName());
        String indicatorString = activity.getString(indicatorId);
        preference.setSummary(activity.getResources().getString(
                R.string.settings_now_effect) + indicatorString);
        LauncherPreferences.setHomeTransformationType(overviewItem.order);
        StatsReporter.recordThemeClick(activity
                .getString(R.string.theme_effect_home));
        return true;
    }

}
