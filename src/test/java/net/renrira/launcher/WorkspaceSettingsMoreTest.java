/*
 * Robolectric tests for more WorkspaceSettingsActivity settings: the home grid, icon size, the
 * lock and loop boxes, the screen lock choice and its custom picture, fetching a lock theme's
 * package, exit, and copying another home app's favorites. Settings open through
 * WorkspaceSettingsTest's openSettings. List picks go through its choose, which runs the change
 * listener as a dialog pick would. The JUnit rule field's data directory holds the package file
 * the download test expects to fetch. Background work is awaited with bounded loops of short
 * sleeps and HomeScreenTest.idle, so a step that never ends fails on the next assertion instead of
 * hanging.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import net.renrira.launcher.drawer.CropImage;
import net.renrira.launcher.theme.ScreenLockOverview;

import unnamed.FavoritesContract;
import unnamed.LauncherPreferences;
import unnamed.LauncherUtils;
import unnamed.ScreenLockTheme;

import standin.StandInServerRule;

/** The home screen settings not covered by WorkspaceSettingsTest. */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceSettingsMoreTest {
    /**
     * The one application context used for preferences, the favorites provider and the package
     * manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit applies this rule around each test; its data directory supplies the served files.
     */
    @Rule
    public StandInServerRule standIn = new StandInServerRule();

    private static WorkspaceSettingsActivity openSettings() {
        // A new WorkspaceSettingsTest is made only to reach its package-private openSettings,
        // which also checks that the home menu's settings intent targets this activity.
        return new WorkspaceSettingsTest().openSettings();
    }

    @Test
    public void theHomeLayoutSetsTheWorkspaceGrid() {
        WorkspaceSettingsActivity settings = openSettings();
        // The launcher is started before the change, so the test shows that a running launcher's
        // grid follows the setting.
        Launcher launcher = HomeScreenTest.startLauncher();
        // Choosing value "2" must store the layout {5, 5}, and the first screen then has 5 columns
        // and 5 rows.
        WorkspaceSettingsTest.choose((ListPreference) settings.findPreference("pref_home_layout_type"), "2");
        HomeScreenTest.idle();
        assertArrayEquals(new int[] { 5, 5 }, LauncherPreferences.getHomeLayout(app));
        CellLayout screen = (CellLayout) launcher.getWorkspace().getChildAt(0);
        assertEquals(5, screen.getColumnCount());
        assertEquals(5, screen.getRowCount());
    }

    @Test
    public void theIconSizeIsStoredAndTheLauncherRestarts() {
        WorkspaceSettingsActivity settings = openSettings();
        WorkspaceSettingsTest.choose((ListPreference) settings.findPreference("pref_icon_size_type"), "0");
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_icon_size_type", null));
        assertEquals("0", LauncherPreferences.getIconSizeType(app));
        // Choosing an icon size finishes the settings and starts the Launcher, which is the
        // restart being checked.
        assertTrue(settings.isFinishing());
        assertEquals(Launcher.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Two fingers on the home screen, this far apart. */
    private static MotionEvent twoFingers(int action, float apart) {
        // Pointer 0 keeps the default id 0; only pointer 1's id is set, so the two pointers
        // differ.
        MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        ids[1].id = 1;
        at[0].x = 20;
        // Both fingers share a row and differ only in x; apart 400 puts them at x 20 and 420.
        at[1].x = 20 + apart;
        at[0].y = at[1].y = 200;
        // A two-pointer event with precision 1 and all other fields zero, sent directly as a move
        // with no pointer-down first.
        return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void lockHomeScreenAndLoopWallpaperFollowTheirBoxes() {
        WorkspaceSettingsActivity settings = openSettings();
        Launcher launcher = HomeScreenTest.startLauncher();
        ((CheckBoxPreference) settings.findPreference("pref_lock_home_screen")).performClick(settings.getPreferenceScreen());
        ((CheckBoxPreference) settings.findPreference("pref_key_loop_wallpaper")).performClick(settings.getPreferenceScreen());
        // Each box is clicked once, which flips it from whatever state it had.
        Workspace workspace = launcher.getWorkspace();
        // a pinch on the locked home screen does not open the screen manager
        workspace.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 400));
        // Going from 400 apart to 100 apart brings the fingers together, a pinch.
        workspace.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100));
        HomeScreenTest.idle();
        assertFalse(launcher.isScreenManagerShown());
        // a wallpaper that does not scroll with the screens takes no taps
        workspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 200, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 200, 0));
        // An empty record list means the tap sent no command to the wallpaper.
        assertTrue(shadowOf(WallpaperManager.getInstance(launcher)).getWallpaperCommandRecords().isEmpty());
    }

    @Test
    public void theScreenLockChoiceOpensTheOverview() {
        WorkspaceSettingsActivity settings = openSettings();
        settings.findPreference("pref_key_screenlock_choice").performClick(settings.getPreferenceScreen());
        // The screen lock choice starts ScreenLockOverview.
        assertEquals(ScreenLockOverview.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // decoding the picked file
    public void aCustomScreenLockPictureIsCroppedAndSaved() throws Exception {
        WorkspaceSettingsActivity settings = openSettings();
        WorkspaceSettingsTest.choose((ListPreference) settings.findPreference("pref_key_screenlock_wallpaper_type"),
                "settings_screenlock_wallpaper_type_custom");
        // Choosing the custom type starts a picker for a result, and that request must be a
        // get-content intent.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picture = new File(app.getCacheDir(), "picked.png");
        // A 64 by 96 red bitmap written as a PNG into the cache, returned by file URI as a picker
        // would.
        Bitmap red = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picture);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The picked picture leads to a crop request aimed at CropImage.
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        // Up to 100 rounds of 20 ms, about two seconds, until the cropper has its selection
        // overlay set.
        for (int i = 0; i < 100 && cropper.selectedOverlay == null; i++) {
            Thread.sleep(20);
            HomeScreenTest.idle();
        }
        File saved = new File(LauncherUtils.getLauncherRoot(), "files/custom_screenlock_wallpaper.jpeg");
        // The crop output must point at files/custom_screenlock_wallpaper.jpeg under the launcher
        // root.
        assertEquals(Uri.fromFile(saved), crop.getParcelableExtra("output"));
        // a plain file stream: Robolectric's file descriptor close needs java.io opened (JDK 17)
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(Uri.fromFile(saved), () -> {
            try {
                // Each call opens a new stream over the saved file, replacing any earlier content.
                return new FileOutputStream(saved);
            } catch (java.io.IOException e) {
                // The supplier cannot throw a checked exception, so an open failure becomes an
                // AssertionError.
                throw new AssertionError(e);
            }
        });
        CropImage.saveImage(cropper);
        assertTrue(saved.length() > 0);
        // The cropper's own result code and intent are passed back to the settings as the crop
        // result.
        shadowOf(settings).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The saved file's URI must be stored as the custom wallpaper URI, and the type as custom.
        assertEquals(Uri.fromFile(saved).toString(),
                LauncherUtils.getStringPref(app, "key_screenlock_custom_wallpaper_uri", null));
        assertEquals("settings_screenlock_wallpaper_type_custom", LauncherPreferences.getWallpaperType(app));
    }

    /** A custom picture for an old lock theme fetches its newest package, offering the old one for removal. */
    @Test
    public void aCustomPictureForAnOldLockThemeDownloadsItsLatestPackage() throws Exception {
        String pkg = "net.renrira.launcher.screenlock.blue";
        // The bytes are compared only for equality with what ends up downloaded.
        byte[] apk = "the latest lock".getBytes("UTF-8");
        // Served from files/screenlocks/<package>/apk inside the rule's data directory.
        File served = new File(standIn.data, "files/screenlocks/" + pkg + "/apk");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), apk);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 1;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The package is installed with versionCode 1.
        shadowOf(app.getPackageManager()).installPackage(info);
        // Applying this theme makes it the lock theme in use before the custom picture is chosen.
        new ScreenLockTheme(app, pkg).apply(null);
        // External storage reports mounted from here on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        WorkspaceSettingsActivity settings = openSettings();
        WorkspaceSettingsTest.choose((ListPreference) settings.findPreference("pref_key_screenlock_wallpaper_type"),
                "settings_screenlock_wallpaper_type_custom");
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The content URI is never opened here; the crop result that follows is given directly.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The crop result echoes the request's own output extra without running CropImage.
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("output", (Uri) crop.getParcelableExtra("output")));
        // Accepting the prompt starts the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File downloaded = new File(LauncherUtils.getLauncherPath("screenlock/download/" + pkg + ".apk"));
        // Up to 200 rounds of 20 ms, about four seconds, for the file to appear.
        for (int i = 0; i < 200 && !downloaded.exists(); i++) {
            Thread.sleep(20);
            HomeScreenTest.idle();
        }
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));

        // the old package is offered for removal as the download starts, and again once it is done
        List<AlertDialog> offers = new ArrayList<AlertDialog>();
        // Shown dialogs are matched by their uninstall message; String.valueOf turns a missing
        // message into "null", which never matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (settings.getString(R.string.online_theme_uninstall_msg).equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
                offers.add((AlertDialog) dialog);
        assertEquals(2, offers.size());
        // Accepting the first offer must start ACTION_DELETE with a package URI whose
        // scheme-specific part is the package name.
        offers.get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeScreenTest.idle();
        Intent uninstall = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(pkg, uninstall.getData().getSchemeSpecificPart());
    }

    @Test
    public void exitAsksAndGoesHome() {
        WorkspaceSettingsActivity settings = openSettings();
        settings.findPreference("pref_key_launcher_exit").performClick(settings.getPreferenceScreen());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming exit must start a home-category intent and finish the settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeScreenTest.idle();
        assertTrue(shadowOf(settings).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(settings.isFinishing());
    }

    /** Another home app's favorites, as its own provider gives them. */
    public static class OtherHomeFavorites extends ContentProvider {
        /**
         * Returns true so the provider is available once registered.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row: id 1, an item of type 1 in container -100 on screen 0 at cell 0,0 with span
            // 1 by 1, titled Migrated; all other columns are null or 0.
            MatrixCursor c = new MatrixCursor(new String[] { "_id", "itemType", "container", "intent", "screen", "title",
                    "uri", "spanX", "spanY", "cellX", "cellY", "iconPackage", "displayMode", "iconResource", "iconType", "icon" });
            c.addRow(new Object[] { 1L, 1, -100, "#Intent;action=android.intent.action.VIEW;end", 0, "Migrated",
                    null, 1, 1, 0, 0, null, 0, null, 0, null });
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes are ignored and report nothing changed, so the provider is read-only.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void migrateCopiesAnotherHomeAppsItems() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An activity with a MAIN, HOME and DEFAULT filter, so it is listed as another home app.
        ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, home);
        // Registered under the authority the migration is expected to read favorites from.
        Robolectric.setupContentProvider(OtherHomeFavorites.class, "com.example.home.settings");

        WorkspaceSettingsActivity settings = openSettings();
        settings.findPreference("pref_settings_home_migrate").performClick(settings.getPreferenceScreen());
        AlertDialog choices = null;
        // the progress dialog shows first, then the list of home apps
        for (int i = 0; i < 100 && ((choices = ShadowAlertDialog.getLatestAlertDialog()) == null
                || choices.getListView() == null); i++) {
            // Each round sleeps 20 ms and then runs pending main-thread work.
            Thread.sleep(20);
            HomeScreenTest.idle();
        }
        // The list must hold exactly one home app.
        assertEquals(1, choices.getListView().getAdapter().getCount());
        // Picking item 0 starts copying that app's favorites.
        choices.getListView().performItemClick(null, 0, 0);
        for (int i = 0; i < 200 && countMigrated() == 0; i++) {
            Thread.sleep(20);
            HomeScreenTest.idle();
        }
        // Exactly one row, so the item was copied once and not duplicated.
        assertEquals(1, countMigrated());
    }

    private int countMigrated() {
        // Counts rows titled Migrated, the title the other provider gives its only item.
        Cursor c = app.getContentResolver().query(FavoritesContract.getContentUri(false), null, "title='Migrated'", null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }
}
