/*
 * Watches the folder grid's scroll during a drag. When the first visible item changes while the
 * drag helper has a pending page, it makes each visible item view visible again and re-prepares it
 * at its drag-adjusted index. It then hides the one view computed as just outside the range.
 * lastFirstVisibleItem makes repeated callbacks with the same first item do nothing.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import net.renrira.launcher.UserFolder;

public final class FolderScrollListener implements AbsListView.OnScrollListener {
    private UserFolder folder;
    private int lastFirstVisibleItem;

    public FolderScrollListener(UserFolder folder) {
        this.folder = folder;
        lastFirstVisibleItem = 0;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (lastFirstVisibleItem != firstVisibleItem) {
            lastFirstVisibleItem = firstVisibleItem;
            if (UserFolder.getDragHelper(folder).hasPendingPage()) {
                Log.d("Launcher.UserFolder", "in scrolling... try to reset animation");
                boolean firstNoPendingPage = false;
                boolean lastNoPendingPage = false;
                for (int i = 0; i < visibleItemCount; ++i) {
                    int index = firstVisibleItem + i;
                    // The adjusted index drives both the flags and the lookups; it is compared
                    // with 0 and with visibleItemCount, which is a count rather than an absolute
                    // position.
                    index = UserFolder.getDragHelper(folder).adjustForDrag(index);
                    if (index == 0) {
                        firstNoPendingPage = true;
                    } else if (index == visibleItemCount) {
                        lastNoPendingPage = true;
                    }
                    View childView = UserFolder.getContentGrid(folder).getChildAt(index - firstVisibleItem);
                    if (childView == null) {
                        // When the grid has no child there, the adapter builds a fresh view for
                        // that index.
                        childView = UserFolder.getAdapter(folder).getView(index, null, null);
                    }
                    if (childView != null) {
                        childView.setVisibility(View.VISIBLE);
                        UserFolder.getDragHelper(folder).prepareItemView(childView, index);
                    }
                }

                // hide the item that sits just outside the visible range
                int pendingDragLocation = -1;
                // The location is visibleItemCount unless some adjusted index equalled
                // visibleItemCount, in which case it is -1.
                if (!lastNoPendingPage) {
                    pendingDragLocation = visibleItemCount;
                } else if (!firstNoPendingPage) {
                    pendingDragLocation = -1;
                }

                // Shifted to an absolute position before adjusting; e.g. first visible 8 and 12
                // visible items turn location 12 into 20.
                pendingDragLocation = UserFolder.getDragHelper(folder).adjustForDrag(pendingDragLocation + firstVisibleItem);
                // Out-of-range child indices give null and nothing is hidden; e.g. location -1
                // with first visible 8 gives 7, and if adjustForDrag returns 7 unchanged, index -1
                // finds no child.
                View childView = UserFolder.getContentGrid(folder).getChildAt(pendingDragLocation - firstVisibleItem);
                if (childView != null) {
                    childView.setVisibility(View.GONE);
                }
            }
        }
    }
}
