package net.renrira.launcher.localapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import unnamed.AppInfo;
import unnamed.HttpCallback;
import unnamed.HttpClientHelper;

/** Local apps: installed versions compared with the market's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalAppsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        File data = tmp.newFolder("data");
        Files.write(new File(data, "market.json").toPath(), ("[{\"id\":\"7\",\"apkid\":\"com.example.notes\","
                + "\"name\":\"Notes\",\"version_name\":\"2.0\",\"version_code\":\"20\",\"size\":\"1000\","
                + "\"download_times\":\"5\",\"rating\":\"4\",\"cid\":\"3\",\"logo\":\"logos/notes.png\","
                + "\"apk\":\"apks/notes.apk\"}]").getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(data);
        server.start();
        install("com.example.notes", 12, 0);
        install("com.example.system", 1, ApplicationInfo.FLAG_SYSTEM);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void install(String pkg, int versionCode, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static int field(AppInfo info, String name) throws Exception {
        Field f = AppInfo.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(info);
    }

    /**
     * LocalApps pairs the market's answer with its installed list by position. (The activity's
     * tabs are child activities, which Robolectric does not start, so the tab lists are left out.)
     */
    @Test
    public void installedVersionsAreComparedWithTheMarket() throws Exception {
        List<AppInfo> installed = new ArrayList<AppInfo>();
        installed.add(new AppInfo(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.example.notes", 0)));
        final List<Object> answers = new ArrayList<Object>();
        new HttpClientHelper(RuntimeEnvironment.getApplication()).fetchString(
                "http://203.0.113.21/mintf/getAppsByPackNames?ks%5B%5D=com.example.notes", new HttpCallback() {
                    public void onResponse(int status, Object result) {
                        answers.add(result);
                    }

                    public void onError(Exception e) {
                        answers.add(e);
                    }
                });
        long end = System.currentTimeMillis() + 20000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        AppInfo.parseUpdateResponse((String) answers.get(0), installed);
        assertEquals(12, field(installed.get(0), "versionCode"));
        assertEquals(20, field(installed.get(0), "latestVersionCode"));
    }
}
