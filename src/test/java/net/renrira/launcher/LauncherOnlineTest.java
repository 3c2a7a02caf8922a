/*
 * Tests the launcher's online paths against the StandInServerRule. setUp writes a build file and
 * an upgrade.json into the rule's data directory, listing this application's package at
 * versionCode 2. Each test then starts the Launcher, waits for the delayed upgrade check to record
 * its time, and inspects the offer dialog, the stored ignored version, or the activity started by
 * menu command 7.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServerRule;
import unnamed.LauncherMenuHandler;
import unnamed.UpgradeManager;

/** Online parts reached from the home screen: the delayed upgrade check and the feedback menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherOnlineTest {
    @Rule
    public StandInServerRule standIn = new StandInServerRule();

    @Before
    public void setUp() throws Exception {
        File data = standIn.data;
        // The path under data is the JSON's "file" value, builds/launcher-2.apk, with files/ in
        // front.
        File apk = new File(data, "files/builds/launcher-2.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "apk".getBytes(StandardCharsets.UTF_8));
        // The key is the running application's package, so the entry describes the launcher
        // itself; versionCode 2 is the number later expected as ignored.
        Files.write(new File(data, "upgrade.json").toPath(), ("{\"" + RuntimeEnvironment.getApplication().getPackageName()
                + "\":{\"versionCode\":2,\"versionName\":\"2.0\",\"file\":\"builds/launcher-2.apk\",\"name\":\"Launcher\"}}")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the Launcher and lets its delayed check (two seconds, then the request) finish. */
    private Launcher startAndWait() throws InterruptedException {
        Launcher launcher = HomeScreenTest.startLauncher();
        // Polls for up to 20 seconds, 50 ms at a time, until last_update_check_time is nonzero,
        // which marks the check as done.
        long end = System.currentTimeMillis() + 20000;
        while (PreferenceManager.getDefaultSharedPreferences(launcher).getLong("last_update_check_time", 0) == 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            HomeScreenTest.idle();
        }
        // One more idle after the loop runs work posted after the time was written, such as the
        // dialog.
        HomeScreenTest.idle();
        return launcher;
    }

    /** The check at start offers the newer version with its "don't check this version" box; ticked, it is ignored. */
    @Test
    public void delayedCheckOffersTheNewerVersion() throws Exception {
        Launcher launcher = startAndWait();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.download_confirm), shadowOf(dialog).getTitle().toString());
        // The checkbox is taken as the last child of dialog_container, so adding a view after it
        // breaks the cast.
        ViewGroup body = (ViewGroup) shadowOf(dialog).getView().findViewById(R.id.dialog_container);
        ((CheckBox) body.getChildAt(body.getChildCount() - 1)).performClick();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        HomeScreenTest.idle();
        assertEquals(2, UpgradeManager.getIgnoredVersion(launcher));
    }

    @Test
    public void ignoredVersionIsNotOffered() throws Exception {
        // The version is stored before the launcher starts, and startAndWait still waits for the
        // check time, so the null dialog follows a finished check rather than one that never ran.
        UpgradeManager.setIgnoredVersion(RuntimeEnvironment.getApplication(), 2);
        startAndWait();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void homeMenuOpensFeedback() throws Exception {
        Launcher launcher = HomeScreenTest.startLauncher();
        new LauncherMenuHandler(launcher).onMenuAction(7);
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
