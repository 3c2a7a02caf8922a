/*
 * Message handler for the move-to-home bar. Message code 0 sends the launcher to its home screen,
 * clears the drag view's paint and resets the bar's hover time to zero; every other code is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.MoveToHomeBar;

public final class MoveToHomeBarHandler extends Handler{

    private MoveToHomeBar bar;

    public MoveToHomeBarHandler(MoveToHomeBar bar) {
        super();
        this.bar = bar;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            this.bar.launcher.moveToHome();
            MoveToHomeBar.getDragView(this.bar).setPaint(null);
            MoveToHomeBar.clearHoverTime(this.bar, 0L);
            return;
        default:
            return;
        }
    }
}
