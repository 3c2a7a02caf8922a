package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.Launcher;

/**
 * Runs the launcher utility action when a dialog button is clicked
 */
public final class LauncherSettingsClickListener implements DialogInterface.OnClickListener {

    private Launcher launcher;

    public LauncherSettingsClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Every button runs the same action, because the clicked button index is never checked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LauncherUtils.installMobileSafe(launcher, Launcher.getHandler(launcher), Launcher.class);
    }
}
