/*
 * Adapts the screen manager's preview grid to the slide controller's page interface, so
 * drag-and-reorder logic can query page positions, hit-test touches and swap screens through grid
 * calls. Page indexes are grid child indexes. A swap is delegated to the preview view at the
 * source page, and settling refreshes the previews.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.ScreenManager;

public final class ScreenManagerAdapter extends SlideController {
    private ScreenManager screenManager;

    public ScreenManagerAdapter(ScreenManager screenManager) {
        super();
        this.screenManager = screenManager;
    }

    @Override
    public final void onSettled() {
        screenManager.screensGrid.refreshPreviews(false);
    }

    @Override
    public final void swapPages(int fromPage, int toPage) {
        // Dropping a page onto its own slot needs no move.
        if (fromPage == toPage)
            return;
        ScreenPreviewView fpv = (ScreenPreviewView) getPageView(fromPage);
        fpv.moveScreen(toPage);
    }

    @Override
    public final boolean isPageEnabled(int page) {
        return screenManager.screensGrid.isPreviewSelectedAt(page);
    }

    @Override
    public final int[] getPageOffset(int page) {
        return screenManager.screensGrid.getCellPosition(page);
    }

    @Override
    public final int[] getPageCenter(int page) {
        // A page's center is taken to be the same point as its cell offset.
        return getPageOffset(page);
    }

    @Override
    public final Integer findPageAt(int touchX, int touchY) {
        return screenManager.screensGrid.getIndexAt(touchX, touchY);
    }

    @Override
    public final View getPageView(int index) {
        return screenManager.screensGrid.getChildAt(index);
    }

    @Override
    public final int getPageIndex(View layout) {
        // Linear identity scan over the grid's children; returns -1 when the view is not one of
        // them.
        int len = screenManager.screensGrid.getChildCount();
        for (int i = 0; i < len; ++i)
            if (screenManager.screensGrid.getChildAt(i) == layout)
                return i;
        return -1;
    }

    @Override
    public final int getPageCount() {
        // Subtracts trailing grid cells from the page count: 1 when isPreviewSelectedAt is true
        // for the last child, otherwise 2. With 6 children, for example, this gives 5 or 4 pages.
        return screenManager.screensGrid.getChildCount()
                - (screenManager.screensGrid.isPreviewSelectedAt(screenManager.screensGrid.getChildCount() - 1) ? 1
                        : 2);
    }
}
