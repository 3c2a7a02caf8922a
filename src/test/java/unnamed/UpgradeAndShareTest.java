package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.Preference;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import net.renrira.launcher.Launcher;
import net.renrira.launcher.R;
import net.renrira.launcher.SharePictureActivity;
import net.renrira.launcher.WorkspaceSettingsActivity;
import net.renrira.launcher.theme.HomeMenu;

import standin.StandInServerRule;

/** "Check for upgrade" in the settings, and sharing or saving a home-screen screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpgradeAndShareTest {
    @Rule
    public StandInServerRule standIn = new StandInServerRule();

    @Before
    public void setUp() {
        // The screenshot tests save and check files under the external storage directory, which
        // the shadow environment reports as mounted here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Opens settings through HomeMenu's SETTINGS intent and clicks the version preference to start
     * the check. It returns once getProgressDialog gives null, which the tests take to mean the
     * check has answered.
     */
    private WorkspaceSettingsActivity checkForUpgrade() throws Exception {
        WorkspaceSettingsActivity settings = Robolectric
                .buildActivity(WorkspaceSettingsActivity.class, HomeMenu.open(HomeMenu.SETTINGS)).setup().get();
        Preference version = settings.findPreference("pref_key_version_name");
        version.performClick(settings.getPreferenceScreen());
        OnlineTestSupport.waitFor(() -> WorkspaceSettingsActivity.getProgressDialog(settings) == null);
        return settings;
    }

    @Test
    public void checkForUpgradeDownloadsTheNewerVersionAndInstallsIt() throws Exception {
        byte[] apk = "the newer launcher".getBytes("UTF-8");
        File file = new File(standIn.data, "files/builds/launcher-2.apk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), apk);
        // The server answers 200 only when the stored versionCode is above the one the device asks
        // with, so 99999 makes it offer this build. The file path is relative to files/. The APK
        // must already be written there, because the server puts the file's MD5 into its answer.
        OnlineTestSupport.write(standIn.data, "upgrade.json", "{\"" + org.robolectric.RuntimeEnvironment.getApplication().getPackageName() + "\":{\"versionCode\":99999,"
                + "\"versionName\":\"9.0\",\"file\":\"builds/launcher-2.apk\",\"name\":\"Launcher\"}}");
        WorkspaceSettingsActivity settings = checkForUpgrade();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.download_confirm), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Done means the downloaded file holds as many bytes as the served APK and UpgradeManager
        // no longer reports an upgrade in progress.
        OnlineTestSupport.waitFor(() -> UpgradeManager.getApkFile(WorkspaceSettingsActivity.getCurrentWallpaper(settings))
                .length() == apk.length && !UpgradeManager.isUpgrading());
        Intent install = shadowOf(settings).getNextStartedActivity();
        // Started activities without a MIME type are skipped to reach the install intent.
        while (install != null && install.getType() == null)
            install = shadowOf(settings).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data path must name a file with exactly the served APK's bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void checkForUpgradeSaysNewestWhenTheServerHasNone() throws Exception {
        // An empty object has no entry for the package, so the server answers 304.
        OnlineTestSupport.write(standIn.data, "upgrade.json", "{}");
        WorkspaceSettingsActivity settings = checkForUpgrade();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.settings_version_is_already_newest),
                shadowOf(dialog).getMessage().toString());
        // After the check has answered, the version preference must be clickable again.
        assertTrue(settings.findPreference("pref_key_version_name").isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void homeScreenshotIsSharedThroughAChooserOrSaved() throws Exception {
        Intent start = takeScreenshot();
        assertEquals(SharePictureActivity.class.getName(), start.getComponent().getClassName());
        SharePictureActivity activity = Robolectric.buildActivity(SharePictureActivity.class, start).setup().get();
        activity.findViewById(R.id.share_pic).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.save_pic).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "dcim/camera/screenshot.png").length() > 0);
        assertEquals(activity.getString(R.string.global_saved),
                ((android.widget.TextView) activity.findViewById(R.id.save_pic_textview)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void aScreenshotSaveThatCannotWriteIsNotReportedAsSaved() throws Exception {
        // a plain file stands where the camera folder goes, so the picture cannot be written
        File camera = new File(Environment.getExternalStorageDirectory(), "dcim/camera");
        camera.getParentFile().mkdirs();
        // createNewFile gives true only when nothing was there, so this proves a plain file now
        // blocks the camera folder.
        assertTrue(camera.createNewFile());
        Intent start = takeScreenshot();
        SharePictureActivity activity = Robolectric.buildActivity(SharePictureActivity.class, start).setup().get();

        activity.findViewById(R.id.save_pic).performClick();
        assertNotEquals(activity.getString(R.string.global_saved),
                ((android.widget.TextView) activity.findViewById(R.id.save_pic_textview)).getText().toString());
        assertTrue(activity.findViewById(R.id.save_pic).isEnabled());
    }

    /** Starts the Launcher, takes a screenshot of the home screen and gives the screen it started. */
    private static Intent takeScreenshot() {
        // A sticky battery broadcast (level 80 of scale 100) is sent before the Launcher starts.
        // Any battery receiver it registers then gets a reading at once.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80);
        battery.putExtra(android.os.BatteryManager.EXTRA_SCALE, 100);
        org.robolectric.RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Runs the work the Launcher posted during setup before the screenshot is taken.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Launcher.takeScreenshot(launcher);
        // The first activity the Launcher started is returned. The callers expect it to be
        // SharePictureActivity, carrying the screenshot.
        Intent start = shadowOf(launcher).getNextStartedActivity();
        return start;
    }
}
