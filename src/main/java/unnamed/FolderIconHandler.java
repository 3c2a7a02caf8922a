/*
 * On message 1 it drops other queued 1 messages and finds the open folder for this icon's host
 * kind: the workspace's for FolderInfo, the apps grid's for DrawerFolderInfo. It then opens the
 * icon's folder, first dismissing any different one that is open.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.UserFolder;
import net.renrira.launcher.UserFolderIcon;

public final class FolderIconHandler extends Handler {
    private UserFolderIcon icon;

    public FolderIconHandler(UserFolderIcon userFolderIcon) {
        this.icon = userFolderIcon;
    }

    @Override
	public final void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            UserFolderIcon.getHandler(icon).removeMessages(1);
            UserFolder folder = null;
            // Hosts of any other kind leave folder null, so nothing is dismissed before opening.
            if (icon.folderInfo instanceof FolderInfo) {
                folder = icon.launcher.getWorkspace().getUserFolder();
            } else if (icon.folderInfo instanceof DrawerFolderInfo) {
                folder = icon.launcher.getAppsPanel().getAppGrid().getUserFolder();
            }
            
            // If the open folder already shows this icon's folder, nothing more happens.
            if (folder != null && folder.getFolderInfo() == icon.folderInfo) {
                return;
            }
            
            if (folder != null) {
                folder.dismiss();
            }
            
            icon.launcher.openFolder(icon.folderInfo);
            break;
        }
    }
}
