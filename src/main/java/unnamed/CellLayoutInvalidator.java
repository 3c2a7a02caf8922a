/*
 * Runnable that, when run, stops any running animation on the given cell layout and requests a
 * redraw; the screen manager argument is ignored.
 */
package unnamed;

import net.renrira.launcher.CellLayout;
import net.renrira.launcher.ScreenManager;

public final class CellLayoutInvalidator implements Runnable {
    private CellLayout layout;

    public CellLayoutInvalidator(ScreenManager sm, CellLayout cellLayout) {
        layout = cellLayout;
    }

    @Override
    public final void run() {
        this.layout.clearAnimation();
        this.layout.invalidate();
    }
}
