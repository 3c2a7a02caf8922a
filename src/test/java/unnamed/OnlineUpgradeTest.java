package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServerRule;

/** The upgrade check: a newer version is offered, the same one is not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnlineUpgradeTest {
    @Rule
    public StandInServerRule standIn = new StandInServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void upgradeIsOfferedOnlyForANewerVersion() throws Exception {
        OnlineTestSupport.write(standIn.data, "files/builds/launcher-2.apk", "apk bytes");
        OnlineTestSupport.write(standIn.data, "upgrade.json", "{\"" + context.getPackageName()
                + "\":{\"versionCode\":2,\"versionName\":\"2.0\",\"file\":\"builds/launcher-2.apk\",\"name\":\"Launcher\"}}");
        UpgradeInfo info = UpgradeManager.fetchUpgradeInfo(context);
        assertEquals(2, info.versionCode.intValue());
        assertEquals("2.0", info.versionName);
        assertEquals("http://upgrade.launcher.example/builds/launcher-2.apk", info.url);
        OnlineTestSupport.write(standIn.data, "upgrade.json", "{\"" + context.getPackageName()
                + "\":{\"versionCode\":1,\"versionName\":\"1.0\",\"file\":\"builds/launcher-2.apk\"}}");
        assertNull(UpgradeManager.fetchUpgradeInfo(context));
    }
}
