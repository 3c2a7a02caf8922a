/*
 * When the dialog it is set on is cancelled, asks the activity's locator to stop locating. The
 * locator is fetched at cancel time, not stored.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.clockweather.ChooseCityActivity;

public final class LocateCancelListener implements DialogInterface.OnCancelListener {
   private ChooseCityActivity activity;

   public LocateCancelListener(ChooseCityActivity paramChooseCityActivity) {
      this.activity = paramChooseCityActivity;
   }

   public final void onCancel(DialogInterface paramDialogInterface) {
      ChooseCityActivity.getLocator(this.activity).stopLocating();
   }
}
