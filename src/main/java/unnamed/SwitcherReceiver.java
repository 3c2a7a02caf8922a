/*
 * Receives both of a switcher's actions: its own refresh action records the user's intent and
 * restarts the clear timer, while the subclass's system action is passed to onStateChanged; either
 * way a view refresh is then posted to the switcher's handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class SwitcherReceiver extends BroadcastReceiver {

    private SwitcherBase switcher;

    SwitcherReceiver(SwitcherBase switcher) {
        this.switcher = switcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();

            if (switcher.getRefreshAction() != null && switcher.getRefreshAction().equals(action)) {
                // A missing extra reads as true.
                boolean intendedState = intent.getBooleanExtra("extra.intended_state", true);
                // Every refresh broadcast queues its own clear message 10 000 ms later, and
                // earlier ones are removed first.
                switcher.intendedState = intendedState;
                switcher.handler.removeMessages(SwitcherBase.MSG_CLEAN_INTENDED_STATE);
                /// 延迟发送将主观意图的开关状态清除的消息
                switcher.handler.sendEmptyMessageDelayed(SwitcherBase.MSG_CLEAN_INTENDED_STATE, 10 * 1000);
            } else {
                String stateAction = switcher.getAction();
                if (stateAction != null && stateAction.equals(action)) {
                    switcher.onStateChanged(context, intent);
                }
            }
            // Runs for every delivered broadcast, whether or not its action matched, so a redraw
            // always follows.
            switcher.handler.sendEmptyMessage(SwitcherBase.MSG_REFRESH_VIEW);
        } catch (Throwable e) {
            // Any Throwable from the switcher is logged here and not rethrown.
            Log.e("Launcher.SwitcherView", " unexpected error occurs", e);
        }
    }
}
