/*
 * Chooses when the next send alarm fires, working in minutes since midnight. A day's own windows
 * come from the "stat" preferences, keyed by day-of-week number, and three built-in windows serve
 * as fallback. nextSendTime tries the configured windows first and otherwise the fallback ones;
 * each result is a random minute inside the chosen window. scheduleAlarm registers that time as a
 * one-shot RTC broadcast. todayPending and retryPending record which kind of alarm is outstanding,
 * and StatReceiver reads them.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

final class SendScheduler {
  private final TimeWindow[] windows;
  
  final StatSender sender;
  final Context context;
  
  public SendScheduler(final StatSender sender, final Context context) {
    // Windows run 60-360, 540-840 and 1020-1320. They must stay in ascending order, because
    // nextFallbackTime takes the first usable one and uses windows[0] for tomorrow.
    windows = new TimeWindow[] {
      new TimeWindow(this, 60, 360),    // 1:00-6:00
      new TimeWindow(this, 540, 840),   // 9:00-14:00
      new TimeWindow(this, 1020, 1320)  // 17:00-22:00
    };
    this.sender = sender;
    this.context = context;
  }

  IntentFilter filter = null;
  BroadcastReceiver receiver = null;
  boolean todayPending = false;   // 有没有按当日配置登记的发送
  boolean retryPending = false;   // 有没有其它时段的发送登记

  /**
   * 登记一个发送定时
   *
   * @param time    定时发送时间
   */
  void scheduleAlarm(final Date time) {
    final Intent intent = new Intent();
    intent.setAction("net.renrira.launcher.stat.INTENT_ACTIONS_SEND");
    // Request code 0 with FLAG_CANCEL_CURRENT cancels the earlier pending intent, so only the
    // latest alarm can still deliver. RTC alarms do not wake the device.
    final PendingIntent sender = PendingIntent.getBroadcast(
      context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    alarmManager.set(AlarmManager.RTC, time.getTime(), sender);
  }

  /**
   * 从配置信息中获取当天特定时间区间
   *
   * @param nowMins  当前时间（按每天0点起的分钟计算）
   * @param nowStart 如果当前时间处于时间段内是否接受
   * @return 和当前时间接近的时间段
   */
  private TimeWindow findWindowFromPrefs(final int nowMins, final boolean nowStart) {
    try {
      final String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
      final SharedPreferences prefs = context.getSharedPreferences("stat", Context.MODE_PRIVATE);
      // The stored value is a comma list of start:end minute pairs, such as "60:120,600:700". The
      // first pair that contains now (when nowStart) or starts after now wins, so pairs need
      // ascending order. A malformed entry ends the search with null.
      final String ranges = prefs.getString(day, null);
      if (ranges == null || ranges.trim().length() == 0) {
        // 没有找到当天的设置
        return null;
      }
      final String[] windows = ranges.split(",");
      for (int i = 0; i < windows.length; i++) {
        final String[] start_end = windows[i].split(":");
        final int start = Integer.parseInt(start_end[0]);
        final int end = Integer.parseInt(start_end[1]);
        if (nowStart && (nowMins >= start && nowMins < end)) {
          // 找到了当前时间所在的时间区间
          return new TimeWindow(this, start, end);
        } else if (nowMins < start) {
          // 找到了当前时间的后一个时间区间
          return new TimeWindow(this, start, end);
        }
      }
    } catch (final Exception ignored) {}
    return null;
  }

  /**
   * 按当日配置的时间区间生成下一次发送时间
   *
   * @return 下一次发送时间，没有合适的区间时返回null
   */
  Date nextTodaySendTime(final boolean nowStart) {
    final int nowMins = currentMinuteOfDay();

    // 标记已按当日配置登记发送
    this.todayPending = true;

    final TimeWindow window = this.findWindowFromPrefs(nowMins, nowStart);
    if (window != null) {
      return randomTimeFrom(0, nowMins, window);
    } else {
      this.todayPending = false;
      return null;
    }
  }

  Date nextFallbackTime(final boolean nowStart) {
    final int nowMins = currentMinuteOfDay();

    // 登记其它时段必达发送
    this.retryPending = true;

    final SharedPreferences storage = this.context.getSharedPreferences("stat", Context.MODE_PRIVATE);
    // A fallback window is passed over when the last send time "l" lies inside today's copy of it.
    // A zero value means nothing was sent yet, and then every window qualifies.
    final long lastTime = storage.getLong("l", 0L);
    for (final TimeWindow window : this.windows) {
      if (lastTime == 0
        || lastTime < timeOfMinute(window.startMinute).getTime()
        || lastTime >= timeOfMinute(window.endMinute).getTime()) {
        if (nowStart && (nowMins >= window.startMinute && nowMins < window.endMinute)) {
          return randomTimeFrom(0, nowMins, window);
        } else if (nowMins < window.startMinute) {
          return randomTodayTime(window);
        }
      }
    }

    // 安排为明天的第一个时间区间
    this.retryPending = false;
    final TimeWindow window = this.windows[0];
    return randomTimeFrom(1, window.startMinute, window);
  }

  /**
   * Returns today's date with the clock set to the given minute, and seconds and milliseconds
   * zeroed.
   */
  private static Date timeOfMinute(final int minutes) {
    final Calendar cal = Calendar.getInstance();
    cal.set(Calendar.HOUR_OF_DAY, minutes / 60);
    cal.set(Calendar.MINUTE, minutes % 60);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal.getTime();
  }

  Date nextSendTime(final boolean nowStart) {
    Date next = this.nextTodaySendTime(nowStart);
    if (next == null) {
      next = this.nextFallbackTime(nowStart);
    }
    return next;
  }


  Date randomTodayTime(final TimeWindow window) {
    return randomTimeFrom(0, window.startMinute, window);
  }


  /**
   * Draws from [max(minFrom0, start), end). For example, with now at 600 in window 540-840, min is
   * 600, and Math.random() of 0.5 gives 720, i.e. 12:00. Seconds and milliseconds keep their
   * values from the call time.
   */
  private static Date randomTimeFrom(final int addDays, final int minFrom0,
    final TimeWindow window) {
    final int min = Math.max(minFrom0, window.startMinute);
    final int earlier_min = min + (int) (Math.random() * (window.endMinute - min));
    final Calendar cal = Calendar.getInstance();
    cal.add(Calendar.DAY_OF_MONTH, addDays);
    cal.set(Calendar.HOUR_OF_DAY, earlier_min / 60);
    cal.set(Calendar.MINUTE, earlier_min % 60);
    return cal.getTime();
  }


  static int currentMinuteOfDay() {
    final Calendar cal = Calendar.getInstance();
    // The +1 looks one minute ahead. At 10:29 the result is 630, so a window starting at 10:30
    // already counts as current.
    return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE) + 1;
  }


}
