/*
 * Robolectric tests for WorkspaceSettingsActivity, opened through the intent HomeMenu.open gives
 * for SETTINGS. openSettings and choose are shared with WorkspaceSettingsMoreTest. choose passes a
 * value to a list preference's change listener and stores it only if the listener accepts. The
 * backup tests press a ClickActionPreference, confirm its dialog, then poll with waitForWorker
 * until the background work shows its effect. Each compares favorites counts that leave out app
 * rows whose intent resolves to no activity.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import net.renrira.launcher.preference.ClickActionPreference;
import net.renrira.launcher.preference.KillTaskDegreePreference;
import net.renrira.launcher.screenlock.ScreenLockService;
import net.renrira.launcher.theme.HomeMenu;

import unnamed.FavoritesContract;
import unnamed.LauncherPreferences;
import unnamed.LauncherUtils;

/** The home screen settings, opened from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    WorkspaceSettingsActivity openSettings() {
        Intent intent = HomeMenu.open(HomeMenu.SETTINGS);
        // The intent must name WorkspaceSettingsActivity before the activity is built from it.
        assertEquals(WorkspaceSettingsActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(WorkspaceSettingsActivity.class, intent).setup().get();
    }

    /** What a pick in a list preference's dialog does. */
    static void choose(ListPreference preference, String value) {
        // As a dialog pick does, the value is stored only when the listener returns true; a
        // preference with no listener fails here with NullPointerException.
        if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value))
            preference.setValue(value);
    }

    @Test
    public void eachPreferenceChangesWhatItNames() {
        WorkspaceSettingsActivity settings = openSettings();
        choose((ListPreference) settings.findPreference("pref_home_screen_key_effects"), "3");
        // List value "3" is stored as the int 3 under another key; the default -2 makes a missing
        // key fail.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("pref_home_screen_transformation_type", -2));
        assertEquals(3, LauncherPreferences.getHomeTransformationType(app).intValue());

        CheckBoxPreference loop = (CheckBoxPreference) settings.findPreference("pref_key_loop_home_screen");
        loop.performClick(settings.getPreferenceScreen());
        // Compared with the box's own new state, so it holds whichever way the box started.
        assertEquals(loop.isChecked(), LauncherPreferences.isLoopHomeScreen(app));

        ((CheckBoxPreference) settings.findPreference("pref_key_screenlock")).performClick(settings.getPreferenceScreen());
        // Ticking the screen lock box starts ScreenLockService.
        assertEquals(ScreenLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ((KillTaskDegreePreference) settings.findPreference("pref_key_taskmanager_degree")).performClick(settings.getPreferenceScreen());
        ListView degrees = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // Picking position 2 stores the int 2; the default -1 makes a missing key fail.
        degrees.performItemClick(null, 2, 2);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("pref_key_taskmanager_degree", -1));
        // Opening the settings again after all these changes must still work.
        openSettings(); // and the settings open again
    }

    @Test
    public void aBackupRestoresTheHomeScreenItemsAndSettings() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WorkspaceSettingsActivity settings = openSettings();
        // Apps whose activity is not installed here are left out of a restore.
        int items = countFavorites() - countUninstalledApps();
        ClickActionPreference restore = (ClickActionPreference) settings.findPreference("pref_screen_backup_restore");
        confirm((ClickActionPreference) settings.findPreference("pref_screen_backup_start"), settings);
        // Up to 100 rounds of 50 ms; the restore entry enables once the backup is done.
        for (int i = 0; i < 100 && !restore.isEnabled(); i++)
            waitForWorker();
        assertTrue(LauncherUtils.getDesktopZipFile().exists());
        // after the backup the home screen loop is turned off; the restore brings it back
        ((CheckBoxPreference) settings.findPreference("pref_key_loop_home_screen")).performClick(settings.getPreferenceScreen());

        // Every favorites row is deleted, so whatever follows comes only from the backup.
        app.getContentResolver().delete(FavoritesContract.getContentUri(false), null, null);
        assertEquals(0, countFavorites());
        confirm((ClickActionPreference) settings.findPreference("pref_screen_backup_restore"), settings);
        // Polls until the count reaches the expected number or the rounds run out.
        for (int i = 0; i < 100 && countFavorites() < items; i++)
            waitForWorker();
        assertEquals(items, countFavorites());
        // The Launcher started by the restore is built from that intent; wrap enabled shows the
        // loop setting came back.
        Launcher launcher = Robolectric.buildActivity(Launcher.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(launcher.getWorkspace().isWrapEnabled());
    }

    @Test
    public void aBackupWithAnItemWhoseFolderIsGoneStillRestores() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The dialer is installed so the orphan row's intent resolves.
        HomeScreenTest.install("com.android.dialer", "Phone", Intent.ACTION_DIAL, null, null);
        WorkspaceSettingsActivity settings = openSettings();
        // Counted before the orphan is added, so the expected count leaves it out.
        int items = countFavorites() - countUninstalledApps();
        ContentValues orphan = new ContentValues(); // an app in folder 99999, which the backup does not hold
        orphan.put("itemType", 1);
        orphan.put("container", 99999);
        // Stored in the intent URI form produced by toUri(0).
        orphan.put("intent", new Intent(Intent.ACTION_MAIN).setClassName("com.android.dialer", "com.android.dialer.Main").toUri(0));
        app.getContentResolver().insert(FavoritesContract.getContentUri(false), orphan);
        ClickActionPreference restore = (ClickActionPreference) settings.findPreference("pref_screen_backup_restore");
        confirm((ClickActionPreference) settings.findPreference("pref_screen_backup_start"), settings);
        for (int i = 0; i < 100 && !restore.isEnabled(); i++)
            waitForWorker();
        ((CheckBoxPreference) settings.findPreference("pref_key_loop_home_screen")).performClick(settings.getPreferenceScreen());
        // The loop is off before the restore, so seeing it on again shows the settings were
        // restored.
        assertFalse(LauncherPreferences.isLoopHomeScreen(app));

        confirm(restore, settings);
        // the settings are restored after the items; bounded, so a restore that never ends fails here
        for (int i = 0; i < 100 && !LauncherPreferences.isLoopHomeScreen(app); i++)
            waitForWorker();
        assertTrue("the settings come back", LauncherPreferences.isLoopHomeScreen(app));
        // Equal to the count from before, so the orphan is not restored.
        assertEquals(items, countFavorites());
    }

    private static void confirm(ClickActionPreference preference, WorkspaceSettingsActivity settings) {
        preference.performClick(settings.getPreferenceScreen());
        // The preference's own dialog is taken, not the latest dialog shown.
        AlertDialog dialog = (AlertDialog) preference.getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before checking that the dialog has closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static void waitForWorker() {
        try {
            // The sleep gives the background thread time to run; the idle then runs what it posted
            // to the main thread.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int countUninstalledApps() {
        Cursor cursor = app.getContentResolver().query(FavoritesContract.getContentUri(false), null,
                "itemType IN (0, 1)", null, null);
        int missing = 0;
        try {
            while (cursor.moveToNext()) {
                String uri = cursor.getString(cursor.getColumnIndex("intent"));
                try {
                    // A null intent, one that resolves to no activity, or an unparsable URI all
                    // count as missing.
                    if (uri == null || app.getPackageManager().resolveActivity(Intent.parseUri(uri, 0), 0) == null)
                        missing++;
                } catch (java.net.URISyntaxException e) {
                    missing++;
                }
            }
        } finally {
            cursor.close();
        }
        return missing;
    }

    private int countFavorites() {
        // Counts all rows of every type and container.
        Cursor cursor = app.getContentResolver().query(FavoritesContract.getContentUri(false), null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
