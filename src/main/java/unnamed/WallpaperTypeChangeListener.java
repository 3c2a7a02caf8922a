/*
 * Applies a new wallpaper type. It marks the type as changed, shows its summary and records the
 * click. For the custom type it opens a system image picker; any other type is stored at once. The
 * change is always accepted.
 */
package unnamed;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;

import net.renrira.launcher.R;
import net.renrira.launcher.WorkspaceSettingsActivity;

public final class WallpaperTypeChangeListener implements
        Preference.OnPreferenceChangeListener {
    private WorkspaceSettingsActivity activity;
    private ListPreference preference;

    public WallpaperTypeChangeListener(WorkspaceSettingsActivity activity,
            ListPreference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        LauncherPreferences.onWallpaperTypeChanged();
        String s = WorkspaceSettingsActivity.buildWallpaperTypeSummary(activity, (String) newValue);
        preference.setSummary(s);
        if ("settings_screenlock_wallpaper_type_custom".equals(newValue)) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The picked image comes back to the settings activity's onActivityResult under
            // request code 1, and the type is not stored on this path.
            activity.startActivityForResult(intent, 1);
        } else {
            WorkspaceSettingsActivity.setWallpaperType(activity, (String) newValue);
        }
        StatsReporter.recordSettingsClick(activity.getString(R.string.settings_screenlock_wallpaper_type));
        return true;
    }
}
