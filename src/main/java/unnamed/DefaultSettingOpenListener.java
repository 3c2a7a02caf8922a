/*
 * Preference click handler that opens DefaultSettingActivity from the settings activity. It
 * returns true so that the click counts as handled.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import net.renrira.launcher.DefaultSettingActivity;
import net.renrira.launcher.WorkspaceSettingsActivity;

public final class DefaultSettingOpenListener implements
        Preference.OnPreferenceClickListener {
    private WorkspaceSettingsActivity activity;

    public DefaultSettingOpenListener(WorkspaceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity, DefaultSettingActivity.class);
        activity.startActivity(intent);
        return true;
    }
}
