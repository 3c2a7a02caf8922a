/*
 * Receives the start and the result of a weather update for a clock-weather view, shows toasts and
 * redraws the weather. On a null result it falls back to the weather stored for the view's city,
 * and on success it refreshes the display.
 */
package unnamed;

import net.renrira.launcher.R;
import net.renrira.launcher.clockweather.ClockWeatherView;

public final class WeatherViewCallback implements WeatherUpdateCallback {
   private ClockWeatherView view;

   public WeatherViewCallback(ClockWeatherView view) {
      this.view = view;
   }

   @Override
   public final void onUpdateStarted(boolean paramBoolean) {
      // The "updating" toast is shown only when the caller passes true.
      if(paramBoolean) {
         LauncherUtils.showToastResource(ClockWeatherView.contextForUpdatingToast(view), R.string.clockweather_weatherUpdating);
      }

   }

   @Override
   public final void onWeatherResult(WeatherReport result, boolean paramBoolean1, int paramInt, boolean paramBoolean2) {
      if(result == null) {
         // Toasts appear only when the last flag is set. The first flag then chooses between the
         // given string resource id and the generic no-data message.
         if(paramBoolean2) {
            if(paramBoolean1) {
               LauncherUtils.showToastResource(ClockWeatherView.contextForErrorToast(view), paramInt);
            } else {
               LauncherUtils.showToastResource(ClockWeatherView.contextForNoDataToast(view), R.string.clockweather_error_noWeatherData);
            }
         }

         ClockWeatherView.showWeather(view, ClockWeatherStore.getWeatherInfo(ClockWeatherView.contextForCachedWeather(view), this.view.city));
      } else {
         if(paramBoolean2) {
            LauncherUtils.showToastResource(ClockWeatherView.contextForUpdatedToast(view), R.string.clockweather_weatherUpdated);
         }

         ClockWeatherView.refreshWeatherDisplay(this.view);
      }
   }
}
