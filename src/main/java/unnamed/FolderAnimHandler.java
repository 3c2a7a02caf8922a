/*
 * Reacts to every message posted by the four animation-end listeners by reading FolderAnimator's
 * done flags. When open and close are both done, it brings the folder to front and clears all four
 * flags. When the top and bottom slides are both done, it tears down the close animation. It
 * restores the workspace mode, removes the folder from the drag layer and hides both halves. It
 * then puts back the child visibilities saved by FolderAnimator's constructor, recycles the
 * snapshots and collapses the folder. Messages that arrive before either pair is complete change
 * nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import net.renrira.launcher.UserFolder;

final class FolderAnimHandler extends Handler {
    private FolderAnimator animator;

    FolderAnimHandler(FolderAnimator animator) {
        this.animator = animator;
    }

    @Override
	public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The open/close pair is tested first, so if all four flags are set only this branch runs.
        if (animator.openAnimDone && animator.closeAnimDone) {
            animator.folder.bringToFront();
            animator.openAnimDone = false;
            animator.closeAnimDone = false;
            animator.topAnimDone = false;
            animator.bottomAnimDone = false;
        } else if (animator.topAnimDone && animator.bottomAnimDone) {
            UserFolder.getWorkspace(animator.folder).restoreMode();
            UserFolder.getDragLayer(animator.folder).removeView(animator.folder);
            animator.topHalf.setVisibility(View.INVISIBLE);
            animator.bottomHalf.setVisibility(View.INVISIBLE);
            UserFolder.getCellLayout(animator.folder).setVisibility(View.VISIBLE);
            if (UserFolder.isDrawerFolder(animator.folder) && LauncherPreferences.isDrawerTabsEnabled(UserFolder.getHostContext(animator.folder))) {
                UserFolder.getTabsContainer(animator.folder).setVisibility(View.VISIBLE);
            }
            int childCount = UserFolder.getCellLayout(animator.folder).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = UserFolder.getCellLayout(animator.folder).getChildAt(i);
                // The child matching the workspace's locked cell is shown only once acquireLock
                // returns null; until then it stays hidden and keeps its saved entry.
                if (child == animator.matchedChild) {
                    if (UserFolder.getWorkspace(animator.folder).acquireLock() == null) {
                        child.setVisibility(View.VISIBLE);
                        animator.childVisibilities.remove(child);
                    }
                } else {
                    // Other children get back the visibility recorded before the animation, or
                    // VISIBLE if they were added after it was recorded.
                    if (animator.childVisibilities.containsKey(child)) {
                        child.setVisibility(animator.childVisibilities.get(child).intValue());
                        animator.childVisibilities.remove(child);
                    } else {
                        child.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Entries left in the map belong to views that are no longer cell layout children, or
            // to the still-locked matched child, which is skipped here.
            for (View view : animator.childVisibilities.keySet()) {
                if (view != animator.matchedChild) {
                    view.setVisibility(animator.childVisibilities.get(view).intValue());
                }
            }
            // cleanup
            animator.folderSnapshot.recycle();
            // iconSnapshot is public, so it is recycled here only if nothing else has already
            // recycled it.
            if (!animator.iconSnapshot.isRecycled()) {
                animator.iconSnapshot.recycle();
            }
            animator.topHalf.recycleSnapshot();
            animator.bottomHalf.recycleSnapshot();
            UserFolder.getFolderHost(animator.folder).getFolderIcon().clearFolderForeground();
            UserFolder.requestHideSoftInput(animator.folder);
            UserFolder.removeAddAppItem(animator.folder);
            // The flags are cleared before collapse so that the next animation starts from
            // all-false.
            animator.openAnimDone = false;
            animator.closeAnimDone = false;
            animator.topAnimDone = false;
            animator.bottomAnimDone = false;
            animator.folder.collapse();
            // The top and bottom bars are restored only for drawer folders, and only while the
            // apps drawer is shown.
            if (UserFolder.getLauncher(animator.folder).getAppsDrawer().isShown() && UserFolder.isDrawerFolder(animator.folder)) {
                UserFolder.getLauncher(animator.folder).getTopBar().setVisibility(View.VISIBLE);
                UserFolder.getLauncher(animator.folder).getBottomBar().setVisibility(View.VISIBLE);
            }
        }
    }
}
