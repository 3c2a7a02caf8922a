/*
 * Exercises the power manager and task manager widgets, which WidgetViewsTest.view finds on a
 * started Launcher. A sticky battery broadcast must reach the level display, and picking a power
 * mode must toast and show the mode's name. The optimizer and the memory clear must act on the
 * processes and packages set up in the shadow ActivityManager and PackageManager. Results from
 * other threads are awaited by alternating HomeScreenTest.idle with short sleeps, either for a
 * fixed number of rounds in settle or until the expected toast or background package appears.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import net.renrira.launcher.powermanager.PowerManagerView;
import net.renrira.launcher.taskmanager.TaskManagerView;

import unnamed.PowerMode;

/** The power manager widget: battery level, power modes and the optimizer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PowerAndTaskManagerTest {

    /**
     * Forty rounds of idle followed by a 25 ms sleep, about a second in all; no condition is
     * checked, so a slower result fails the assertion that follows.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            HomeScreenTest.idle();
            Thread.sleep(25);
        }
    }

    /** The battery broadcast's level reaches the widget. */
    @Test
    public void showsTheBatteryLevel() throws Exception {
        unnamed.BatteryInfoManager.reset(); // a manager left from an earlier test's application
        Launcher launcher = HomeScreenTest.startLauncher();
        PowerManagerView power = WidgetViewsTest.view(launcher, PowerManagerView.class);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // Level 57 on scale 100 is expected back as 57, and for this value img_num_h is gone and
        // img_num_t is visible.
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 57);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        // Sent as sticky, so a receiver registered after the send still receives it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        settle();
        assertEquals(57, PowerManagerView.getBatteryLevel(power));
        assertEquals(View.GONE, power.findViewById(R.id.img_num_h).getVisibility());
        assertEquals(View.VISIBLE, power.findViewById(R.id.img_num_t).getVisibility());
    }

    /** Choosing a power mode applies it, saves it and shows its name. */
    @Test
    public void switchesPowerMode() throws Exception {
        Launcher launcher = HomeScreenTest.startLauncher();
        PowerManagerView power = WidgetViewsTest.view(launcher, PowerManagerView.class);
        power.findViewById(R.id.power_mode_area).performClick();
        AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
        // The first item's name is read before the click so it can be compared with the text shown
        // afterwards.
        String name = ((PowerMode) modes.getListView().getAdapter().getItem(0)).name;
        shadowOf(modes).clickOnItem(0);
        settle();
        assertEquals(launcher.getString(R.string.powermanager_mode_apply_successfully), ShadowToast.getTextOfLatestToast());
        String shown = ((TextView) power.findViewById(R.id.power_mode_text)).getText().toString();
        assertEquals(name, shown);
    }

    /** Optimize closes the user apps' running processes, not the system's, and reports how many. */
    @Test
    public void optimizeReportsKilledProcesses() throws Exception {
        Launcher launcher = HomeScreenTest.startLauncher();
        // Two user packages are installed, but the process list below also holds "system", which
        // has no installed package, so the expected count is 2.
        installUserApp("com.example.game", 10077);
        installUserApp("com.example.mail", 10078);
        android.app.ActivityManager am = (android.app.ActivityManager) launcher.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(java.util.Arrays.asList(
                new android.app.ActivityManager.RunningAppProcessInfo("com.example.game", 1001, null),
                new android.app.ActivityManager.RunningAppProcessInfo("system", 1002, null),
                new android.app.ActivityManager.RunningAppProcessInfo("com.example.mail", 1003, null)));
        PowerManagerView power = WidgetViewsTest.view(launcher, PowerManagerView.class);
        power.findViewById(R.id.power_optimizer).performClick();
        // Waits for up to 100 rounds of 25 ms for the first toast; only the main looper is idled
        // here.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The count 2 is formatted into the message: game and mail, but not system.
        assertEquals(launcher.getString(R.string.powermanager_optimize_has_killed_result_message1, 2),
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * Installs a bare package with the given uid and registers no activity, unlike the helper of
     * the same name in WidgetLeftJobsTest.
     */
    private static void installUserApp(String pkg, int uid) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Clearing memory kills user apps' background processes, sparing the white list, and reports. */
    @Test
    public void taskManagerClearsMemory() throws Exception {
        Launcher launcher = HomeScreenTest.startLauncher();
        installUserApp("com.example.game", 10077);
        installUserApp("com.qihoo.appstore", 10078); // on the built-in white list
        TaskManagerView task = WidgetViewsTest.view(launcher, TaskManagerView.class);
        // The click starts the clear; the loop waits, for at most 100 rounds, until the shadow
        // ActivityManager records a background kill.
        task.performClick();
        android.app.ActivityManager am = (android.app.ActivityManager) launcher.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        for (int i = 0; i < 100 && shadowOf(am).getBackgroundPackage() == null; i++) {
            HomeScreenTest.idle();
            Thread.sleep(25);
        }
        // The package expected as the last one killed is the user app that is not on the white
        // list.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    }
}
