/*
 * Robolectric tests of the clock-weather widget on the launcher's home screen. The forecast XML
 * and a place list are written into the data folder of StandInServerRule's local server. Each test
 * writes the forecast, or removes it, before starting the launcher. It then runs the main looper,
 * sleeping between rounds, until the widget's background update shows on screen. The tests cover
 * the widget's clock, date, lunar line and weather, the no-data tip, the three-day detail screen
 * and its refresh, and the three ways of choosing a city, each checked by the city name the widget
 * shows after a pause and resume.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import net.renrira.launcher.clockweather.ChooseCityActivity;
import net.renrira.launcher.clockweather.ClockWeatherPopTabActivity;
import net.renrira.launcher.clockweather.ClockWeatherView;

import standin.StandInServerRule;

import unnamed.CityInfo;
import unnamed.ClockWeatherStore;
import unnamed.LunarCalendar;

import net.renrira.launcher.clockweather.WeatherDetailActivity;

/** The clock-weather widget with the weather feed served from a local stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockWeatherTest {
    /**
     * Gives each test the local server and its data folder, into which serve and startServer
     * write.
     */
    @Rule
    public StandInServerRule standIn = new StandInServerRule();
    private File data;

    /** The forecast the stand-in serves for the default city; null: none (a 404). */
    private void serve(String forecast) throws IOException {
        // The file name is the default city's code, the same code whose cached weather startServer
        // evicts.
        File file = new File(data, "files/xml/101010100.xml");
        if (forecast == null) {
            file.delete();
        } else {
            // mkdirs creates files/xml the first time a forecast is written.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), forecast.getBytes("UTF-8"));
        }
    }

    @Before
    public void startServer() throws Exception {
        // the weather cache is static: drop what an earlier test stored for the default city
        ClockWeatherStore.evictWeather(new CityInfo("", "", "101010100"));
        // Every serve call in the test writes under this folder.
        data = standIn.data;
        // One place, at latitude 30.27 and longitude 120.15. These are the coordinates
        // chooseCityByLocation simulates, so this entry is what its lookup returns.
        Files.write(new File(data, "places.json").toPath(), ("[{\"lat\":30.27,\"lng\":120.15,"
                + "\"country\":\"中国\",\"province\":\"浙江省\",\"city\":\"杭州市\"}]").getBytes("UTF-8"));
    }

    /**
     * Kept from start so that tests can later pause and resume the launcher.
     */
    private org.robolectric.android.controller.ActivityController<Launcher> controller;
    /**
     * Set by openDetail, so widgetShowsTheDetailsRefreshOnResume can read the same widget after
     * the detail screen's refresh.
     */
    private ClockWeatherView clock;

    private Launcher start() {
        // Apps are installed before setup, which creates, starts and resumes the launcher; idle
        // then runs the work that setup posted.
        HomeScreenTest.installPhoneApps();
        controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreenTest.idle();
        return controller.get();
    }

    /** Three days from today: high/low and weather code each. */
    private static String report(String... highLowImg) {
        // Dates start today and move one day forward per triple, in yyyy-MM-dd form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><forecast>");
        // Arguments are read three at a time, so their count must be a multiple of three. For
        // example, report("30°C", "22°C", "1") gives one item dated today with htemp 30°C, ltemp
        // 22°C and img 1.
        for (int i = 0; i < highLowImg.length; i += 3) {
            xml.append("<item><date>").append(format.format(day.getTime())).append("</date><htemp>")
                    .append(highLowImg[i]).append("</htemp><ltemp>").append(highLowImg[i + 1])
                    .append("</ltemp><img>").append(highLowImg[i + 2]).append("</img></item>");
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return xml.append("</forecast>").toString();
    }

    /** Runs the main looper until the background update has reported, or fails after 10 s. */
    private static void waitFor(View view, int id, String text) throws InterruptedException {
        // 200 rounds of 50 ms sleep make up the 10 s limit. Each round first idles the main looper
        // so that results posted from the background are applied.
        for (int i = 0; i < 200; i++) {
            HomeScreenTest.idle();
            TextView t = (TextView) view.findViewById(id);
            // The view may not be found yet, hence the null check before reading its text.
            if (t != null && text.equals(t.getText().toString())) {
                return;
            }
            Thread.sleep(50);
        }
        // Once time runs out, the assertion runs anyway so that the failure shows the text
        // actually found.
        assertEquals(text, ((TextView) view.findViewById(id)).getText().toString());
    }

    /** Time, date, lunar date and the city's current weather from the feed. */
    @Test
    public void showsClockDateLunarDateAndWeather() throws Exception {
        // The feed's °C values are shown without the unit: high 30°C and low 22°C become 30~22.
        serve(report("30°C", "22°C", "1", "28", "20", "2", "25", "18", "3"));
        Launcher launcher = start();
        ClockWeatherView clock = WidgetViewsTest.view(launcher, ClockWeatherView.class);
        waitFor(clock, R.id.clockWeather_temperatureInfo, "30~22");
        // Data has arrived, so the no-data tip is hidden.
        assertEquals(View.GONE, clock.findViewById(R.id.clockWeather_nodataTip).getVisibility());
        assertEquals(new SimpleDateFormat("MM/dd").format(new Date()),
                ((TextView) clock.findViewById(R.id.clockWeather_dateText)).getText().toString());
        LunarCalendar lunar = new LunarCalendar(launcher, true);
        // The expected lunar line takes the solar term first, then the festival, then the plain
        // lunar date, whichever is present.
        String expected = lunar.getSolarTerm() != null ? lunar.getSolarTerm()
                : lunar.getFestival() != null ? lunar.getFestival() : lunar.getLunarDate();
        assertEquals(expected, ((TextView) clock.findViewById(R.id.clockWeather_lunarText)).getText().toString());
        // No city has been chosen, so the widget shows the default city name from resources.
        assertEquals(launcher.getString(R.string.clockweather_default_cityname),
                ((TextView) clock.findViewById(R.id.clockWeather_city)).getText().toString());
    }

    /** With no data the widget shows its no-data tip. */
    @Test
    public void noDataShowsTheTip() throws Exception {
        // Without a forecast file the fetch fails, and no weather is cached because startServer
        // evicted it.
        serve(null);
        Launcher launcher = start();
        ClockWeatherView clock = WidgetViewsTest.view(launcher, ClockWeatherView.class);
        // There is no text to wait for, so the test idles and sleeps 20 × 50 ms, about 1 s, before
        // checking the tip.
        for (int i = 0; i < 20; i++) {
            HomeScreenTest.idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, clock.findViewById(R.id.clockWeather_nodataTip).getVisibility());
    }

    /** The weather area opens the three-day detail; a failed refresh keeps the cached days. */
    @Test
    public void detailShowsThreeDaysAndRefreshKeepsCacheOnFailure() throws Exception {
        View detail = openDetail();
        // Day 2's high of 28 and day 3's low of 18 come from the triples openDetail served; the
        // low is shown with a leading ~.
        assertEquals("28", ((TextView) detail.findViewById(R.id.weatherdetail_day2Temperature1)).getText().toString());
        assertEquals("~18", ((TextView) detail.findViewById(R.id.weatherdetail_day3Temperature2)).getText().toString());

        // Removing the forecast makes the refresh fail.
        serve(null);
        detail.findViewById(R.id.clockweather_detail_refresh).performClick();
        // Waits up to 100 × 50 ms for the error toast to appear.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(detail.getContext().getString(R.string.clockweather_error_UPDATE_RESPONSE_STATUS_CODE_ERROR),
                ShadowToast.getTextOfLatestToast());
        // Day 1's low of 22 is still shown from before the failed refresh, so the failure did not
        // wipe the cached days.
        assertEquals("~22", ((TextView) detail.findViewById(R.id.weatherdetail_day1Temperature2)).getText().toString());
    }

    /** The widget with the served forecast, then its weather area opens the pop-up and its detail tab's activity. */
    private View openDetail() throws Exception {
        // Plain numbers here, unlike the °C values of the first test; the widget shows the same
        // 30~22 either way.
        serve(report("30", "22", "1", "28", "20", "2", "25", "18", "3"));
        Launcher launcher = start();
        clock = WidgetViewsTest.view(launcher, ClockWeatherView.class);
        waitFor(clock, R.id.clockWeather_temperatureInfo, "30~22");

        // The click only records a started intent. The test reads that intent and builds each
        // activity itself, because Robolectric does not launch activities from startActivity.
        clock.findViewById(R.id.clockWeather_todayWeather).performClick();
        HomeScreenTest.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClockWeatherPopTabActivity.class.getName(), intent.getComponent().getClassName());
        // The pop-up is set up with the same intent before its tab activity is built.
        Robolectric.buildActivity(ClockWeatherPopTabActivity.class, intent).setup();
        // the detail tab's activity, with the extras the tab hands it
        return Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    /** A refresh on the detail screen reaches the widget when the home screen comes back. */
    @Test
    public void widgetShowsTheDetailsRefreshOnResume() throws Exception {
        View detail = openDetail();
        // The new forecast has day 1 at 26 and 19; waiting for ~19 on the detail screen shows the
        // refresh has finished.
        serve(report("26", "19", "1", "28", "20", "2", "25", "18", "3"));
        detail.findViewById(R.id.clockweather_detail_refresh).performClick();
        waitFor(detail, R.id.weatherdetail_day1Temperature2, "~19");
        // The widget is read only after the launcher is paused and resumed, which is when the
        // refreshed weather reaches it.
        controller.pause().resume();
        assertEquals("26~19", ((TextView) clock.findViewById(R.id.clockWeather_temperatureInfo)).getText().toString());
    }

    /** Opens the city tab from the widget's city name: the pop-up, then its city tab's activity. */
    private static Intent openCityTab(ClockWeatherView clock) {
        clock.findViewById(R.id.clockWeather_city).performClick();
        HomeScreenTest.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Reading the extra with a default of true shows that it is really present and set to
        // false, so the pop-up opens on its city tab.
        assertEquals(false, intent.getBooleanExtra("detailView", true));
        Robolectric.buildActivity(ClockWeatherPopTabActivity.class, intent).setup();
        return intent;
    }

    private static ChooseCityActivity cityTab(Intent intent) throws InterruptedException {
        ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class, intent).setup().get();
        // The loop only sleeps without running the looper, so the city database is filled by
        // another thread. It waits up to 100 × 20 ms before idling the looper.
        for (int i = 0; i < 100 && ChooseCityActivity.getCityDatabase(choose) == null; i++) {
            Thread.sleep(20);
        }
        HomeScreenTest.idle();
        return choose;
    }

    private static ListView results(ChooseCityActivity choose) {
        ViewGroup root = (ViewGroup) choose.getWindow().getDecorView().findViewById(android.R.id.content);
        // The result list is taken as the third child of the activity's root layout, so this index
        // depends on that layout.
        return (ListView) ((ViewGroup) root.getChildAt(0)).getChildAt(2);
    }

    private String widgetCity(Launcher launcher, ClockWeatherView clock) {
        // The city is read only after a pause and resume, because the widget picks up the chosen
        // city then.
        controller.pause().resume();
        HomeScreenTest.idle();
        return ((TextView) clock.findViewById(R.id.clockWeather_city)).getText().toString();
    }

    /** Search (an unknown name finds nothing), then pick the found city: the widget's city changes. */
    @Test
    public void chooseCityBySearch() throws Exception {
        Launcher launcher = start();
        ClockWeatherView clock = WidgetViewsTest.view(launcher, ClockWeatherView.class);
        ChooseCityActivity choose = cityTab(openCityTab(clock));
        ChooseCityActivity.getCityEdit(choose).setText("Atlantis");
        // An unknown name gives an empty result list.
        assertEquals(0, results(choose).getAdapter().getCount());
        ChooseCityActivity.getCityEdit(choose).setText("hangzhou");
        ListView list = results(choose);
        // The pinyin hangzhou matches exactly one city.
        assertEquals(1, list.getAdapter().getCount());
        // Clicking row 0 without a view chooses that city.
        list.performItemClick(null, 0, 0);
        assertEquals("杭州", widgetCity(launcher, clock));
    }

    /** A hot city. */
    @Test
    public void chooseHotCity() throws Exception {
        Launcher launcher = start();
        ClockWeatherView clock = WidgetViewsTest.view(launcher, ClockWeatherView.class);
        ChooseCityActivity choose = cityTab(openCityTab(clock));
        ViewGroup root = (ViewGroup) ((ViewGroup) choose.getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0);
        // The hot-city grid is the second child of the root's fourth child.
        GridView hot = (GridView) ((ViewGroup) root.getChildAt(3)).getChildAt(1);
        hot.measure(0, 0);
        // The grid is measured and laid out at 480x400 before its item view is built and clicked.
        hot.layout(0, 0, 480, 400);
        // Position 1 of the hot-city list is the city the assertion expects, 上海.
        View shanghai = hot.getAdapter().getView(1, null, hot);
        hot.performItemClick(shanghai, 1, 1);
        assertEquals("上海", widgetCity(launcher, clock));
    }

    /** Locate through the geocoder stand-in, then confirm the located city. */
    @Test
    public void chooseCityByLocation() throws Exception {
        Launcher launcher = start();
        ClockWeatherView clock = WidgetViewsTest.view(launcher, ClockWeatherView.class);
        ChooseCityActivity choose = cityTab(openCityTab(clock));
        LocationManager lm = (LocationManager) choose.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the locate button is pressed.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) choose.getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The locate button is the second child of the top bar.
        bar.getChildAt(1).performClick();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        // The simulated fix uses the same coordinates as the only entry in places.json.
        shadowOf(lm).simulateLocation(here);
        // Polls up to 200 × 25 ms, idling the looper each time, until the city field holds the
        // located name.
        for (int i = 0; i < 200 && !"杭州".equals(ChooseCityActivity.getCityEdit(choose).getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("杭州", ChooseCityActivity.getCityEdit(choose).getText().toString());
        // The located city is the only result, so it is row 0.
        results(choose).performItemClick(null, 0, 0);
        assertEquals("杭州", widgetCity(launcher, clock));
    }
}
