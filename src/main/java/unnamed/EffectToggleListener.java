/*
 * Preference listener that writes the new boolean of a drawer toggle through
 * LauncherPreferences.setLoopDrawerScreen and always accepts the change.
 */
package unnamed;

import android.preference.Preference;

import net.renrira.launcher.DrawerSettingsActivity;

public final class EffectToggleListener
    implements android.preference.Preference.OnPreferenceChangeListener
{

    public final boolean onPreferenceChange(Preference preference, Object pObject)
    {
        // The new value must be a Boolean, otherwise the cast throws.
        boolean flag = ((Boolean)pObject).booleanValue();
        LauncherPreferences.setLoopDrawerScreen(flag);
        return true;
    }

    public EffectToggleListener(DrawerSettingsActivity drawersettingsactivity)
    {
    }
}
