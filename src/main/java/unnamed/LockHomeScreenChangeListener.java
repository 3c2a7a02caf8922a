/*
 * Stores the new lock-home-screen flag, then shows a lock or unlock notification to match. Only
 * turning the lock on is counted in click statistics. The new value must be a Boolean, as a
 * check-box preference gives, or the cast throws.
 */
package unnamed;

import android.preference.Preference;

import net.renrira.launcher.R;
import net.renrira.launcher.WorkspaceSettingsActivity;

public final class LockHomeScreenChangeListener implements
        Preference.OnPreferenceChangeListener {
    private WorkspaceSettingsActivity activity;

    public LockHomeScreenChangeListener(WorkspaceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        LauncherPreferences.setLockHomeScreen((Boolean) newValue);
        if ((Boolean) newValue) {
            StatsReporter.recordSettingsClick(activity.getString(R.string.pref_lock_home_screen_title));
            LauncherPreferences.showSettingsLockNotification(activity);
        } else {
            LauncherPreferences.showSettingsUnlockNotification(activity);
        }
        return true;
    }
}
