/*
 * When the back key reaches the dialog, saves the degree held by a KillTaskDegreePreference along
 * with its context, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import net.renrira.launcher.preference.KillTaskDegreePreference;

public final class KillTaskKeyListener implements android.content.DialogInterface.OnKeyListener {

    private KillTaskDegreePreference mPreference;

    public KillTaskKeyListener(KillTaskDegreePreference preference) {
        mPreference = preference;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LauncherPreferences.setTaskManagerDegree(KillTaskDegreePreference.getDegreeContext(mPreference),
                    KillTaskDegreePreference.getDegree(mPreference));
            dialog.dismiss();
        }
        // Returning false leaves every key event, back included, unconsumed, so the dialog's
        // default handling still runs.
        return false;
    }

}
