/*
 * Drives drag gestures through the launcher's drag layer: a touch down at a view's center, a long
 * click to start the drag, then a move and an up over the target. Every event that touch builds
 * uses the down time captured once per test instance, so the events read as one gesture. Before
 * each long click, touchMode sets the view's attach info into touch mode by reflection.
 * RecordingWidgetHost replaces the widget host's deletion with a static list of freed ids. The
 * last test reads that list back, polling real time instead of relying on idle alone.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetHost;
import android.content.ComponentName;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.util.ReflectionHelpers;

import unnamed.FavoritesContract;
import unnamed.LauncherAppInfo;
import unnamed.LauncherAppWidgetItem;
import unnamed.ShortcutItemInfo;

/** Reordering screens, moving a drawer app home, deleting an app widget: as a user drives them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeLeftJobsTest {
    /**
     * Taken when the test instance is built and used as the down time of every MotionEvent that
     * touch makes.
     */
    private final long down = SystemClock.uptimeMillis();

    /** Robolectric's widget host does not record freed ids: this one does, and allocates as before. */
    @Implements(AppWidgetHost.class)
    public static class RecordingWidgetHost extends ShadowAppWidgetHost {
        /**
         * Static and synchronized, so it can be appended to from whichever thread calls
         * deleteAppWidgetId. It is never cleared here, so ids recorded in one test stay in the
         * list for later tests.
         */
        static final List<Integer> deleted = Collections.synchronizedList(new ArrayList<Integer>());

        /**
         * Overrides only deletion; allocation and the other host calls keep the shadow's behavior.
         */
        @Implementation
        protected void deleteAppWidgetId(int appWidgetId) {
            deleted.add(appWidgetId);
        }
    }

    private void touch(Launcher launcher, int action, int[] point) {
        MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, point[0], point[1], 0);
        // Dispatched to the drag layer instead of the view, so the drag in progress sees the moves
        // and the drop.
        launcher.getDragLayer().dispatchTouchEvent(ev);
        ev.recycle();
    }

    private static int[] center(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // The center in screen coordinates: a view at (100, 300) that is 80 by 60 gives (140,
        // 330).
        return new int[] { at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2 };
    }

    private static void touchMode(View v) {
        // Sets mInTouchMode on the view's attach info to true, as a real touch would, before the
        // long click.
        ReflectionHelpers.setField(ReflectionHelpers.getField(v, "mAttachInfo"), "mInTouchMode", true);
    }

    /**
     * Reads the screen column of the favorites row with this _id; the assertion fails if no such
     * row exists.
     */
    private static int screenOf(Launcher launcher, long id) {
        Cursor c = launcher.getContentResolver().query(FavoritesContract.getContentUri(false), null,
                "_id=" + id, null, null);
        try {
            assertTrue(c.moveToFirst());
            return c.getInt(c.getColumnIndexOrThrow("screen"));
        } finally {
            c.close();
        }
    }

    @Test
    public void screenManagerDragMovesAScreenAndItsRows() {
        Launcher launcher = HomeScreenTest.startLauncher();
        Workspace workspace = launcher.getWorkspace();
        View third = workspace.getChildAt(2);
        View first = workspace.getChildAt(0);
        // The shortcut at cell (0, 3) of screen 2; once that screen moves to the front, its stored
        // row must say screen 0.
        ShortcutItemInfo camera = (ShortcutItemInfo) HomeScreenTest.viewAt(launcher, 2, 0, 3).getTag();
        launcher.showScreenManager();
        HomeScreenTest.idle();
        ScreenManager manager = (ScreenManager) launcher.findViewById(R.id.screen_manager);
        // Preview 2 stands for the workspace's third screen, and it is dropped on the center of
        // preview 0.
        View preview = manager.screensGrid.getChildAt(2);
        int[] to = center(manager.screensGrid.getChildAt(0));

        touch(launcher, MotionEvent.ACTION_DOWN, center(preview));
        touchMode(preview);
        assertTrue(preview.performLongClick());
        touch(launcher, MotionEvent.ACTION_MOVE, to);
        touch(launcher, MotionEvent.ACTION_UP, to);
        HomeScreenTest.idle();

        // The third screen's layout is now first and the old first is pushed to index 1, so the
        // views are moved, not rebuilt.
        assertSame(third, workspace.getChildAt(0));
        assertSame(first, workspace.getChildAt(1));
        assertEquals(0, screenOf(launcher, camera.id));
    }

    @Test
    @Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
    public void draggingADrawerAppOverTheMoveToHomeBarPutsItOnTheHomeScreen() {
        Launcher launcher = DrawerTest.openDrawer();
        View icon = DrawerTest.icons(launcher.getDrawerView().getAppGrid()).get(0);
        ComponentName app = ((LauncherAppInfo) icon.getTag()).componentName;
        View bar = launcher.findViewById(R.id.move_to_home_bar);

        touch(launcher, MotionEvent.ACTION_DOWN, center(icon));
        touchMode(icon);
        assertTrue(icon.performLongClick());
        // The move-to-home bar appears only while a drawer app is being dragged; it must be hidden
        // again after the drop.
        assertTrue(bar.isShown());
        // The first move after the long press only takes the touch from the drawer to the drag layer.
        for (int i = 0; i < 3; i++) {
            touch(launcher, MotionEvent.ACTION_MOVE, center(bar));
        }
        // Passes 400 ms of main-looper time so the launcher can return to the workspace, as the
        // next assertion requires, before the drop target is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(launcher.isOnWorkspace());

        CellLayout layout = (CellLayout) launcher.getWorkspace().getChildAt(2);
        int[] cell = new int[2];
        // cellToPoint gives the cell's offset inside the layout. Adding the layout's screen origin
        // and half a cell gives the cell center: an origin (0, 100), an offset (180, 240) and 90
        // by 100 cells give (225, 390).
        layout.cellToPoint(2, 2, cell);
        int[] origin = new int[2];
        layout.getLocationOnScreen(origin);
        int[] to = { origin[0] + cell[0] + layout.cellWidth / 2, origin[1] + cell[1] + layout.cellHeight / 2 };
        touch(launcher, MotionEvent.ACTION_MOVE, to);
        touch(launcher, MotionEvent.ACTION_UP, to);
        HomeScreenTest.idle();

        View placed = HomeScreenTest.viewAt(launcher, 2, 2, 2);
        assertTrue(placed.getTag() instanceof ShortcutItemInfo);
        assertEquals(app, ((ShortcutItemInfo) placed.getTag()).intent.getComponent());
        // The drop must also be stored, at screen 2, cell (2, 2), with the app's package in the
        // intent.
        assertEquals(1, HomeJobsTest.count(launcher, "container=-100 and screen=2 and cellX=2 and cellY=2 and intent like '%"
                + app.getPackageName() + "%'"));
        assertTrue(!bar.isShown());
    }

    @Test
    @Config(shadows = RecordingWidgetHost.class)
    public void droppingAnAppWidgetOnTheDeleteZoneRemovesItAndFreesItsId() throws Exception {
        Launcher launcher = HomeScreenTest.startLauncher();
        int appWidgetId = HomeJobsTest.addAppWidget(launcher);
        ViewGroup layout = (ViewGroup) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentScreen());
        View widget = null;
        // Keeps the last child tagged LauncherAppWidgetItem; after addAppWidget the current screen
        // is expected to hold one.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getTag() instanceof LauncherAppWidgetItem) {
                widget = layout.getChildAt(i);
            }
        }
        View zone = launcher.findViewById(R.id.delete_zone);

        touch(launcher, MotionEvent.ACTION_DOWN, center(widget));
        touchMode(widget);
        // Calls the launcher's long-click handler directly on the widget view to start the drag.
        assertTrue(launcher.onLongClick(widget));
        touch(launcher, MotionEvent.ACTION_MOVE, center(zone));
        touch(launcher, MotionEvent.ACTION_UP, center(zone));
        HomeScreenTest.idle();

        // The widget view is detached and its row is gone from the provider.
        assertEquals(null, widget.getParent());
        assertEquals(0, HomeJobsTest.count(launcher, "appWidgetId=" + appWidgetId));
        // Polls for up to five seconds of wall-clock time, sleeping 10 ms between checks, for the
        // freed id to reach the recording host.
        long end = System.currentTimeMillis() + 5000;
        while (!RecordingWidgetHost.deleted.contains(appWidgetId) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(RecordingWidgetHost.deleted.contains(appWidgetId));
    }
}
