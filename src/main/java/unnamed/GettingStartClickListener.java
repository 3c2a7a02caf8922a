package unnamed;

import android.view.View;

import net.renrira.launcher.util.MySlideView2;
import net.renrira.launcher.wizard.GettingStart;

/**
 * A tap on the wizard turns to the next page; on the last page it closes the wizard, which leaves
 * the home screen showing.
 */
public final class GettingStartClickListener implements View.OnClickListener {
    private final GettingStart start;

    public GettingStartClickListener(GettingStart start) {
        this.start = start;
    }

    public final void onClick(View v) {
        MySlideView2 pager = GettingStart.getPager(start);
        int next = GettingStart.getNextPage(start) + 1;
        if (next >= pager.getChildCount()) {
            start.finish();
        } else {
            GettingStart.setLastPage(start, GettingStart.getNextPage(start));
            pager.setCurrentScreen(next);
            GettingStart.setNextPage(start, next);
        }
    }
}
