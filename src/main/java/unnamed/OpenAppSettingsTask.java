/*
 * Runnable that starts the system screen for managing all applications from the launcher. If no
 * activity handles that intent, or starting it is refused with a SecurityException, a short
 * activity-not-found toast is shown instead.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import net.renrira.launcher.Launcher;
import net.renrira.launcher.R;

/**
 * Opens the settings for all applications
 */
public final class OpenAppSettingsTask implements Runnable {

    private Launcher launcher;

    public OpenAppSettingsTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        try {
            launcher.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        } catch (ActivityNotFoundException | SecurityException ignored) {
            Toast.makeText(launcher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
