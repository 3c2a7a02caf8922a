/*
 * Connects the folder's content grid to SlideController's drag-reorder callbacks. It converts
 * adapter positions to pixel offsets and back using the first visible position, column count,
 * column width and line height. swapPages moves the item in the host and then writes the container
 * of every item in the swapped range to the model. onSettled refreshes the folder icon's previews
 * and the grid adapter.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.LauncherModel;
import net.renrira.launcher.UserFolder;

public final class FolderDragHelper extends SlideController {
    private UserFolder folder;

    public FolderDragHelper(UserFolder folder) {
        this.folder = folder;
    }

    @Override
    public final void onSettled() {
        UserFolder.getFolderHost(folder).getFolderIcon().updatePreviewIcons();
        UserFolder.getAdapter(folder).notifyDataSetChanged();
    }
    
    @Override
    public final void swapPages(int indexA, int indexB) {
        UserFolder.getFolderHost(folder).moveItem(indexA, indexB);
        // Every position between the two indices shifts, so each one is rewritten; e.g. swapping 2
        // and 5 rewrites 2, 3, 4 and 5.
        int from = Math.min(indexA, indexB);
        int to = Math.max(indexA, indexB);
        for (int i = from; i <= to; ++i) {
            // The add entry is skipped, so it is never passed to the model.
            if (UserFolder.getFolderHost(folder).getItems().get(i) instanceof AddAppItem) {
                continue;
            }
            // Drawer hosts cast the item to LauncherAppInfo and use setItemContainer; other hosts
            // cast it to ShortcutItemInfo and use moveItemToContainer.
            if(UserFolder.getFolderHost(folder) instanceof DrawerFolderInfo) {
                LauncherModel.setItemContainer(UserFolder.getHostContext(folder), 
                        (LauncherAppInfo) UserFolder.getFolderHost(folder).getItems().get(i), 
                        UserFolder.getFolderHost(folder).getId());
            } else {
                LauncherModel.moveItemToContainer(UserFolder.getViewContext(folder), 
                        (ShortcutItemInfo) UserFolder.getFolderHost(folder).getItems().get(i), 
                        UserFolder.getFolderHost(folder).getId());
            }
        }
    }

    @Override
    public final boolean isPageEnabled(int index) {
        // Indices up to and including getPageCount, the grid count minus 2, are accepted.
        return index <= getPageCount();
    }

    @Override
    public final int[] getPageOffset(int index) {
        // The first child's position is refreshed before each calculation so results follow the
        // current scroll.
        UserFolder.updateFirstChildPosition(folder);
        int y = 0;
        int x = 0;
        // Row relative to the first visible position; e.g. first visible 4, index 9 and 4 columns give row 1.
        y += (index - UserFolder.getContentGrid(folder).getFirstVisiblePosition()) / UserFolder.getColumnCount(folder) * UserFolder.getLineHeight(folder);
        // e.g. index 9, 4 columns, column width 100 and first child left 20 give x = 20 + 1 * 100
        // = 120.
        x = UserFolder.getFirstChildLeft(folder) + index % UserFolder.getColumnCount(folder) * UserFolder.getColumnWidth(folder);
        return new int[] { x, y };
    }

    @Override
    public final int[] getPageCenter(int index) {
        // Uses the same formula as getPageOffset, so it returns the cell's left edge and row
        // offset.
        UserFolder.updateFirstChildPosition(folder);
        int y = 0;
        int x = 0;
        y += (index - UserFolder.getContentGrid(folder).getFirstVisiblePosition()) / UserFolder.getColumnCount(folder) * UserFolder.getLineHeight(folder);
        x = UserFolder.getFirstChildLeft(folder) + index % UserFolder.getColumnCount(folder) * UserFolder.getColumnWidth(folder);
        return new int[] { x, y };
    }

    @Override
    public final Integer findPageAt(int x, int y) {
        UserFolder.updateFirstChildPosition(folder);
        // Inverse of getPageOffset; e.g. first child top 10, left 20, line height and column width
        // 100, 4 columns and first visible 4 map (250, 215) to row 2, col 2 and position 2 * 4 + 2
        // + 4 = 14.
        y -= UserFolder.getFirstChildTop(folder);
        int row = y / UserFolder.getLineHeight(folder);
        x -= UserFolder.getFirstChildLeft(folder);
        int col = x / UserFolder.getColumnWidth(folder);
        return row * UserFolder.getColumnCount(folder) + col + UserFolder.getContentGrid(folder).getFirstVisiblePosition();
    }

    @Override
    public final View getPageView(int position) {
        // Converts an absolute position to a grid child index; positions off screen give null.
        int index = position - UserFolder.getContentGrid(folder).getFirstVisiblePosition();
        return UserFolder.getContentGrid(folder).getChildAt(index);
    }

    @Override
    public final int getPageCount() {
        return UserFolder.getContentGrid(folder).getCount() - 2;
    }

    @Override
    public final int getPageIndex(View pageView) {
        int childCount = UserFolder.getContentGrid(folder).getChildCount();
        for (int i = 0; i < childCount; ++i) {
            if (UserFolder.getContentGrid(folder).getChildAt(i) == pageView) {
                // The index is an absolute adapter position; -1 means the view is not a
                // current child.
                return i + UserFolder.getContentGrid(folder).getFirstVisiblePosition();
            }
        }
        return -1;
    }
}
