/*
 * Reacts to system and app broadcasts for one clock-weather view. Each minute tick redraws the
 * clock and, at a new day or a new hour, reloads the stored weather for the view's city. Date,
 * time and time-zone changes redraw the weather display. An app alarm refresh, or a connectivity
 * change that reports a connection while the view says an update is due, requests a weather update
 * and schedules the next refresh. A detail broadcast aimed at this view's id opens the pop-up
 * weather activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.text.format.Time;

import net.renrira.launcher.R;
import net.renrira.launcher.clockweather.ClockWeatherPopTabActivity;
import net.renrira.launcher.clockweather.ClockWeatherView;

public final class ClockWeatherReceiver extends BroadcastReceiver {
   private ClockWeatherView view;

   public ClockWeatherReceiver( ClockWeatherView view) {
      this.view = view;
   }

   public final void onReceive(Context context, Intent paramIntent) {
      String action = paramIntent.getAction();
      Time time;
      if("android.intent.action.TIME_TICK".equals(action)) {
         time = ClockWeatherView.getCurrentTime(view);
         ClockWeatherView.updateClock(view, time);
         // The new-day check comes first. At a day change the old weather is cleared before it is
         // reloaded, and the new-hour branch is skipped.
         if(ClockWeatherView.isNewDay(view, time)) {
            ClockWeatherView.clearWeather(view);
            ClockWeatherView.showWeather(view, ClockWeatherStore.getWeatherInfo(ClockWeatherView.contextForNewDay(view), this.view.city));
         } else if(ClockWeatherView.isNewHour(view, time)) {
            ClockWeatherView.showWeather(view, ClockWeatherStore.getWeatherInfo(ClockWeatherView.contextForNewHour(view), this.view.city));
         }
      }

      // This check is separate from the tick branch, and these three actions match none of the
      // checks below.
      if("android.intent.action.DATE_CHANGED".equals(action) || "android.intent.action.TIME_SET".equals(action) || "android.intent.action.TIMEZONE_CHANGED".equals(action)) {
         ClockWeatherView.refreshWeatherDisplay(view);
      }

      if("net.renrira.launcher.WEATHER.ALARM_REFRESH".equals(action)) {
         ClockWeatherView.requestWeatherUpdate(view, this.view.city, false);
         ClockWeatherView.scheduleNextRefresh(view);
      } else if("android.net.conn.CONNECTIVITY_CHANGE".equals(action) && (((NetworkInfo)paramIntent.getParcelableExtra("networkInfo")).isConnected() && ClockWeatherView.shouldUpdateWeather(view, context, this.view.city))) {
         ClockWeatherView.requestWeatherUpdate(view, this.view.city, false);
         ClockWeatherView.scheduleNextRefresh(view);
      } else {
         // The viewId extra defaults to 0, so a detail broadcast without it matches only a view
         // whose id is 0.
         if("net.renrira.launcher.WEATHER.DETAIL".equals(action) && (paramIntent.getLongExtra("viewId", 0L) == ClockWeatherView.getViewId(view))) {
            this.view.detailOpened = true;
            boolean showDetailView = paramIntent.getBooleanExtra("showDetailView", false);
            Intent intent = new Intent();
            intent.setClassName(ClockWeatherView.contextForDetail(view), ClockWeatherPopTabActivity.class.getName());
            // Without a city, the activity is started with no cityCode extra.
            if(this.view.city != null) {
               intent.putExtra("cityCode", this.view.city.toString());
            }

            intent.putExtra("viewId", ClockWeatherView.getDetailViewId(view));
            intent.putExtra("detailView", showDetailView);
            ClockWeatherView.startDetailActivity(view, intent);
            // The custom animation is applied right after the activity is started, which is when
            // overridePendingTransition takes effect.
            ClockWeatherView.getHostActivity(view).overridePendingTransition(R.anim.weather_detail_in, R.anim.weather_detail_out);
         }

      }
   }
}
