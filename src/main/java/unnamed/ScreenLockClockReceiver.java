/*
 * Refreshes the lock screen clock view on every broadcast the receiver is registered for, whatever
 * the intent holds.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.renrira.launcher.screenlock.ScreenLockClockView;

public final class ScreenLockClockReceiver extends BroadcastReceiver {

    private ScreenLockClockView clockView;

    public ScreenLockClockReceiver(ScreenLockClockView clockView) {
        this.clockView = clockView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        clockView.refresh();
    }
}
