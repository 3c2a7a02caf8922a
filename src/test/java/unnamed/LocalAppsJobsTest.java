/*
 * Checks the local-apps screen: its installed tab lists non-system packages, and its updates tab
 * lists those that the market JSON served by StandInServer offers a higher version code for.
 * Packages are added to Robolectric's package manager by install, and the market list is written
 * to the server's data folder. The LocalApps lifecycle is split so that each tab's parent can be
 * set between create and start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import net.renrira.launcher.RealTabHost;
import net.renrira.launcher.localapps.LocalApps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.StandInServerRule;

/** Local apps: the installed apps, and their updates from the market's versions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = { RealTabHost.class,
        RealTabHost.Spec.class, LocalAppsJobsTest.NoSdkSandbox.class })
public class LocalAppsJobsTest {
    /** A child activity's launch asks the system whether it is an SDK sandbox one, which Robolectric can't answer. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        /**
         * Always answers false, so launching a tab's child activity never reaches the sandbox
         * check.
         */
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    @Rule
    public StandInServerRule standIn = new StandInServerRule();

    // Adds a package whose version name is "1." followed by the code, so 12 gives 1.12 as the
    // updates row shows; flags such as FLAG_SYSTEM go on its ApplicationInfo.
    private static void install(String pkg, int versionCode, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = "1." + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void installedAppsAreListedAndComparedWithTheMarket() throws Exception {
        // The market offers com.example.notes at version code 20, above the 12 installed below.
        OnlineTestSupport.write(standIn.data, "market.json", "[{\"id\":\"7\",\"apkid\":\"com.example.notes\","
                + "\"name\":\"Notes\",\"version_name\":\"2.0\",\"version_code\":\"20\",\"size\":\"1000\","
                + "\"download_times\":\"5\",\"rating\":\"4\",\"cid\":\"3\",\"logo\":\"logos/notes.png\","
                + "\"apk\":\"apks/notes.apk\"}]");
        install("com.example.notes", 12, 0);
        install("com.example.system", 1, ApplicationInfo.FLAG_SYSTEM);
        // Only create runs here, so the tab activities exist and can be given their parent before
        // start, postCreate, resume and visible run.
        ActivityController<LocalApps> start = Robolectric.buildActivity(LocalApps.class).create();
        LocalApps apps = start.get();
        // Robolectric leaves a tab's activity without its parent: it is set as the phone sets it.
        for (Object tab : LocalApps.getActivities(apps)) {
            shadowOf((Activity) tab).setParent(apps);
        }
        start.start().postCreate(null).resume().visible();
        ListView installed = (ListView) ((Activity) LocalApps.getActivities(apps).get(0)).findViewById(android.R.id.list);
        ListView updates = (ListView) ((Activity) LocalApps.getActivities(apps).get(1)).findViewById(android.R.id.list);
        // The updates tab shows its empty view until the market's answer arrives and fills the
        // list.
        assertEquals(View.VISIBLE, updates.getEmptyView().getVisibility());
        OnlineTestSupport.waitFor(() -> updates.getCount() > 0);
        // The installed tab lists the apps that aren't the system's (this test's own package too);
        // the updates tab those the market has a newer version of.
        assertEquals(2, installed.getCount());
        // Only notes has a higher market version, 20 over 12, so it is the single update, and the
        // server's request log must name it.
        assertEquals(1, updates.getCount());
        assertEquals("com.example.notes 1.12", updates.getItemAtPosition(0).toString());
        assertEquals(View.GONE, updates.getEmptyView().getVisibility());
        assertTrue(standIn.server.requests().toString().contains("com.example.notes"));
    }
}
