package unnamed;

import android.content.Context;
import android.icu.util.ChineseCalendar;
import android.icu.util.ULocale;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The Chinese lunar date of a day (ICU's astronomical Chinese calendar), its festival and the solar
 * term that begins on it (from the sun's apparent longitude, China time).
 */
public final class LunarCalendar implements ErrorSource {
    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /** Solar terms by the sun's apparent longitude / 15, from 0 degrees (spring equinox). */
    private static final String[] TERMS = {"春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑",
            "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒",
            "大寒", "立春", "雨水", "惊蛰"};
    private static final String[][] LUNAR_FESTIVALS = {{"0101", "春节"}, {"0115", "元宵节"},
            {"0505", "端午节"}, {"0707", "七夕"}, {"0715", "中元节"}, {"0815", "中秋节"}, {"0909", "重阳节"},
            {"1208", "腊八节"}, {"1223", "小年"}};
    private static final String[][] SOLAR_FESTIVALS = {{"0101", "元旦"}, {"0214", "情人节"},
            {"0308", "妇女节"}, {"0312", "植树节"}, {"0401", "愚人节"}, {"0501", "劳动节"}, {"0504", "青年节"},
            {"0601", "儿童节"}, {"0701", "建党节"}, {"0801", "建军节"}, {"0910", "教师节"}, {"1001", "国庆节"},
            {"1225", "圣诞节"}};
    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+08:00");

    private final Context context;
    private final Date date;
    private final int dayOfWeek;
    private final int solarMonth, solarDay;
    private final int cycleYear;
    private final int lunarMonth, lunarDay;
    private final boolean leapMonth;
    private final boolean lastDayOfYear;
    private final String solarTerm;
    private final boolean withFestivals;

    /** Today. */
    public LunarCalendar(Context context, boolean withFestivals) throws LauncherException {
        this(context, Calendar.getInstance(), withFestivals);
    }

    /** The day of the given calendar (its own fields; the calendar is not changed). */
    public LunarCalendar(Context context, Calendar calendar, boolean withFestivals) throws LauncherException {
        this.context = context;
        this.withFestivals = withFestivals;
        int year = calendar.get(Calendar.YEAR);
        if (year < 1901 || year > 2100) {
            throw new LauncherException(this);
        }
        date = calendar.getTime();
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        solarMonth = calendar.get(Calendar.MONTH) + 1;
        solarDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Noon, China time, of that civil day.
        Calendar china = Calendar.getInstance(CHINA);
        china.clear();
        china.set(year, solarMonth - 1, solarDay, 12, 0, 0);
        long noon = china.getTimeInMillis();
        ChineseCalendar lunar = new ChineseCalendar(CHINA_ICU, ULocale.ROOT);
        lunar.setTimeInMillis(noon);
        cycleYear = lunar.get(ChineseCalendar.YEAR);
        lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
        lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        leapMonth = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        lastDayOfYear = lunarMonth == 12 && !leapMonth
                && lunarDay == lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH);

        // A term begins on this day when the sun's longitude crosses a multiple of 15 degrees
        // between this midnight and the next, China time.
        long midnight = noon - 12 * 3600000L;
        int before = (int) Math.floor(sunLongitude(midnight) / 15.0);
        int after = (int) Math.floor(sunLongitude(midnight + 24 * 3600000L) / 15.0);
        solarTerm = before != after ? TERMS[after % 24] : null;
    }

    private static final android.icu.util.TimeZone CHINA_ICU = android.icu.util.TimeZone.getTimeZone("GMT+08:00");

    /** The sun's apparent ecliptic longitude in degrees [0, 360) at a moment (low-precision solar theory). */
    static double sunLongitude(long millis) {
        double t = (millis / 86400000.0 + 2440587.5 - 2451545.0) / 36525.0;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        lambda %= 360.0;
        return lambda < 0 ? lambda + 360.0 : lambda;
    }

    public Date getDate() {
        return date;
    }

    public String getWeekText() {
        return ClockWeatherUtils.getWeekName(context, dayOfWeek - 1);
    }

    /** Stem-branch year with its animal, e.g. "甲辰龙年". */
    public String getLunarYear() {
        return STEMS[(cycleYear - 1) % 10] + BRANCHES[(cycleYear - 1) % 12] + ANIMALS[(cycleYear - 1) % 12] + "年";
    }

    /** e.g. "正月初一", "闰四月十五", "腊月廿三". */
    public String getLunarDate() {
        return (leapMonth ? "闰" : "") + MONTHS[lunarMonth - 1] + "月" + dayName(lunarDay);
    }

    private static String dayName(int day) {
        if (day <= 10) {
            return "初" + DIGITS[day - 1];
        } else if (day < 20) {
            return "十" + DIGITS[day - 11];
        } else if (day == 20) {
            return "二十";
        } else if (day < 30) {
            return "廿" + DIGITS[day - 21];
        }
        return "三十";
    }

    /** The lunar festival of the day, else the solar one; null when none. */
    public String getFestival() {
        if (!withFestivals) {
            return null;
        }
        if (lastDayOfYear) {
            return "除夕";
        }
        if (!leapMonth) {
            String key = String.format("%02d%02d", lunarMonth, lunarDay);
            for (String[] festival : LUNAR_FESTIVALS) {
                if (festival[0].equals(key)) {
                    return festival[1];
                }
            }
        }
        String key = String.format("%02d%02d", solarMonth, solarDay);
        for (String[] festival : SOLAR_FESTIVALS) {
            if (festival[0].equals(key)) {
                return festival[1];
            }
        }
        return null;
    }

    /** The solar term that begins on the day; null when none. */
    public String getSolarTerm() {
        return solarTerm;
    }
}
