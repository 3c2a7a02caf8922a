/*
 * Preference click handler that opens the ScreenLockOverview screen from the settings activity. It
 * returns true so that the click is treated as handled.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import net.renrira.launcher.WorkspaceSettingsActivity;
import net.renrira.launcher.theme.ScreenLockOverview;

public final class ScreenLockOpenListener implements
        Preference.OnPreferenceClickListener {
    private WorkspaceSettingsActivity activity;

    public ScreenLockOpenListener(WorkspaceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity, ScreenLockOverview.class);
        activity.startActivity(intent);
        return true;
    }
}
