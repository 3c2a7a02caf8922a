/*
 * Static helpers for the clock-weather feature. They find an installed alarm clock and the
 * date-time settings screen, pick forecast days, format temperatures and turn numeric weather
 * codes into icons and descriptions. A static table, filled once when the class loads, maps each
 * known weather code to a group number from 1 to 7. getWeatherIcon and getWeatherDescription build
 * resource names from that group and resolve them by name at runtime with getIdentifier. The two
 * component lookups cache the first match in static fields.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.renrira.launcher.R;

public final class ClockWeatherUtils {
   // weather code -> number of the icon and description resources
   private static Map weatherCodeMap = new HashMap();
   /**
    * Cached result of findAlarmClock. It stays null until a candidate resolves, so on a device
    * with none, every call scans the list again.
    */
   private static ComponentName alarmClockComponent;
   /**
    * Each row holds a label, a package name and an activity class name. Only columns 1 and 2 are
    * read, and rows are tried in order, so an earlier row that resolves wins.
    */
   static private String[][] alarmClockApps = new String[][]{{"Froyo Nexus Alarm Clock", "com.google.android.deskclock", "com.android.deskclock.AlarmClock"}, {"Nexus", "com.android.alarmclock", "com.android.alarmclock.AlarmClock"}, {"HTC", "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"}, {"SAMSUNG", "com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"}, {"Sharp", "jp.co.sharp.android.timerapps", "jp.co.sharp.android.timerapps.TimerAppsActivity"}, {"ZTE", "zte.com.cn.alarmclock", "zte.com.cn.alarmclock.AlarmClock"}, {"None1", "com.android.deskclock", "com.android.deskclock.AlarmClock"}, {"None2", "com.android.alarmclock", "com.android.alarmclock.AlarmClock"}, {"None3", "com.google.android.deskclock", "com.google.android.deskclock.AlarmClock"}, {"None4", "com.android.clock", "com.android.clock.Clock"}, {"Moto Blur Alarm Clock", "com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock"}, {"Lenovo", "com.lenovomobile.deskclock", "com.lenovomobile.clock.Clock"}};
   private static ComponentName clockSettingsComponent;
   /**
    * Same row layout as alarmClockApps, with a single candidate.
    */
   static private String[][] clockSettingsApps = new String[][]{{"Android common", "com.android.settings", "com.android.settings.DateTimeSettings"}};

   static {
      ClockWeatherUtils.alarmClockComponent = null;
      ClockWeatherUtils.clockSettingsComponent = null;
      // Codes 0 to 31 are listed except 4, and no code appears in two groups, so the order of the
      // mapWeatherCodes calls below does not change the table.
      Integer[] typeOneCodes = new Integer[]{Integer.valueOf(0)};
      Integer[] typeTwoCodes = new Integer[]{Integer.valueOf(1)};
      Integer[] typeFourCodes = new Integer[]{Integer.valueOf(3), Integer.valueOf(5), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10), Integer.valueOf(11), Integer.valueOf(12), Integer.valueOf(19), Integer.valueOf(21), Integer.valueOf(22), Integer.valueOf(23), Integer.valueOf(24), Integer.valueOf(25)};
      Integer[] typeFiveCodes = new Integer[]{Integer.valueOf(6),Integer.valueOf(13),Integer.valueOf(14),Integer.valueOf(15),
              Integer.valueOf(16),Integer.valueOf(17),Integer.valueOf(26),Integer.valueOf(27),Integer.valueOf(28)};
      Integer[] typeSixCodes = new Integer[]{Integer.valueOf(18)};
      Integer[] typeSevenCodes = new Integer[]{Integer.valueOf(20), Integer.valueOf(29), Integer.valueOf(30), Integer.valueOf(31)};
      Integer[] typeThreeCodes = new Integer[]{Integer.valueOf(2)};
      mapWeatherCodes(Integer.valueOf(1), typeOneCodes);
      mapWeatherCodes(Integer.valueOf(2), typeTwoCodes);
      mapWeatherCodes(Integer.valueOf(4), typeFourCodes);
      mapWeatherCodes(Integer.valueOf(5), typeFiveCodes);
      mapWeatherCodes(Integer.valueOf(6), typeSixCodes);
      mapWeatherCodes(Integer.valueOf(7), typeSevenCodes);
      mapWeatherCodes(Integer.valueOf(3), typeThreeCodes);
   }

   public ClockWeatherUtils() {
   }

   /**
    * Points each code in the array at the given group. A second call for the same code would
    * overwrite its group. A null or empty array adds nothing.
    */
   private static void mapWeatherCodes(Integer paramInteger, Integer[] arrayOfInteger) {
      if(arrayOfInteger != null && arrayOfInteger.length > 0) {
         Integer[] codes = arrayOfInteger;
         int count = codes.length;
         int index = 0;

         while(index < count) {
            Integer localInteger = codes[index];
            weatherCodeMap.put(localInteger, paramInteger);
            ++index;
         }
      }

   }

   /**
    * Probes each candidate with getActivityInfo, which throws NameNotFoundException when that
    * activity is not installed. The catch is the only path that moves on to the next row. Returns
    * the cached component once one has been found, or null when no row resolves.
    */
   public static ComponentName findAlarmClock(Context context) {
      ComponentName componentName;
      if(ClockWeatherUtils.alarmClockComponent == null) {
         PackageManager pm = context.getPackageManager();
         int i = 0;
         while(i < ClockWeatherUtils.alarmClockApps.length)   {
            String packageName = ClockWeatherUtils.alarmClockApps[i][1];
            String className = ClockWeatherUtils.alarmClockApps[i][2];
            try {
               componentName = new ComponentName(packageName, className);
               pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
               ClockWeatherUtils.alarmClockComponent = componentName;
               return componentName;
            }  catch (PackageManager.NameNotFoundException e)   {
               ++i;
            }
         }
         return null;
      }

      componentName = ClockWeatherUtils.alarmClockComponent;
      return componentName;
   }

   /**
    * Uses the same probe-and-cache scheme as findAlarmClock, over clockSettingsApps and with its
    * own cache field.
    */
   public static ComponentName findClockSettings(Context context) {
      ComponentName componentName;
      if(ClockWeatherUtils.clockSettingsComponent == null)  {
         PackageManager pm = context.getPackageManager();
         int i = 0;
         while(i < ClockWeatherUtils.clockSettingsApps.length) {
            String packageName = ClockWeatherUtils.clockSettingsApps[i][1];
            String className = ClockWeatherUtils.clockSettingsApps[i][2];
            try {
               componentName = new ComponentName(packageName, className);
               pm.getActivityInfo(componentName, 128);
               ClockWeatherUtils.clockSettingsComponent = componentName;
               return componentName;
            }   catch (PackageManager.NameNotFoundException e) {
               ++i;
            }
         }
         return null;
      }

      componentName = ClockWeatherUtils.clockSettingsComponent;
      return componentName;
   }

   // returns the forecast lying the given number of days from the date
   public static ForecastDay findEntryForTime(WeatherReport report, Date date, int days) {
      // Scans the forecasts in list order and returns the first non-null entry with a date for
      // which daysBetween(forecast date, given date) equals days. A null report, a null list or no
      // match gives null.
      if((report != null) && (report.forecasts != null))   {
         Iterator iterator = report.forecasts.iterator();
         ForecastDay forecast;
         do {
            if(!iterator.hasNext()) {
               return null;
            }
            forecast = (ForecastDay)iterator.next();
         } while (forecast == null || forecast.date == null || LauncherUtils.daysBetween(forecast.date, date) != days);
         return forecast;
      }
      return null;
   }

   /**
    * Writes the high value before the low one. For example, "25°" and "-3°" become "25~-3". The
    * tilde appears only when both cleaned values are non-empty, so one empty value yields just the
    * other. forecastDay must not be null.
    */
   public static String formatTemperatureRange(ForecastDay forecastDay) {
      StringBuilder builder = new StringBuilder();
      String low = keepTemperatureDigits(forecastDay.getLowTemperature());
      String high = keepTemperatureDigits(forecastDay.getHighTemperature());
      // keepTemperatureDigits never returns null, so these null checks always pass.
      if(high != null) {
         builder.append(high);
      }

      if(!TextUtils.isEmpty(low) && !TextUtils.isEmpty(high)) {
         builder.append("~");
      }

      if(low != null) {
         builder.append(low);
      }

      return builder.toString();
   }

   /**
    * Keeps only digits and minus signs, after first mapping the fullwidth minus. For example,
    * "12°C" becomes "12", and null or empty input gives "". Character.isDigit also accepts
    * non-ASCII digits, so those pass through unchanged.
    */
   static String keepTemperatureDigits(String text) {
      String result;
      if((text != null) && !TextUtils.isEmpty(text)) {
         StringBuilder builder = new StringBuilder();
         int length = text.length();

         int i = 0;
         while(i < length) {
            char ch = text.charAt(i);
            // 65293 is the fullwidth hyphen-minus, 45 is '-'
            if(ch == 65293) {
               ch = 45;
            }

            if(Character.isDigit(ch) || ch == 45) {
               builder.append(ch);
            }

            ++i;
         }

         result = builder.toString();
         return result;
      }
      result = "";

      return result;
   }

   public static String getWeekName(Context context, int accuWid) {
      // Resolves the string named clockweather_week followed by the number. getIdentifier returns
      // 0 for a missing name, and getString(0) then throws Resources.NotFoundException.
      return context.getString(getStringId(context, "clockweather_week" + accuWid));
   }

   public static int getNumberDrawableId(Context context, int accuWid) {
      // Returns 0 when no drawable with that name exists.
      return getDrawableId(context, "clockweather_n" + accuWid);
   }

   public static Integer getWeatherIcon(Context context, int accuWid, boolean isNight) {
      // Example: code 4 is not in the table but is positive, so it maps to group 2 and, by day, to
      // the drawable clockweather_w2. Group 1 at night is replaced by the night icon. Negative
      // codes map to -1 and get the night icon at night or the no-data icon by day.
      int weatherId = mapWeatherCode(accuWid, false);
      Integer icon;
      if(weatherId > 0) {
         if(isNight && weatherId == 1) {
            icon = Integer.valueOf(R.drawable.clockweather_w_night);
         } else {
            icon = Integer.valueOf(getDrawableId(context, "clockweather_w" + weatherId));
         }

         return icon;
      } else if(isNight) {
         return Integer.valueOf(getDrawableId(context, "clockweather_w_night"));
      } else {
         return Integer.valueOf(R.drawable.clockweather_w_nodata);
      }
   }

   public static String getWeatherDescription(Context paramContext, int paramInt)   {
      // Uses the same mapping as getWeatherIcon. A negative code yields the short no-data string
      // instead of a group description.
      int weatherId = mapWeatherCode(paramInt, false);
      String description;
      if(weatherId > 0)   {
         description = paramContext.getString(getStringId(paramContext, "clockweather_w_desc" + weatherId));
      } else {
         description = paramContext.getString(R.string.clockweather_error_noWeatherDataShort);
      }

      return description;
   }

   private static int mapWeatherCode(int paramInt, boolean paramBoolean) {
      Integer mappedCode;
      // Codes in the table return their group. Any other positive code falls back to group 2, and
      // an unmapped zero or negative code returns -1.
      if(ClockWeatherUtils.weatherCodeMap.containsKey(paramInt)) {
         mappedCode = (Integer)ClockWeatherUtils.weatherCodeMap.get(paramInt);
      } else if (paramInt > 0) {
         mappedCode = 2;
      } else {
         mappedCode = -1;
      }
      return mappedCode;
   }

   public static boolean isNightHour(int hour) {
      boolean isNight;
      // Night runs from 18:00 through 05:59, so hours 18 to 23 and 0 to 5 return true and hours 6
      // to 17 return false.
      if(hour >= 18 || hour <= 5) {
         isNight = true;
      } else {
         isNight = false;
      }
      return isNight;
   }

   public static boolean isNightTime(Date date) {
      // Calendar.getInstance uses the default time zone, so the same Date can count as night on
      // one device and day on another.
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      return isNightHour(calendar.get(Calendar.HOUR_OF_DAY));
   }

   private static int getDrawableId(Context context, String resourceName) {
      String packageName = context.getPackageName();
      return context.getResources().getIdentifier(resourceName, "drawable", packageName);
   }

   private static int getStringId(Context context, String resourceName) {
      String packageName = context.getPackageName();
      return context.getResources().getIdentifier(resourceName, "string", packageName);
   }
}
