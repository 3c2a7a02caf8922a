/*
 * Answers a dialog about a drawer folder. The positive button (-1,
 * DialogInterface.BUTTON_POSITIVE) removes the stored folder through the DeleteZone's launcher;
 * any other button only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.DeleteZone;

public final class DeleteConfirmListener3
    implements android.content.DialogInterface.OnClickListener
{

    private DeleteZone zone;
    private DrawerFolderInfo item;

    public DeleteConfirmListener3(DeleteZone zone, DrawerFolderInfo folderInfo)
    {
        this.zone = zone;
        item = folderInfo;
    }

    public final void onClick(DialogInterface dialogintereface, int i)
    {
        if(i == -1)
        {
            DeleteZone.getLauncher(zone).removeFolder(item);
            return;
        } else
        {
            dialogintereface.dismiss();
            return;
        }
    }

}
