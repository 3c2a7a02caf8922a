/*
 * Maps menu ids 2 to 9 to launcher actions; any other id falls to the default case and does
 * nothing. Each id either starts a screen or calls a launcher helper, and activities here are
 * started without waiting for a result, unlike those of the drawer menu handler.
 */
package unnamed;

import android.content.Intent;

import net.renrira.launcher.FeedbackActivity;
import net.renrira.launcher.Launcher;
import net.renrira.launcher.WorkspaceSettingsActivity;
import net.renrira.launcher.theme.LocalThemes;

public class LauncherMenuHandler implements MenuActionListener {
    private Launcher launcher;

    public LauncherMenuHandler() {
    }

    public LauncherMenuHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void onMenuAction(int id)
    {
        switch (id) {
        default:
            break;

        // Id 4 opens themes through the launcher while id 3 starts the local themes activity
        // directly, so the two entries reach different screens.
        case 4: // '\004'
            Launcher.openThemes(launcher);
            break;

        case 5: // '\005'
            launcher.showScreenManager();
            break;

        case 6: // '\006'
            Launcher.postStartAnimation(launcher);
            break;

        case 7: // '\007'
            Intent intent = new Intent(launcher, FeedbackActivity.class);
            launcher.startActivity(intent);
            break;

        case 9: // '\t'
            // Opens the system settings screen rather than one of the launcher's own settings
            // activities, which id 8 starts.
            Intent settings = new Intent("android.settings.SETTINGS");
            settings.setFlags(0x10200000);
            launcher.startActivity(settings);
            break;

        case 8: // '\b'
            Intent settingsIntent = new Intent(launcher, WorkspaceSettingsActivity.class);
            launcher.startActivity(settingsIntent);
            break;

        case 3: // '\003'
            Intent themesIntent = new Intent(launcher, LocalThemes.class);
            launcher.startActivity(themesIntent);
            break;

        case 2: // '\002'
            Launcher.dismissDrawer(launcher);
            break;
        }
    }
}
