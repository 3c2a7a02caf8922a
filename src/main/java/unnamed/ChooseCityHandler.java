/*
 * Runs on the Handler's thread and turns the numeric message codes posted by background work into
 * UI updates on the city chooser activity. Code 1 means the city database has loaded. Code 2
 * carries a located CityInfo under the "city" bundle key and puts its name into the search field.
 * Codes 3 to 7 each show one error toast. Every case from 2 to 7 ends by dismissing the progress
 * dialog, and unknown codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.R;
import net.renrira.launcher.clockweather.ChooseCityActivity;

public final class ChooseCityHandler extends Handler {
   private ChooseCityActivity activity;

   public ChooseCityHandler(ChooseCityActivity paramChooseCityActivity) {
      this.activity = paramChooseCityActivity;
   }

   public final void handleMessage(Message paramMessage) {
      switch(paramMessage.what) {
      case 1:
         // CityLocateThread posts this code after it has stored the loaded database on the
         // activity.
         this.activity.onCityDatabaseLoaded();
         break;
      case 2:
         // The bundle value is cast and used without a null check, so a code-2 message must carry
         // a CityInfo under "city".
         CityInfo city = (CityInfo)paramMessage.getData().get("city");
         ChooseCityActivity.getCityEdit(this.activity).setText(city.getCityName());
         // Selecting all the text lets the next keystroke replace the located name instead of
         // adding to it.
         ChooseCityActivity.getCityEdit(this.activity).selectAll();
         ChooseCityActivity.getCityEdit(this.activity).requestFocus();
         LauncherUtils.dismissProgressDialog(ChooseCityActivity.getProgressDialog(this.activity), this.activity);
         break;
      case 3:
         LauncherUtils.showToast(ChooseCityActivity.getActivityContext(this.activity), ChooseCityActivity.getActivityContext(this.activity).getString(R.string.clockweather_locating_city_not_found));
         LauncherUtils.dismissProgressDialog(ChooseCityActivity.getProgressDialog(this.activity), this.activity);
         break;
      case 4:
         // LocateTask posts code 4 when reverse geocoding throws an IOException, code 5 after a
         // JSONException and code 6 after any other exception.
         LauncherUtils.showToast(ChooseCityActivity.getActivityContext(this.activity), ChooseCityActivity.getActivityContext(this.activity).getString(R.string.clockweather_locating_network_failed));
         LauncherUtils.dismissProgressDialog(ChooseCityActivity.getProgressDialog(this.activity), this.activity);
         break;
      case 5:
         LauncherUtils.showToast(ChooseCityActivity.getActivityContext(this.activity), ChooseCityActivity.getActivityContext(this.activity).getString(R.string.clockweather_locating_result_parse_error));
         LauncherUtils.dismissProgressDialog(ChooseCityActivity.getProgressDialog(this.activity), this.activity);
         break;
      case 6:
         LauncherUtils.showToast(ChooseCityActivity.getActivityContext(this.activity), ChooseCityActivity.getActivityContext(this.activity).getString(R.string.clockweather_locating_failed));
         LauncherUtils.dismissProgressDialog(ChooseCityActivity.getProgressDialog(this.activity), this.activity);
         break;
      case 7:
         // Code 7 shows the locating timeout message and, like the error cases above, closes the
         // progress dialog.
         LauncherUtils.showToast(ChooseCityActivity.getActivityContext(this.activity), ChooseCityActivity.getActivityContext(this.activity).getString(R.string.clockweather_locating_timeout));
         LauncherUtils.dismissProgressDialog(ChooseCityActivity.getProgressDialog(this.activity), this.activity);
         break;
      default:
         break;
      }
      
   }
}
