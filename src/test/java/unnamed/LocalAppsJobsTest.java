package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.List;

import net.renrira.launcher.RealTabHost;
import net.renrira.launcher.localapps.LocalApps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServerRule;

/** Local apps: the installed apps, and their updates from the market's versions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = { RealTabHost.class,
        RealTabHost.Spec.class, LocalAppsJobsTest.NoSdkSandbox.class })
public class LocalAppsJobsTest {
    /** A child activity's launch asks the system whether it is an SDK sandbox one, which Robolectric can't answer. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    @Rule
    public StandInServerRule standIn = new StandInServerRule();

    private static void install(String pkg, int versionCode, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void installedAppsAreListedAndComparedWithTheMarket() throws Exception {
        OnlineTestSupport.write(standIn.data, "market.json", "[{\"id\":\"7\",\"apkid\":\"com.example.notes\","
                + "\"name\":\"Notes\",\"version_name\":\"2.0\",\"version_code\":\"20\",\"size\":\"1000\","
                + "\"download_times\":\"5\",\"rating\":\"4\",\"cid\":\"3\",\"logo\":\"logos/notes.png\","
                + "\"apk\":\"apks/notes.apk\"}]");
        install("com.example.notes", 12, 0);
        install("com.example.system", 1, ApplicationInfo.FLAG_SYSTEM);
        final LocalApps apps = Robolectric.buildActivity(LocalApps.class).setup().get();
        final List infos = LocalApps.getPackageInfos(apps);
        OnlineTestSupport.waitFor(() -> notes(infos) != null
                && (Integer) ReflectionHelpers.getField(notes(infos), "latestVersionCode") > 0);
        // The installed list holds the apps that aren't the system's (this test's own package too).
        assertEquals(2, infos.size());
        assertEquals(12, (int) (Integer) ReflectionHelpers.getField(notes(infos), "versionCode"));
        assertEquals(20, (int) (Integer) ReflectionHelpers.getField(notes(infos), "latestVersionCode"));
        assertTrue(standIn.server.requests().toString().contains("com.example.notes"));
    }

    private static AppInfo notes(List infos) {
        for (Object info : infos.toArray()) {
            if ("com.example.notes".equals(((AppInfo) info).packageName)) {
                return (AppInfo) info;
            }
        }
        return null;
    }
}
