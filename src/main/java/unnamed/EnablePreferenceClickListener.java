/*
 * Button handler that dismisses its dialog and then re-enables the preference given at
 * construction. The activity argument is accepted but not stored.
 */
package unnamed;

import android.content.DialogInterface;
import android.preference.Preference;

import net.renrira.launcher.WorkspaceSettingsActivity;

public final class EnablePreferenceClickListener implements
        DialogInterface.OnClickListener {
    public EnablePreferenceClickListener(WorkspaceSettingsActivity activity,
            Preference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        preference.setEnabled(true);
    }

    private Preference preference;
}
