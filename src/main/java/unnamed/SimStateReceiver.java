/*
 * When the SIM state changes and the "ss" extra is "LOCKED", re-enables and then disables the
 * keyguard through KeyguardLocker; all other intents are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.renrira.launcher.screenlock.ScreenLockService;

public final class SimStateReceiver extends BroadcastReceiver {

    private ScreenLockService service;

    public SimStateReceiver(ScreenLockService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())) {
            // A missing extra or any other value does nothing, since "LOCKED".equals(null) is
            // false.
            if ("LOCKED".equals(intent.getStringExtra("ss"))) {
                KeyguardLocker.getInstance(ScreenLockService.getContext(service)).reenableKeyguard();
                KeyguardLocker.getInstance(ScreenLockService.getContext(service)).disableKeyguard();
            }
        }
    }
}
