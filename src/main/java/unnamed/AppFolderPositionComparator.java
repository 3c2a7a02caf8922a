/*
 * Orders app entries by ascending folderPosition, so an entry at position 2 sorts before one at 5.
 */
package unnamed;

import java.util.Comparator;

public final class AppFolderPositionComparator implements Comparator {
    public final int compare(Object obj1, Object obj2) {
        LauncherAppInfo info1 = (LauncherAppInfo) obj1;
        LauncherAppInfo info2 = (LauncherAppInfo) obj2;
        return info1.folderPosition
                - info2.folderPosition;
    }
}
