/*
 * Reacts to screen broadcasts on behalf of the lock screen service. Every action other than
 * screen-on runs updateLockState. That method leaves the system keyguard on while the SIM is
 * locked; otherwise it disables the keyguard and shows the app's own lock screen, unless a call is
 * in progress.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.renrira.launcher.screenlock.ScreenLockService;

public final class ScreenLockStateReceiver extends BroadcastReceiver {

    private ScreenLockService service;

    public ScreenLockStateReceiver(ScreenLockService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
            isPhoneCallActive();
        } else {
            updateLockState();
        }
    }

    public final void updateLockState() {
        if (LauncherUtils.isSimLocked(ScreenLockService.getContext(service))) {
            KeyguardLocker.getInstance(ScreenLockService.getContext(service)).reenableKeyguard();
        } else {
            KeyguardLocker.getInstance(ScreenLockService.getContext(service)).disableKeyguard();
            if (!isPhoneCallActive()) {
                service.showLockScreen();
            }
        }
    }

    private boolean isPhoneCallActive() {
        // 0 is TelephonyManager.CALL_STATE_IDLE, so a ringing or off-hook call both count as
        // active.
        return ScreenLockService.getTelephonyManager(service).getCallState() != 0;
    }
}
