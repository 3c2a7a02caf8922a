/*
 * Builds the drawer settings screen from an XML preference resource, then fills the transition
 * effect, layout size, apps view type and hidden tabs lists at runtime. Each list gets a listener
 * that reacts when its value changes. Effects come from EffectManager, and each effect's order
 * number serves as both its stored value and its lookup key. A private helper computes the hidden
 * tabs summary; onCreate calls it once, and other code reaches it through a static wrapper.
 */
package net.renrira.launcher;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.Iterator;
import java.util.List;

import unnamed.EffectManager;
import unnamed.EffectToggleListener;
import unnamed.IndexedListPreferenceListener;
import unnamed.LauncherPreferences;
import unnamed.ListSummaryListener;
import unnamed.OverviewEffect;
import unnamed.StringPreferenceListener;
import unnamed.DrawerSettingsPreferenceListener;
import unnamed.TransformationPreferenceListener;

public class DrawerSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The preferences must be inflated from the resource before any findPreference call below,
        // or those lookups find nothing.
        addPreferencesFromResource(R.xml.drawer_settings);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // This is the stored effect order, which is compared with each effect's order to choose
        // the list's initial selection.
        int now = LauncherPreferences.getDrawerTransformationType(this);

        OverviewEffect defaultEffect = null;
        OverviewEffect currentEffect = null;
        OverviewEffect thisEffect;
        // The scan stops at the first effect matching the stored order. The default is only needed
        // when nothing matches, and in that case the loop visits every effect, so the default is
        // found wherever it sits in the list.
        for (Iterator<OverviewEffect> it = EffectManager.getEffects().iterator(); it.hasNext(); ) {
            thisEffect = it.next();
            if (thisEffect.order == now) {
                currentEffect = thisEffect;
                break;
            }
            if (thisEffect.order == LauncherPreferences.getDefaultDrawerTransformationType()) {
                defaultEffect = thisEffect;
            }
        }
        // Fall back to the default effect when the stored one is not found
        if (currentEffect == null) {
            currentEffect = defaultEffect;
        }
        ListPreference transformationType = (ListPreference) getPreferenceManager()
                .findPreference("pref_drawer_screen_key_effects");
        List<OverviewEffect> effects = EffectManager.getEffects();
        String[] entries = new String[effects.size()];
        String[] values = new String[effects.size()];
        for (int i = 0; i < effects.size(); i++) {
            OverviewEffect effect = effects.get(i);
            // Each effect title names a string resource that getIdentifier resolves at runtime.
            // Labels therefore follow the effect list's order, and the values are the order
            // numbers as strings.
            entries[i] = getString(getResources().getIdentifier(effect.title, "string", getPackageName()));
            values[i] = String.valueOf(effect.order);
        }
        transformationType.setEntries(entries);
        transformationType.setEntryValues(values);
        // The value is set before getEntry is read, so the summary shows the settings_now_effect
        // text followed by the title of the effect whose order matches.
        transformationType.setValue(String.valueOf(currentEffect.order));
        transformationType.setSummary(getResources().getString(R.string.settings_now_effect)
                + transformationType.getEntry());

        transformationType.setOnPreferenceChangeListener(new TransformationPreferenceListener(this, settings, transformationType));

        CheckBoxPreference loopDrawerScreenPref = (CheckBoxPreference) getPreferenceManager()
                .findPreference("pref_key_loop_drawer_screen");
        loopDrawerScreenPref.setOnPreferenceChangeListener(new EffectToggleListener(this));

        ListPreference layoutType = (ListPreference) getPreferenceManager().findPreference("pref_drawer_layout_type");
        // The first three entries of the resource array get a small, middle or large label
        // prefixed. Their positions pair with the values 0, 1 and 2, which are stored as the
        // layout type.
        String[] layoutEntries = getResources().getStringArray(R.array.layout_values);
        layoutEntries[0] = getString(R.string.settings_layout_small) + " " + layoutEntries[0];
        layoutEntries[1] = getString(R.string.settings_layout_middle) + " " + layoutEntries[1];
        layoutEntries[2] = getString(R.string.settings_layout_large) + " " + layoutEntries[2];
        String[] layoutValues = new String[]{"0", "1", "2"};
        layoutType.setEntries(layoutEntries);
        layoutType.setEntryValues(layoutValues);
        layoutType.setValue(String.valueOf(LauncherPreferences.getDrawerLayoutType(this)));
        layoutType.setSummary(layoutType.getEntry());
        layoutType.setOnPreferenceChangeListener(new ListSummaryListener(this, layoutType, layoutEntries));


        ListPreference appsViewTypePreference = (ListPreference) getPreferenceManager().findPreference("drawer_apps_view_type");
        String[] appsViewEntries = new String[]{getString(R.string.drawer_apps_view_type_grid),
                getString(R.string.drawer_apps_view_type_list)};
        appsViewTypePreference.setEntries(appsViewEntries);
        appsViewTypePreference.setEntryValues(new String[]{"0", "1"});
        // No value is set here, so getEntry reflects whatever value the preference already holds.
        appsViewTypePreference.setSummary(appsViewTypePreference.getEntry());
        appsViewTypePreference.setOnPreferenceChangeListener(
                new IndexedListPreferenceListener(this, appsViewTypePreference, appsViewEntries));

        ListPreference hiddenTabsPreference = (ListPreference) getPreferenceManager()
                .findPreference("pref_drawer_hidden_tabs");
        updateHiddenTabsSummary(hiddenTabsPreference);
        hiddenTabsPreference.setOnPreferenceChangeListener(new StringPreferenceListener(
                this, hiddenTabsPreference));
        // The hidden tabs list is editable only while drawer tabs are enabled. The checkbox
        // listener receives this preference so it can act on it when the checkbox changes.
        hiddenTabsPreference.setEnabled(LauncherPreferences.isDrawerTabsEnabled(this));
        CheckBoxPreference drawerTabsEnablePreference = (CheckBoxPreference) getPreferenceManager()
                .findPreference("pref_drawer_tabs_enabled");
        drawerTabsEnablePreference.setOnPreferenceChangeListener(
                new DrawerSettingsPreferenceListener(this, hiddenTabsPreference));
    }

    /**
     * Lists the titles of the tabs not marked hidden, comma separated, after a fixed prefix. A tab
     * counts as hidden when its entry value occurs anywhere in the stored hidden tabs string,
     * because contains does a substring test. For example, with titles A, B and C where only A's
     * and C's values occur in that string, the summary is the prefix followed by B.
     */
    private void updateHiddenTabsSummary(ListPreference pref) {
        CharSequence[] titles = pref.getEntries();
        CharSequence[] values = pref.getEntryValues();
        String hidden = LauncherPreferences.getHiddenTabs(this);
        StringBuilder sb = new StringBuilder();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            if (!hidden.contains(values[i])) {
                // The comma goes in only before the second and later titles, so the text never
                // starts with a separator.
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(titles[i]);
            }
        }
        // When every tab is hidden, the builder is still empty at this point, so the no tabs text
        // is shown instead of a bare prefix.
        if (sb.length() == 0) {
            sb.append(getResources().getString(R.string.settings_drawer_now_shown_no_tabs));
        }
        pref.setSummary(getResources().getString(R.string.settings_drawer_now_shown_tabs)
                + sb.toString());
    }

    /**
     * This static entry point lets code outside the activity run the private summary update on a
     * given preference.
     */
    public static void setHiddenTabsSummary(DrawerSettingsActivity activity, ListPreference pref) {
        activity.updateHiddenTabsSummary(pref);
    }

    /**
     * Returns the first effect whose order, converted to a string, equals the given value, or null
     * when no effect matches.
     */
    public static OverviewEffect findEffectByValue(DrawerSettingsActivity drawerSettingsActivity, String effect) {
        OverviewEffect effectOutput = null;
        for (Iterator<OverviewEffect> it = EffectManager.getEffects().iterator(); it.hasNext(); ) {
            OverviewEffect thisEffect = it.next();
            if (String.valueOf(thisEffect.order).equals(effect)) {
                effectOutput = thisEffect;
                break;
            }
        }
        return effectOutput;
    }
}
