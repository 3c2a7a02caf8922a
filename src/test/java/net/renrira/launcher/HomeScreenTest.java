/*
 * Tests the home screen end to end under Robolectric and holds the helpers that the other test
 * classes share. installPhoneApps sends a sticky battery broadcast and registers six system apps
 * in the shadow package manager, each with a launcher entry and one more intent filter.
 * startLauncher then builds the activity, and idle pumps the loader's worker looper and the main
 * looper until the seeded favorites are bound. viewAt and count read back what the user sees and
 * what the provider stored, while swipeLeft and settle fake a finger drag and the scroll frames
 * after it. Tests start from this seeded state, with screen index 2 current.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import net.renrira.launcher.util.MySlideView2;
import net.renrira.launcher.widget.WidgetView;
import net.renrira.launcher.wizard.GettingStart;

import unnamed.FavoritesContract;
import unnamed.FolderInfo;
import unnamed.LauncherAppInfo;
import unnamed.ShortcutItemInfo;

/** The home screen as a user meets it: first start, launching, swiping, the menu, packages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    /** The apps a phone comes with, as the default workspace names them, and its battery. */
    static void installPhoneApps() {
        // Sent sticky, so a receiver registered later, as when the launcher starts, still gets a
        // level of 80 out of a scale of 100, discharging.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80);
        battery.putExtra(android.os.BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_DISCHARGING);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        install("com.android.dialer", "Phone", Intent.ACTION_DIAL, null, null);
        install("com.android.contacts", "Contacts", Intent.ACTION_VIEW, "content", null);
        install("com.android.mms", "Messages", Intent.ACTION_MAIN, null, "vnd.android-dir/mms-sms");
        install("com.android.browser", "Browser", Intent.ACTION_VIEW, "http", null);
        install("com.android.camera", "Camera", "android.media.action.STILL_IMAGE_CAMERA", null, null);
        install("com.android.gallery", "Gallery", Intent.ACTION_VIEW, null, "image/*");
    }

    /**
     * Registers pkg + ".Main" with two filters: MAIN with LAUNCHER, so it is listed as an app, and
     * the given action with DEFAULT plus an optional scheme and type. Because
     * addActivityIfNotPresent is used, a repeat call for the same package adds filters to the
     * existing activity.
     */
    static void install(String pkg, String label, String action, String scheme, String type) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = pm.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo.nonLocalizedLabel = label;
        // Both labels are set and the app is marked FLAG_SYSTEM, so the same label appears whether
        // it is read from the activity or the application.
        activity.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, main);
        IntentFilter own = new IntentFilter(action);
        own.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            own.addDataScheme(scheme);
        }
        if (type != null) {
            try {
                own.addDataType(type);
            } catch (IntentFilter.MalformedMimeTypeException e) {
                // Rewraps the checked exception, so callers need no throws clause; it is raised
                // only for a malformed type string.
                throw new IllegalArgumentException(e);
            }
        }
        pm.addIntentFilterForActivity(component, own);
    }

    /** Lets the loader thread and the main thread run until both are idle. */
    public static void idle() {
        // A task run on one looper can post more work to the other, so a single pass of each could
        // leave work queued. Eight rounds is a fixed count, not a check that both loopers are
        // empty.
        for (int i = 0; i < 8; i++) {
            shadowOf(LauncherModel.sWorkerHandler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Launcher startLauncher() {
        installPhoneApps();
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // the loaders are idled.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        return launcher;
    }

    /** The view on the screen whose layout params put it at the cell, or null. */
    static View viewAt(Launcher launcher, int screen, int cellX, int cellY) {
        // The workspace's child at index screen is taken as that screen's layout, and every child
        // there is assumed to carry CellLayout.LayoutParams.
        ViewGroup layout = (ViewGroup) launcher.getWorkspace().getChildAt(screen);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Matches only a view's top-left cell, and the first match wins. A view spanning
            // several cells is found only by its origin.
            if (lp.cellX == cellX && lp.cellY == cellY) {
                return child;
            }
        }
        return null;
    }

    static int count(Context context, Uri uri, String where) {
        Cursor c = context.getContentResolver().query(uri, null, where, null, null);
        try {
            // Closed in finally, so the cursor is released even when getCount throws.
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void firstStartSeedsTheDatabaseAndShowsItsItems() {
        Launcher launcher = startLauncher();
        // At least four rows on the home screen after the first load, whatever else the defaults
        // seed.
        assertTrue(count(launcher, FavoritesContract.getContentUri(false), "container=-100") >= 4);

        View camera = viewAt(launcher, 2, 0, 3);
        assertTrue(camera.getTag() instanceof ShortcutItemInfo);
        assertEquals("com.android.camera",
                ((ShortcutItemInfo) camera.getTag()).intent.getComponent().getPackageName());
        assertTrue(viewAt(launcher, 2, 3, 3).getTag() instanceof FolderInfo);
        // The view at (0, 0) is a WidgetView itself, not a view tagged with an item.
        assertTrue(viewAt(launcher, 2, 0, 0) instanceof WidgetView);
        assertEquals(2, launcher.getWorkspace().getCurrentScreen());
    }

    @Test
    public void tappingAShortcutLaunchesItsAppAndCountsIt() {
        Launcher launcher = startLauncher();
        shadowOf(launcher).getNextStartedActivity(); // the getting-started wizard
        View camera = viewAt(launcher, 2, 0, 3);
        ShortcutItemInfo info = (ShortcutItemInfo) camera.getTag();
        // calledNum lives on the model's app info and is also stored as called_num in the
        // applications provider; both must rise by exactly one after the click.
        LauncherAppInfo app = launcher.getModelField().findAppInfo(info.intent);
        int before = app.calledNum;

        camera.performClick();
        idle();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(info.intent.getComponent(), started.getComponent());
        assertEquals(before + 1, app.calledNum);
        assertEquals(1, count(launcher, unnamed.ApplicationsContract.getContentUri(false),
                "called_num=" + (before + 1)));
    }

    @Test
    public void swipingChangesScreenAndTheIndicatorFollows() {
        Launcher launcher = startLauncher();
        Workspace workspace = launcher.getWorkspace();
        swipeLeft(workspace);
        // Starting from screen 2, one leftward swipe lands on screen 3.
        assertEquals(3, workspace.getCurrentScreen());
        ViewGroup indicator = (ViewGroup) launcher.findViewById(R.id.screen_indicator);
        android.graphics.drawable.Drawable selected =
                ((android.widget.ImageView) indicator.getChildAt(3)).getDrawable();
        android.graphics.drawable.Drawable other =
                ((android.widget.ImageView) indicator.getChildAt(2)).getDrawable();
        // Indicator dots 3 and 2 hold drawables with different constant states, which shows that
        // the selected dot moved to the new screen.
        assertTrue(selected.getConstantState() != other.getConstantState());
    }

    /** A finger drawn right to left across the screens, then the frames of the scroll to the next one. */
    static void swipeLeft(AbstractWorkspace workspace) {
        // Down at 0.8 of the width, then five moves each 0.12 further left (0.68, 0.56, 0.44,
        // 0.32, 0.20), then up at 0.2. With a width of 480 the finger travels from 384 to 96, with
        // a frame passed before each move so the gesture has speed.
        int width = workspace.getWidth();
        long down = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width * 0.8f, 200, 0));
        for (int i = 1; i <= 5; i++) {
            settle(workspace, 1);
            long t = SystemClock.uptimeMillis();
            workspace.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE,
                    width * (0.8f - 0.12f * i), 200, 0));
        }
        long up = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, width * 0.2f, 200, 0));
        // Sixty 16 ms frames, about a second, let the scroll to the next screen finish.
        settle(workspace, 60);
    }

    /** Lets the frames of a scroll pass. */
    static void settle(AbstractWorkspace workspace, int frames) {
        for (int i = 0; i < frames; i++) {
            // Each frame advances the main looper by 16 ms and then calls computeScroll by hand,
            // because nothing is drawn that would step the scroller.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            workspace.computeScroll();
        }
    }

    @Test
    public void homeMenuSettingsOpensTheSettings() {
        Launcher launcher = startLauncher();
        shadowOf(launcher).getNextStartedActivity();
        // The menu key shows a popup window whose content is the grid of menu items.
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int position = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Finds the position of the item whose adapter id is 8. The last match wins, and -1
            // remains if none matches.
            if (grid.getAdapter().getItemId(i) == 8) {
                position = i;
            }
        }
        grid.performItemClick(grid.getChildAt(position), position, 8);

        assertEquals(WorkspaceSettingsActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addDialogAppsPutsThePickedAppsOnTheScreen() {
        Launcher launcher = startLauncher();
        Intent pick = HomeJobsTest.pickInAddDialog(launcher, R.id.add_apps);
        assertEquals(AppListMultiple.class.getName(), pick.getComponent().getClassName());

        Intent dialer = launcher.getPackageManager().getLaunchIntentForPackage("com.android.dialer");
        Intent result = new Intent();
        java.util.ArrayList<Intent> intents = new java.util.ArrayList<Intent>();
        intents.add(dialer);
        result.putParcelableArrayListExtra("intent_list", intents);
        // Unlike the folder pick, no target id is sent, only this type, so the launcher places the
        // apps on the home screen.
        result.putExtra("intent_target_type", 2);
        shadowOf(launcher).receiveResult(pick, android.app.Activity.RESULT_OK, result);
        idle();

        // The new shortcut is looked for on the current screen, both among the views and in the
        // stored rows.
        int screen = launcher.getWorkspace().getCurrentScreen();
        ViewGroup layout = (ViewGroup) launcher.getWorkspace().getChildAt(screen);
        boolean shown = false;
        for (int i = 0; i < layout.getChildCount(); i++) {
            Object tag = layout.getChildAt(i).getTag();
            shown |= tag instanceof ShortcutItemInfo && "com.android.dialer".equals(
                    ((ShortcutItemInfo) tag).intent.getComponent().getPackageName());
        }
        assertTrue(shown);
        assertEquals(1, count(launcher, FavoritesContract.getContentUri(false),
                "container=-100 and screen=" + screen + " and intent like '%com.android.dialer%'"));
    }

    @Test
    public void addDialogFolderMakesAFolderHoldingThePickedApps() {
        Launcher launcher = startLauncher();
        Intent pick = HomeJobsTest.pickInAddDialog(launcher, R.id.add_folder);
        assertEquals(AddUserFolder.class.getName(), pick.getComponent().getClassName());

        java.util.ArrayList<Intent> intents = new java.util.ArrayList<Intent>();
        intents.add(launcher.getPackageManager().getLaunchIntentForPackage("com.android.browser"));
        intents.add(launcher.getPackageManager().getLaunchIntentForPackage("com.android.mms"));
        Intent result = new Intent();
        result.putParcelableArrayListExtra("intent_list", intents);
        result.putExtra("user_folder_name", "Web");
        shadowOf(launcher).receiveResult(pick, android.app.Activity.RESULT_OK, result);
        idle();

        // The folder row is found by its type and its title "Web", and its _id is then the
        // container of its apps.
        Cursor c = launcher.getContentResolver().query(FavoritesContract.getContentUri(false), null,
                "itemType=2 and title='Web'", null, null);
        assertTrue(c.moveToFirst());
        long folderId = c.getLong(c.getColumnIndexOrThrow("_id"));
        c.close();
        assertEquals(2, count(launcher, FavoritesContract.getContentUri(false), "container=" + folderId));
        // The in-memory folder map, keyed by Long id, must hold both apps as well as the provider
        // rows.
        FolderInfo folder = (FolderInfo) Launcher.getHomeFolders().get(Long.valueOf(folderId));
        assertEquals(2, folder.contents.size());
    }

    @Test
    public void screenManagerFromTheMenuShowsThePreviews() {
        Launcher launcher = startLauncher();
        // The test asserts that this action opens the screen manager and leaves the workspace.
        new unnamed.LauncherMenuHandler(launcher).onMenuAction(5);
        idle();
        assertTrue(launcher.isScreenManagerShown());
        assertTrue(!launcher.isOnWorkspace());

        launcher.hideScreenManagerIfShown();
        idle();
        assertTrue(launcher.isOnWorkspace());
    }

    @Test
    public void aRemovedPackageLeavesTheDrawerAndTheHomeScreen() {
        Launcher launcher = startLauncher();
        LauncherModel model = launcher.getModelField();
        Intent camera = ((ShortcutItemInfo) viewAt(launcher, 2, 0, 3).getTag()).intent;
        assertNotNull(model.findAppInfo(camera));

        // Removing the package from the shadow alone sends no broadcast, so PACKAGE_REMOVED is
        // sent by hand for the launcher's receiver.
        shadowOf(launcher.getPackageManager()).removePackage("com.android.camera");
        launcher.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.android.camera")));
        idle();

        assertNull(model.findAppInfo(camera));
        View cell = viewAt(launcher, 2, 0, 3);
        // The cell may now be empty or hold some other view, but not a shortcut.
        assertTrue(cell == null || !(cell.getTag() instanceof ShortcutItemInfo));
    }

    @Test
    public void aNewlyInstalledAppReachesTheDrawer() {
        Launcher launcher = startLauncher();
        // Installed after startup, so the drawer can list it only through the PACKAGE_ADDED
        // broadcast sent next.
        install("com.example.notes", "Notes", Intent.ACTION_VIEW, null, "text/plain");
        launcher.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.example.notes")));
        idle();

        launcher.findViewById(R.id.drawer_open).performClick();
        idle();
        // DrawerJobsTest.titles reads the labels shown in the open drawer.
        assertTrue(DrawerJobsTest.titles(launcher).contains("Notes"));
    }

    @Test
    public void gettingStartedPagesThroughAndEndsOnTheHomeScreen() {
        Launcher launcher = startLauncher();
        Intent wizard = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GettingStart.class.getName(), wizard.getComponent().getClassName());

        GettingStart start = Robolectric.buildActivity(GettingStart.class, wizard).setup().get();
        View pager = start.findViewById(R.id.gettingstart_pager);
        // Each tap on the pager turns one page, and the tap on the last page finishes the
        // activity, so the wizard stays open for the first pages taps checked in the loop.
        int pages = ((ViewGroup) pager).getChildCount();
        assertTrue(pages > 1);
        for (int i = 0; i < pages; i++) {
            assertTrue(!start.isFinishing());
            pager.performClick();
        }
        assertTrue(start.isFinishing());
    }

    @Test
    public void gettingStartedTapAfterASwipeTurnsToThePageAfterTheSwipedOne() {
        Launcher launcher = startLauncher();
        GettingStart start = Robolectric.buildActivity(GettingStart.class,
                shadowOf(launcher).getNextStartedActivity()).setup().visible().get();
        MySlideView2 pager = (MySlideView2) start.findViewById(R.id.gettingstart_pager);
        int width = pager.getWidth();
        long down = SystemClock.uptimeMillis();
        // A quick flick right to left, the finger travelling one page.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, width / 2, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 0, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, 0, 200, 0));
        // One page of travel moves the pager from page 0 to page 1.
        assertEquals(1, pager.getCurrentScreen());

        pager.performClick();
        // The tap turns from the swiped-to page to the next one, page 2, and does not finish the
        // wizard.
        assertEquals(2, pager.getCurrentScreen());
        assertTrue(!start.isFinishing());
    }
}
