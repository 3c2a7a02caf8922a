/*
 * Covers three widget paths end to end. The white-list test ticks an app on the
 * WhiteListExcludeApps screen reached from settings, confirms the save, and expects the task
 * manager to kill the other app instead. The radio test opens SwitcherDetailActivity, taps wifi,
 * bluetooth and mobile data through tap, sends the broadcast each switcher waits for, and checks
 * the device state and icon; GPS instead opens location settings and follows the provider state.
 * The skin test installs a package pointing at an APK in the test resources, picks it in
 * ClockWeatherSkinOverview, passes the result back, and expects the widget to host SkinView after
 * a pause and resume.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import net.renrira.launcher.clockweather.ClockWeatherView;
import net.renrira.launcher.clockweather.WeatherDetailActivity;
import net.renrira.launcher.preference.WhiteListExcludeApps;
import net.renrira.launcher.switcher.AbstractSwitcherView;
import net.renrira.launcher.switcher.SwitcherDetailActivity;
import net.renrira.launcher.switcher.SwitcherWidgetView;
import net.renrira.launcher.taskmanager.TaskManagerView;
import net.renrira.launcher.theme.ClockWeatherSkinOverview;

import unnamed.LauncherAppInfo;

/** The widget jobs left from the earlier rounds: the task manager's white list, the switchers' radios, a clock-weather skin. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetLeftJobsTest {

    /** A user app with a launcher activity. */
    private static void installUserApp(String pkg, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Besides the package, a Main activity with a MAIN/LAUNCHER filter is registered, so the
        // app shows up where launchable apps are queried, as on the white-list screen.
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = pkg;
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, main);
    }

    /** An app ticked in the white list (from the settings) is spared when memory is cleared. */
    @Test
    public void theWhiteListedAppIsSpared() throws Exception {
        installUserApp("com.example.notes", 10081);
        installUserApp("com.example.zgame", 10082); // last in every order: killed last unless spared
        // The apps are installed before the Launcher starts, so its startup already sees them.
        Launcher launcher = HomeScreenTest.startLauncher();

        // The settings screen is built from the intent HomeMenu.open gives for SETTINGS, and the
        // white-list preference is clicked as a user would.
        Intent settingsIntent = net.renrira.launcher.theme.HomeMenu.open(net.renrira.launcher.theme.HomeMenu.SETTINGS);
        WorkspaceSettingsActivity settings = Robolectric.buildActivity(WorkspaceSettingsActivity.class, settingsIntent).setup().get();
        settings.findPreference("pref_key_taskmanager_white_list").performClick(settings.getPreferenceScreen());
        // The click only requests the start; the test builds WhiteListExcludeApps itself from that
        // intent.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(WhiteListExcludeApps.class.getName(), intent.getComponent().getClassName());
        WhiteListExcludeApps whiteList = Robolectric.buildActivity(WhiteListExcludeApps.class, intent).setup().get();
        android.view.ViewGroup content = (android.view.ViewGroup) whiteList.findViewById(android.R.id.content);
        // The list is the first child of the first child of the content view, so a change in that
        // nesting breaks the cast.
        ListView list = (ListView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            LauncherAppInfo app = (LauncherAppInfo) list.getAdapter().getItem(i);
            // Only com.example.zgame is ticked, by clicking a row view the adapter creates fresh
            // rather than the one on screen.
            if (app.intent.getComponent().getPackageName().equals("com.example.zgame")) {
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
        // Back asks for confirmation; the positive button saves the choice and finishes the
        // screen.
        whiteList.onBackPressed();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        HomeScreenTest.idle();
        assertTrue(whiteList.isFinishing());
        // Package names are stored each followed by a comma, so one entry reads
        // "com.example.zgame,".
        assertEquals("com.example.zgame,", PreferenceManager.getDefaultSharedPreferences(launcher)
                .getString("task_manager_white_list_preference", null));

        TaskManagerView task = WidgetViewsTest.view(launcher, TaskManagerView.class);
        // Earlier toasts are cleared so the wait below stops on the task manager's own toast.
        ShadowToast.reset();
        task.performClick();
        // Up to 200 rounds of 25 ms, about five seconds.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            HomeScreenTest.idle();
            Thread.sleep(25);
        }
        ActivityManager am = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
        // With zgame spared, notes must be the last package killed.
        assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
    }

    /** The switcher of that type on the detail screen. */
    private static AbstractSwitcherView switcher(View view, int type) {
        // A depth-first search of the view tree: a switcher whose resolver has the given type
        // matches, views without a resolver are passed over, and the first hit among the children
        // wins.
        if (view instanceof AbstractSwitcherView && ((AbstractSwitcherView) view).getResolver() != null
                && ((AbstractSwitcherView) view).getResolver().getType() == type) {
            return (AbstractSwitcherView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AbstractSwitcherView found = switcher(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Identifies the drawable of switcher_button by the resource id it was created from, for
     * comparison with getIconForState.
     */
    private static int iconOf(AbstractSwitcherView view) {
        android.widget.ImageView icon = (android.widget.ImageView) view.findViewById(R.id.switcher_button);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Taps the switcher and waits until the device state it reads has flipped; returns the new state. */
    private static boolean tap(Context context, AbstractSwitcherView view) throws InterruptedException {
        // States are compared as numbers, and the result is before == 0, so a state of 0 before
        // the tap yields true.
        int before = view.getResolver().readSystemState(context);
        view.getChildAt(0).performClick();
        // Polls for up to 100 rounds of 20 ms with idling in between, since the change may land
        // after the click returns.
        for (int i = 0; i < 100 && view.getResolver().readSystemState(context) == before; i++) {
            HomeScreenTest.idle();
            Thread.sleep(20);
        }
        assertTrue("the device state changes", view.getResolver().readSystemState(context) != before);
        return before == 0;
    }

    /** Wifi, bluetooth, GPS and mobile data toggle on the switchers screen and show it. */
    @Test
    public void radiosToggleTheDeviceStateAndTheirIcons() throws Exception {
        Launcher launcher = HomeScreenTest.startLauncher();
        Context context = launcher;
        SwitcherWidgetView widget = WidgetViewsTest.view(launcher, SwitcherWidgetView.class);
        // a phone with a SIM for mobile data, whose data state the system keeps as a sticky broadcast
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Registers the telephony manager for the default data subscription, so a lookup by that
        // id returns the same instance whose data state is asserted below.
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        context.sendStickyBroadcast(new Intent("android.intent.action.ANY_DATA_STATE").putExtra("state", "DISCONNECTED"));
        widget.findViewById(R.id.btn_switcher_more).performClick();
        // The detail activity is built from the intent the widget started for a result.
        Intent intent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        SwitcherDetailActivity detail = Robolectric.buildActivity(SwitcherDetailActivity.class, intent).setup().get();
        HomeScreenTest.idle();
        View screen = detail.getWindow().getDecorView();

        // wifi: the system reports the new state by its broadcast
        AbstractSwitcherView wifi = switcher(screen, context.getResources().getInteger(R.integer.switcher_type_wifi));
        boolean on = tap(context, wifi);
        // Once the state has flipped, the broadcast for the new value, ENABLED or DISABLED, lets
        // the view refresh its icon.
        detail.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
                on ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
        HomeScreenTest.idle();
        assertEquals(on, ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        // The icon must be the one the resolver picks for the new state.
        assertEquals(wifi.getResolver().getIconForState(on), iconOf(wifi));

        // bluetooth
        AbstractSwitcherView bluetooth = switcher(screen, context.getResources().getInteger(R.integer.switcher_type_bluetooth));
        on = tap(context, bluetooth);
        detail.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
                on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        HomeScreenTest.idle();
        assertEquals(on, BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(bluetooth.getResolver().getIconForState(on), iconOf(bluetooth));

        // mobile data
        AbstractSwitcherView data = switcher(screen, context.getResources().getInteger(R.integer.switcher_type_apn));
        on = tap(context, data);
        // Mobile data gets its new state through the same sticky data-state action, CONNECTED or
        // DISCONNECTED.
        detail.sendBroadcast(new Intent("android.intent.action.ANY_DATA_STATE").putExtra("state", on ? "CONNECTED" : "DISCONNECTED"));
        HomeScreenTest.idle();
        assertEquals(on, telephony.isDataEnabled());
        assertEquals(data.getResolver().getIconForState(on), iconOf(data));

        // GPS: the switcher opens the location settings, where the user switches it
        AbstractSwitcherView gps = switcher(screen, context.getResources().getInteger(R.integer.switcher_type_gps));
        // Here on is the target state, true when the state now reads 0; before the click the icon
        // still shows the current state, !on.
        on = gps.getResolver().readSystemState(context) == 0;
        assertEquals(gps.getResolver().getIconForState(!on), iconOf(gps));
        gps.getChildAt(0).performClick();
        // The click only starts the location settings, so the test switches the provider to the
        // target value itself.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        HomeScreenTest.idle();
        assertEquals(gps.getResolver().getIconForState(on), iconOf(gps));
    }

    /**
     * The view of the skin package in src/test/resources/clockweather-skin.apk (package
     * net.renrira.launcher.clockweather.skin.test, made with aapt from a manifest and
     * res/layout/widgetview.xml: {@code <view class="net.renrira.launcher.WidgetLeftJobsTest$SkinView"/>}),
     * with the methods the launcher calls on a skin.
     */
    public static class SkinView extends android.widget.LinearLayout {
        /**
         * Holds the city last passed to updateCityView, which the skin test compares with the
         * widget's city.
         */
        String city;

        /**
         * The two-argument constructor is what lets the layout inflater build this view from the
         * skin's widgetview.xml.
         */
        public SkinView(Context context, android.util.AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * This method and the others below, except updateCityView, accept the launcher's calls and
         * do nothing.
         */
        public void onClick(View view) {
        }

        public void initViewField() {
        }

        public void adjustUI(boolean hideLunar, boolean hideSeconds) {
        }

        public void updateTimeView(android.text.format.Time time) {
        }

        public void updateDateView() {
        }

        public void updateWeatherView(String weather) {
        }

        public void updateCityView(String city) {
            this.city = city;
        }

        public void setNodataInfo(boolean noData) {
        }

        public void setWidgetViewId(Long id) {
        }

        public void setLastCity(String city) {
        }
    }

    /** A skin picked from the weather detail's skin list is what the widget shows. */
    @Test
    public void aPickedSkinIsShownByTheClockWeatherWidget() throws Exception {
        // The skin's package name is also the id searched for in the skin list.
        String pkg = "net.renrira.launcher.clockweather.skin.test";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // sourceDir is resolved against the working directory the tests run from, and
        // publicSourceDir is given the same path.
        info.applicationInfo.sourceDir = new java.io.File("src/test/resources/clockweather-skin.apk").getAbsolutePath();
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        HomeScreenTest.installPhoneApps();
        // The controller is kept so the same Launcher can be paused and resumed at the end.
        org.robolectric.android.controller.ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        HomeScreenTest.idle();
        ClockWeatherView clock = WidgetViewsTest.view(controller.get(), ClockWeatherView.class);

        // Tapping today's weather starts a pop-up activity, and its intent is then used to build
        // WeatherDetailActivity directly.
        clock.findViewById(R.id.clockWeather_todayWeather).performClick();
        HomeScreenTest.idle();
        Intent pop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric's tab host starts no tab activities: the detail tab is built with the pop-up's intent
        WeatherDetailActivity detail = Robolectric.buildActivity(WeatherDetailActivity.class, pop).setup().get();
        detail.findViewById(R.id.weatherdetail_applyThemeButton).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        ClockWeatherSkinOverview overview = Robolectric.buildActivity(ClockWeatherSkinOverview.class, intent).setup().get();
        ListView list = (ListView) overview.findViewById(R.id.clockweatherskin_listview);
        int index = -1;
        // Finds the test skin's position in getSkins; if the skin is absent, index stays -1.
        for (int i = 0; i < ClockWeatherSkinOverview.getSkins(overview).size(); i++) {
            if (((unnamed.ThemeResource) ClockWeatherSkinOverview.getSkins(overview).get(i)).getId().equals(pkg)) {
                index = i;
            }
        }
        // Each row holds two skins, so skin i sits in row i / 2, in the first container when i is
        // even and the second when odd: index 5 gives row 2, second container.
        View row = list.getAdapter().getView(index / 2, null, list);
        row.findViewById(index % 2 == 0 ? R.id.theme_clockweatherskin_list_item_1_container
                : R.id.theme_clockweatherskin_list_item_2_container).performClick();
        assertTrue(overview.isFinishing());
        // The overview's result is handed to the detail screen as OK, which must then finish as
        // well.
        shadowOf(detail).receiveResult(intent, android.app.Activity.RESULT_OK, shadowOf(overview).getResultIntent());
        assertTrue(detail.isFinishing());

        // The widget is checked only after the Launcher has been paused and resumed.
        controller.pause().resume();
        HomeScreenTest.idle();
        assertTrue(clock.getChildAt(0) instanceof SkinView);
        // The skin must have received the widget's own city through updateCityView.
        assertEquals(clock.city.toString(), ((SkinView) clock.getChildAt(0)).city);
    }
}
