/*
 * Turns connectivity changes and the scheduler's own send alarm into uploads and new alarms,
 * sharing state through the SendScheduler it holds. A Wi-Fi connection sends at once and
 * reschedules. A mobile connection only books a catch-up when no alarm is pending. The alarm path
 * sends on Wi-Fi, waits for the day's configured window, or sends on any network, and then
 * reschedules.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.format.DateUtils;

import java.util.Date;

final class StatReceiver extends BroadcastReceiver {

  private SendScheduler scheduler;

  StatReceiver(final SendScheduler scheduler) {
    this.scheduler = scheduler;
  }

  @Override
  public final void onReceive(final Context context, final Intent intent) {
    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
      final SendScheduler scheduler = this.scheduler;
      final Bundle extras = intent.getExtras();
      final NetworkInfo info;
      if (extras == null) {
        info = null;
      } else {
        // The extra is read by the literal key "networkInfo"; a missing bundle or extra means no
        // action.
        info = (NetworkInfo) extras.get("networkInfo");
      }
      if (info != null && info.isConnected()) {
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
          scheduler.sender.requestSend(0);
          scheduler.scheduleAlarm(scheduler.nextSendTime(false));
        } else if (!scheduler.todayPending && !scheduler.retryPending) {
          final long lastTime = scheduler.context.getSharedPreferences("stat", Context.MODE_PRIVATE).getLong("l", 0L);
          final long elapsed;
          if (lastTime == 0L) {
            elapsed = -1L;
          } else {
            elapsed = System.currentTimeMillis() - lastTime;
          }
          // 超过一天没有发送，在接下来10分钟内安排一次发送
          if (elapsed < 0L || elapsed > DateUtils.DAY_IN_MILLIS) {
            final int nowMins = SendScheduler.currentMinuteOfDay();
            scheduler.scheduleAlarm(scheduler.randomTodayTime(new TimeWindow(scheduler, nowMins, nowMins + 10)));
          }
        }
      }
    } else if ("net.renrira.launcher.stat.INTENT_ACTIONS_SEND".equals(intent.getAction())) {
      final SendScheduler scheduler = this.scheduler;
      if (StatUtils.isWifiConnected(scheduler.context)) {
        scheduler.sender.requestSend(1);
        scheduler.scheduleAlarm(scheduler.nextSendTime(false));
      } else {
        // This call sets todayPending as a side effect. When today's configuration has a window,
        // the alarm simply waits for it without sending now.
        final Date time = scheduler.nextTodaySendTime(true);
        if (scheduler.todayPending) {
          scheduler.scheduleAlarm(time);
        } else if (StatUtils.isNetworkConnected(scheduler.context)) {
          scheduler.sender.requestSend(1);
          scheduler.scheduleAlarm(scheduler.nextFallbackTime(false));
        } else {
          // With no network only the next fallback time is booked; nowStart true allows a window
          // that has already begun.
          scheduler.scheduleAlarm(scheduler.nextFallbackTime(true));
        }
      }
    }
  }
}
