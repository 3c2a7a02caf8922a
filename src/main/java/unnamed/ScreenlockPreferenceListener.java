/*
 * Handles the screen-lock switch. It applies the new value through LauncherPreferences, records a
 * settings click in StatsReporter only when the lock is turned on, and enables the wallpaper-type
 * list only while the lock is on.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import net.renrira.launcher.R;
import net.renrira.launcher.WorkspaceSettingsActivity;

/**
 * 管理锁屏的设置项
 * 使用Preference.OnPreferenceChangeListener #onPreferenceChange(Preference preference,Object newValue);对象 负责处理锁屏设置
 */
public final class ScreenlockPreferenceListener implements Preference.OnPreferenceChangeListener {
    
    private WorkspaceSettingsActivity activity;

	
	public ScreenlockPreferenceListener(WorkspaceSettingsActivity workspaceSettingsActivity) {
		this.activity = workspaceSettingsActivity;
	}

	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// newValue is cast to Boolean, so the preference must deliver a Boolean, as a checkbox or
		// switch does.
		LauncherPreferences.applyScreenLock(activity, (Boolean)newValue);

        // 开启锁屏时记录设置项点击
        if((Boolean)newValue == true) {
            StatsReporter.recordSettingsClick(activity.getString(R.string.settings_screenlock));
        }
        // The list is looked up by key on each change, so that key must exist in the activity's
        // preference screen.
        ListPreference wallpaperType = (ListPreference)activity.getPreferenceManager().findPreference("pref_key_screenlock_wallpaper_type");
        wallpaperType.setEnabled((Boolean)newValue);
        // Returning true lets the preference store the new value.
        return true;
    }
}
