/*
 * Runnable that adds a drawer folder through LauncherModel and records it by its id in two places:
 * the launcher's folder map and the model's mFolders map. It then moves each listed app into that
 * folder, in list order, by setting the app's container to the folder id and saving it.
 */
package unnamed;

import java.util.List;

import net.renrira.launcher.Launcher;
import net.renrira.launcher.LauncherModel;

/**
 * Adds a new folder to the workspace
 */
public final class AddFolderToWorkspaceTask implements Runnable {

    private Launcher launcher;
    private DrawerFolderInfo folderInfo;
    private List items;

    public AddFolderToWorkspaceTask(Launcher launcher, DrawerFolderInfo folderInfo, List items) {
        this.launcher = launcher;
        this.folderInfo = folderInfo;
        this.items = items;
    }

    @Override
    public final void run(){
        LauncherModel.addItem(launcher, folderInfo, false, true);
        Launcher.getFolders().put(folderInfo.id, folderInfo);
        Launcher.getModel(launcher).mFolders.put(folderInfo.id, folderInfo);
        // Any element that is not a LauncherAppInfo throws ClassCastException here.
        for (LauncherAppInfo cpi : (List<LauncherAppInfo>) items) {
            LauncherModel.setItemContainerAndSave(launcher, cpi, folderInfo.id, true);
        }
    }
}
