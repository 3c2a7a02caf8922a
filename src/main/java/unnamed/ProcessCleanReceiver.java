/*
 * Receives the result of a process cleanup. If the optimize animation is still running, it stops
 * it and hides its view, then shows a toast built from the process_cleaner_free_process count. A
 * positive count uses the killed-result text with that number; zero, a negative value or a missing
 * extra uses the no-killed text, formatted with the count and 0.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.renrira.launcher.R;
import net.renrira.launcher.powermanager.PowerManagerView;

public final class ProcessCleanReceiver extends BroadcastReceiver {
  private PowerManagerView view;

  public ProcessCleanReceiver(PowerManagerView view) {
    this.view = view;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (PowerManagerView.getOptimizeDrawable(view).isRunning()) {
      PowerManagerView.getOptimizeAnimView(view).setVisibility(View.GONE);
      PowerManagerView.getOptimizeDrawable(view).stop();
    }

    int killNum = intent.getIntExtra("process_cleaner_free_process", 0);
    if (killNum > 0) {
      LauncherUtils.showToast(context, context.getString(R.string.powermanager_optimize_has_killed_result_message1, killNum));
    } else {
      LauncherUtils.showToast(context, context.getString(R.string.powermanager_optimize_no_killed_result_message, killNum, 0));
    }
  }
}
