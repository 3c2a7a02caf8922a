/*
 * Dialog button listener that dismisses the dialog whichever button is pressed; the launcher
 * passed to the constructor is not used.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.Launcher;

/**
 * A simple dismiss listener
 */
public final class LauncherDismissListener implements DialogInterface.OnClickListener {

    public LauncherDismissListener(Launcher launcher) {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
