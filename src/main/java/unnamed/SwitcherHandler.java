/*
 * Runs switcher messages on the handler's thread. When the intent timeout fires it turns an
 * intended-on state to off, and on refresh it redraws the view. Both are skipped while
 * LauncherUtils.isActivityFinishing reports the switcher's context as finishing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class SwitcherHandler extends Handler {

    private SwitcherBase switcher;

    SwitcherHandler(SwitcherBase switcher) {
        this.switcher = switcher;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!LauncherUtils.isActivityFinishing(switcher.context)) {
            switch (msg.what) {
                case SwitcherBase.MSG_CLEAN_INTENDED_STATE:
                    if (switcher.isOn() && switcher.intendedState != null) {
                        switcher.intendedState = !switcher.intendedState;
                    }
                    break;
                case SwitcherBase.MSG_REFRESH_VIEW:
                    switcher.refresh();
                    break;
            }
        }

    }
}
