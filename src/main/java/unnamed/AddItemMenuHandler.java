/*
 * Maps menu ids 10 to 13 to launcher actions: sorting, hidden apps, a new folder and drawer
 * settings. Any other id falls to the default case and does nothing. The two activities here are
 * started for a result.
 */
package unnamed;

import android.content.Intent;

import net.renrira.launcher.AddUserFolder;
import net.renrira.launcher.DrawerSettingsActivity;
import net.renrira.launcher.Launcher;

public class AddItemMenuHandler implements MenuActionListener {
    private Launcher launcher;

    public AddItemMenuHandler() {
    }

    public AddItemMenuHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void onMenuAction(int id)
    {
        switch (id) {
        default:
            break;

        case 12: // '\f'
            Launcher.openHiddenApps(launcher);
            break;

        case 11: // '\013'
            Intent intent = new Intent(launcher, AddUserFolder.class);
            // Sends target type 1, unlike the add dialog's folder entry, which sends 0; the result
            // comes back under request code 14.
            intent.putExtra("intent_target_type", 1);
            launcher.startActivityForResult(intent, 14);
            break;

        case 13: // '\r'
            Intent settingsIntent = new Intent(launcher, DrawerSettingsActivity.class);
            launcher.startActivityForResult(settingsIntent, 20);
            break;

        case 10: // '\n'
            Launcher.showSortDialog(launcher);
            break;
        }
    }
}
