/*
 * Stores the new loop-wallpaper flag, which must be a Boolean, and accepts the change. The
 * activity argument is ignored.
 */
package unnamed;

import android.preference.Preference;

import net.renrira.launcher.WorkspaceSettingsActivity;

public final class LoopWallpaperChangeListener implements
        Preference.OnPreferenceChangeListener {
    public LoopWallpaperChangeListener(WorkspaceSettingsActivity activity) {
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        LauncherPreferences.setLoopWallpaper((Boolean) newValue);
        return true;
    }
}
