package unnamed;

import net.renrira.launcher.util.MySlideView2;
import net.renrira.launcher.wizard.GettingStart;

/**
 * Keeps the wizard's page fields in step with the pager: the page scrolled to becomes the next
 * page, and a settled page change makes the page left the last one.
 */
public final class ScrollListener implements SlideListener {
    private final GettingStart start;

    public ScrollListener(GettingStart start) {
        this.start = start;
    }

    public final void onPageChanged(MySlideView2 view, int index) {
        GettingStart.setLastPage(start, GettingStart.getNextPage(start));
        GettingStart.setNextPage(start, index);
    }

    public final void onPageScrolled(MySlideView2 view, int scrollX, int paddingLeft) {
        int width = view.getWidth();
        int page = width > 0 ? (scrollX - paddingLeft + width / 2) / width : 0;
        GettingStart.setNextPage(start, Math.max(0, Math.min(page, view.getChildCount() - 1)));
    }
}
