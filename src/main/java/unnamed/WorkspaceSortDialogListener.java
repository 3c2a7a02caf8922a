/*
 * Applies the choice from the sort dialog, where the chosen position serves as the order type.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import net.renrira.launcher.Launcher;

public final class WorkspaceSortDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    public WorkspaceSortDialogListener(Launcher launcher)
    {
        drawer = launcher;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // With apps already in the drawer's folder view, only its order type changes; otherwise
        // the model sorts all apps and the view is refreshed and given the sorted list.
        if (Launcher.getDrawer(drawer).getFolderView().hasApps())
            Launcher.getDrawer(drawer).getFolderView().setOrderType(i);
        else
        {
            Launcher.getModel(drawer).sortAllApps(i);
            Launcher.getDrawer(drawer).getFolderView().refresh();
            Launcher.getDrawer(drawer).getFolderView().setApps(Launcher.getModel(drawer).getAllApps());
        }
        dialoginterface.dismiss();
        // Clears the launcher's stored dialog after dismissing, as the cancel listener does.
        Launcher.clearAlertDialog(drawer, (AlertDialog) null);
    }

    private Launcher drawer;
}
