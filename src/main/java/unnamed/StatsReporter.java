/*
 * Sends usage events to a static tracker, and each call returns whether the tracker accepted the
 * event; before initTracker runs, every call returns false. The start and drawer.folder events are
 * sent at most once per calendar day. Their send time is kept both in memory and in a long
 * preference, and wasRecordedToday compares that date with today's. The other events each send a
 * count of 1 under a key, with no daily limit.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class StatsReporter {

    private static EventAgent tracker;
    /**
     * Last accepted send time for each daily event; the preferences keep it across process
     * restarts.
     */
    private static Map<String, Long> startTimes = new HashMap<String, Long>();

    /**
     * Must run before any record method has an effect; the policy and config arguments are passed
     * to the tracker as given.
     */
    public static void initTracker(Context context) {
        tracker = EventAgent.getInstance(context);
        tracker.setReportPolicy(4);
        tracker.refreshConfig(0);
    }

    /**
     * Returns false when the event was already sent today. The send time is saved only when the
     * tracker accepts the event, so a rejected send can be retried the same day.
     */
    public static boolean recordStart(Context context) {
        if (tracker == null)
            return false;
        String event = "start";
        if (!wasRecordedToday(context, event)) {
            boolean result = tracker.recordCount(event, 0, "");
            if (result) {
                long currentTimeMillis = System.currentTimeMillis();
                startTimes.put(event, currentTimeMillis);
                LauncherUtils.setLongPref(context,
                        "STAT_START_PREFIX_" + event,
                        currentTimeMillis);
            }
            return result;
        }
        return false;
    }

    /**
     * Follows the same once-a-day rule as recordStart, sending value under the key count.
     */
    public static boolean recordDrawerFolder(Context context, int value) {
        if (tracker == null)
            return false;
        String event = "drawer.folder";
        if (!wasRecordedToday(context, event)) {
            boolean result = tracker.recordCountPb(event, "count", value);
            if (result) {
                long currentTimeMillis = System.currentTimeMillis();
                startTimes.put(event, currentTimeMillis);
                LauncherUtils.setLongPref(context,
                        "STAT_START_PREFIX_" + event,
                        currentTimeMillis);
            }
            return result;
        }
        return false;
    }

    /**
     * Each call sends a count of 1 for the package name, with no daily limit.
     */
    public static boolean recordWidgetRemoved(String pkgName) {
        return tracker == null ? false : tracker.recordCountPb(
                "widget.removed", pkgName, 1);
    }

    public static boolean recordWidgetAdded(String pkgName) {
        // Unlike the other events, widget.added is sent through the four-argument recordCountPb with an
        // explicit policy argument.
        return tracker == null ? false
                : tracker.recordCountPb("widget.added", 2,
                        pkgName, 1);
    }

    /**
     * Records the installed flag as a count of 1 under the key available or unavailable.
     */
    public static boolean record360MobileSafe(boolean installed) {
        return tracker == null ? false
                : (installed ? tracker.recordCountPb("360.mobileSafe",
                        "available", 1) : tracker.recordCountPb(
                        "360.mobileSafe", "unavailable", 1));
    }

    public static boolean recordLauncherOther(String key) {
        return tracker == null ? false : tracker.recordCountPb(
                "launcher.others", key, 1);
    }
    
    public static boolean recordPowerWidget(String key) {
        return tracker == null ? false : tracker.recordCountPb(
                "power.widget", key, 1);
    }

    public static boolean recordTaskWidget(String key) {
        return tracker == null ? false : tracker.recordCountPb(
                "task.widget", key, 1);
    }


    public static boolean recordThemeClick(String key) {
        return tracker == null ? false : tracker.recordCountPb(
                "theme.click", key, 1);
    }

    public static boolean recordSettingsClick(String key) {
        return tracker == null ? false : tracker.recordCountPb(
                "settings.click", key, 1);
    }

    public static boolean recordDrawerTabClicked(String key) {
        return tracker == null ? false : tracker.recordCountPb(
                "drawer.tab.clicked", key, 1);
    }

    public static boolean recordDrawerTabBrowse(String key) {
        return tracker == null ? false : tracker.recordCountPb(
                "drawer.tab.browseType", key, 1);
    }

    public static boolean recordDesktopShow(String key) {
        return tracker == null ? false : tracker.recordCountPb(
                "desktop.show", key, 1);
    }

    public static boolean recordHomeFolder(String key) {
        return tracker == null ? false : tracker.recordCountPb(
                "home.folder", key, 1);
    }

    public static boolean recordDrawerAppsSort(String key) {
        return tracker == null ? false : tracker.recordCountPb(
                "drawerApps.sort", key, 1);
    }

    /**
     * Checks the in-memory cache first, then the stored preference. A missing or non-positive time
     * means the event has not been recorded. Otherwise the result is true only when year, month
     * and day of month match today's in the default time zone; for example, a send at 23:59 and a
     * check at 00:01 the next day give false.
     */
    private static boolean wasRecordedToday(Context context, String event) {
        Long time = startTimes.get(event);
        if (time == null)
            time = LauncherUtils.getLongPref(context,
                    "STAT_START_PREFIX_" + event, -1L);
        if (time <= 0)
            return false;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR))
                && (now.get(Calendar.MONTH) == cal.get(Calendar.MONTH))
                && (now.get(Calendar.DAY_OF_MONTH) == cal
                        .get(Calendar.DAY_OF_MONTH));
    }
}
