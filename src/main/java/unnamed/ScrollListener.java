package unnamed;

import net.renrira.launcher.util.MySlideView2;
import net.renrira.launcher.wizard.GettingStart;

/**
 * Keeps the wizard's page fields in step with the pager: a settled page becomes the next page,
 * and the page left becomes the last one.
 */
public final class ScrollListener implements SlideListener {
    private final GettingStart start;

    public ScrollListener(GettingStart start) {
        this.start = start;
    }

    public final void onPageChanged(MySlideView2 view, int delta) {
    }

    public final void onPageScrolled(MySlideView2 view, int state, int index) {
        GettingStart.setLastPage(start, GettingStart.getNextPage(start));
        GettingStart.setNextPage(start, Math.max(0, Math.min(index, view.getChildCount() - 1)));
    }
}
