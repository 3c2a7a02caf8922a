/*
 * Runnable that places a folder on the workspace at the given screen and cell, with -100 as the
 * container argument. It records the folder by its id in the launcher's home-folder map, then
 * moves each listed shortcut into the folder by its id, in list order.
 */
package unnamed;

import java.util.List;

import net.renrira.launcher.Launcher;
import net.renrira.launcher.LauncherModel;

/**
 * Adds a folder to the workspace and moves the items into it
 */
public final class AddItemsToWorkspaceTask implements Runnable {

    private Launcher launcher;
    private FolderInfo folder;
    private int screen;
    private int cellX;
    private int cellY;
    private List items;

    public AddItemsToWorkspaceTask(Launcher launcher, FolderInfo folder, int screen, int cellX, int cellY, List items) {
        this.launcher = launcher;
        this.folder = folder;
        this.screen = screen;
        this.cellX = cellX;
        this.cellY = cellY;
        this.items = items;
    }

    @Override
    public final void run(){
        LauncherModel.addItemToWorkspace(launcher, folder, -100, screen, cellX, cellY, false);
        Launcher.getHomeFolders().put(folder.id, folder);
        // Any element that is not a ShortcutItemInfo throws ClassCastException here, after the
        // folder has already been added and recorded, so items before it stay moved.
        for (ShortcutItemInfo item : (List<ShortcutItemInfo>) items) {
            LauncherModel.moveItemToContainer(launcher, item, folder.id);
        }
    }
}
