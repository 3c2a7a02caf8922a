package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import net.renrira.launcher.R;
import net.renrira.launcher.powermanager.PowerManagerView;

/**
 * Handles messages on the looper of the thread that created it and applies results to the power
 * manager view. Codes 2, 3 and 4 first dismiss and clear the progress dialog, then toast failure,
 * success with a mode-text refresh, or timeout. Clearing the dialog is what stops
 * PowerModeApplyThread from posting its timeout. Code 5 animates the battery icon, and code
 * 2147483645 shows a dialog that can only be dismissed.
 */
public final class PowerManagerHandler extends Handler {
  private PowerManagerView view;

  public PowerManagerHandler(PowerManagerView view) {
    this.view = view;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 2: // applying the mode failed
        if (PowerManagerView.getProgressDialog(view) != null) {
          LauncherUtils.dismissProgressDialog(PowerManagerView.getProgressDialog(view), view.getContext());
          PowerManagerView.clearProgressDialog(view, null);
        }

        String errMsg;

        // A non-null msg.obj is appended through string concatenation, so its toString follows the
        // failure text.
        if (msg.obj == null) {
          errMsg = view.getContext().getString(R.string.powermanager_mode_apply_failed);
        } else {
          errMsg = view.getContext().getString(R.string.powermanager_mode_apply_failed) + msg.obj;
        }

        LauncherUtils.showToast(view.getContext(), errMsg);

        break;
      case 3: // mode applied
        if (PowerManagerView.getProgressDialog(view) != null) {
          LauncherUtils.dismissProgressDialog(PowerManagerView.getProgressDialog(view), view.getContext());
          PowerManagerView.clearProgressDialog(view, null);
        }

        PowerManagerView.refreshModeText(view);

        LauncherUtils.showToastResource(view.getContext(),
          R.string.powermanager_mode_apply_successfully);
        break;
      case 4: // applying the mode timed out
        if (PowerManagerView.getProgressDialog(view) != null) {
          LauncherUtils.dismissProgressDialog(PowerManagerView.getProgressDialog(view), view.getContext());
          PowerManagerView.clearProgressDialog(view, null);
        }

        LauncherUtils.showToastResource(view.getContext(),
          R.string.powermanager_mode_apply_time_out);
        break;
      case 5:
        int value;
        // arg1 is the new level and arg2 the full scale. A negative stored level means nothing has
        // been drawn yet, so the animation starts from full width.
        if (PowerManagerView.getBatteryLevel(view) < 0) {
          value = msg.arg2;
        } else {
          value = PowerManagerView.getBatteryLevel(view);
        }

        // Example: a stored level of -1 with arg1 40 and arg2 100 gives fromX 1.0 and toX 0.4 and
        // stores 40. A later message with arg1 40 starts no animation.
        if (PowerManagerView.getBatteryLevel(view) != msg.arg1) {
          PowerManagerView.setBatteryLevel(view, msg.arg1);
          float fromX = value * 1.0f / msg.arg2;
          float toX = (msg.arg1 * 1.0f) / msg.arg2;
          ScaleAnimation scaleAni = new ScaleAnimation(fromX, toX, 1.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.15044248f, Animation.ABSOLUTE, 0);
          scaleAni.setDuration(1000);
          scaleAni.setFillEnabled(true);
          // Fill-after keeps the icon at toX when the one-second animation ends, so the next
          // animation's fromX matches what is on screen.
          scaleAni.setFillAfter(true);

          PowerManagerView.getBatteryIcon(view).startAnimation(scaleAni);
        }
        break;
      case 2147483645: // download of the installer failed
        LauncherUtils.showPositiveDialog(view.getContext(),
          view.getContext().getString(R.string.powermanager_install_360_mobile_downloadfailed_title),
          view.getContext().getString(R.string.powermanager_install_360_mobile_downloadfailed_message),
          view.getContext().getString(android.R.string.ok),
          new DismissClickListener2(this));
        break;
    }
  }
}
