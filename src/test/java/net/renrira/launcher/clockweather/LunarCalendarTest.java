/*
 * Builds a LunarCalendar for a given civil day and checks the strings it returns for lunar year,
 * lunar date, festival and solar term. The checks cover the turn of a lunar year, a leap month,
 * lunar and solar holidays, and the first day of a solar term. Every case goes through day, which
 * fixes the time of day so that only the date varies, and a far-past year must make the
 * constructor throw LauncherException.
 */
package net.renrira.launcher.clockweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.LauncherException;
import unnamed.LunarCalendar;

/** Lunar dates, festivals and solar terms against published almanac values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LunarCalendarTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private LunarCalendar day(int year, int month, int day) throws LauncherException {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time and zone fields that getInstance filled in, so two calls
        // with the same arguments give the same instant.
        calendar.clear();
        // The month argument is 1-based and is converted to Calendar's 0-based month: a month of 2
        // becomes Calendar value 1, February. The fixed 9:30 time keeps each date well away from
        // midnight.
        calendar.set(year, month - 1, day, 9, 30);
        return new LunarCalendar(context, calendar, true);
    }

    @Test
    public void newYearsDayAndEve() throws Exception {
        LunarCalendar newYear = day(2024, 2, 10);
        assertEquals("甲辰龙年", newYear.getLunarYear());
        assertEquals("正月初一", newYear.getLunarDate());
        assertEquals("春节", newYear.getFestival());
        LunarCalendar eve = day(2024, 2, 9);
        assertEquals("癸卯兔年", eve.getLunarYear());
        assertEquals("腊月三十", eve.getLunarDate());
        assertEquals("除夕", eve.getFestival());
    }

    @Test
    public void leapMonthAndLunarFestivals() throws Exception {
        assertEquals("闰二月初一", day(2023, 3, 22).getLunarDate());
        assertEquals("中秋节", day(2024, 9, 17).getFestival());
        assertEquals("端午节", day(2025, 5, 31).getFestival());
    }

    @Test
    public void solarFestivalWhenNoLunarOne() throws Exception {
        LunarCalendar national = day(2024, 10, 1);
        assertEquals("八月廿九", national.getLunarDate());
        assertEquals("国庆节", national.getFestival());
        // A day with no lunar or solar festival gives null from getFestival, not an empty string.
        assertNull(day(2024, 10, 2).getFestival());
    }

    @Test
    public void solarTermsBeginOnTheirDay() throws Exception {
        assertEquals("立春", day(2024, 2, 4).getSolarTerm());
        assertEquals("清明", day(2024, 4, 4).getSolarTerm());
        assertEquals("夏至", day(2025, 6, 21).getSolarTerm());
        assertEquals("冬至", day(2024, 12, 21).getSolarTerm());
        // A solar term is reported only on its first day; on the following day getSolarTerm
        // returns null.
        assertNull(day(2024, 12, 22).getSolarTerm());
        assertNull(day(2024, 4, 5).getSolarTerm());
    }

    @Test(expected = LauncherException.class)
    public void dateOutOfRange() throws Exception {
        // The exception comes from the constructor itself, so no getter is ever reached for this
        // year.
        day(1800, 1, 1);
    }
}
