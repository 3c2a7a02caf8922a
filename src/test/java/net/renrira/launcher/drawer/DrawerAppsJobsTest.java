/*
 * Drives the running Launcher's app drawer through three jobs: toggling an app in the hide list,
 * dragging the first app icon onto the third cell, and changing the drawer settings. Each test
 * opens the drawer with DrawerTest's openDrawer and waits with HomeScreenTest's idle, both reached
 * by name through reflection. Results are read back by gridTitles as app titles in cell order, so
 * every check compares what the grid actually holds. Activities started for a result are built
 * from the intent the Launcher started, and their result is then handed back to the Launcher by
 * hand.
 */
package net.renrira.launcher.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import net.renrira.launcher.AppHideListMultiple;
import net.renrira.launcher.CellLayout;
import net.renrira.launcher.DrawerAppsGrid;
import net.renrira.launcher.DrawerSettingsActivity;
import net.renrira.launcher.DrawerTabHost;
import net.renrira.launcher.DrawerTest;
import net.renrira.launcher.Launcher;
import net.renrira.launcher.R;

import unnamed.AddItemMenuHandler;
import unnamed.LauncherAppInfo;

/** App drawer jobs on the apps tab: hiding apps, reordering by drag, drawer settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerAppsJobsTest {

    private static Launcher openDrawer() {
        // The method is looked up by name at run time, so renaming openDrawer in DrawerTest breaks
        // this test only when it runs, not when it compiles.
        return ReflectionHelpers.callStaticMethod(DrawerTest.class, "openDrawer");
    }

    private static void idle() {
        ReflectionHelpers.callStaticMethod(net.renrira.launcher.HomeScreenTest.class, "idle");
    }

    /** The titles of the grid's apps in cell order, screen by screen. */
    private static List<String> gridTitles(Launcher launcher) {
        List<String> titles = new ArrayList<String>();
        DrawerAppsGrid grid = launcher.getDrawerView().getAppGrid();
        // Screens are walked in child order and cells in index order, so the list matches the
        // order a user reads the drawer in.
        for (int s = 0; s < grid.getChildCount(); s++) {
            CellLayout screen = (CellLayout) grid.getChildAt(s);
            for (int i = 0; i < screen.getCellCount(); i++) {
                View icon = screen.getViewAtIndex(i);
                // Empty cells return null and are skipped, so a partly filled last screen adds no
                // gaps to the list.
                if (icon != null)
                    titles.add(((LauncherAppInfo) icon.getTag()).title.toString());
            }
        }
        return titles;
    }

    private static void touch(Launcher launcher, int action, int[] point) {
        // The event goes to the drag layer rather than to a single cell, so a drag started by the
        // long press keeps receiving these moves. recycle returns the event to the pool once it
        // has been dispatched.
        MotionEvent ev = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, point[0], point[1], 0);
        launcher.getDragLayer().dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** The screen point at the middle of the cell with this index on the grid's current screen. */
    private static int[] cellCenter(CellLayout layout, int index) {
        int[] cell = layout.indexToCell(index);
        int[] point = new int[2];
        layout.cellToPoint(cell[0], cell[1], point);
        int[] origin = new int[2];
        layout.getLocationOnScreen(origin);
        // cellToPoint gives the cell's top-left corner relative to the layout. Adding the layout's
        // screen origin and half a cell gives the screen center: with origin (0,100), point (80,0)
        // and an 80x96 cell, the result is (120,148).
        return new int[] { origin[0] + point[0] + layout.cellWidth / 2, origin[1] + point[1] + layout.cellHeight / 2 };
    }

    /** Menu 12 opens the hide list; ticking the title toggles it, OK returns the result to the Launcher. */
    private static void hideListToggle(Launcher launcher, String title) {
        // The menu action must start AppHideListMultiple for a result; the same intent is then
        // used to build the list activity itself.
        new AddItemMenuHandler(launcher).onMenuAction(12);
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppHideListMultiple.class.getName(), started.intent.getComponent().getClassName());
        AppHideListMultiple hide = Robolectric.buildActivity(AppHideListMultiple.class, started.intent).setup().get();
        ListView list = (ListView) hide.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are made directly by the adapter rather than taken from the laid-out ListView,
            // so a row can be clicked even when it would lie off screen.
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((LauncherAppInfo) row.getTag()).title.toString()))
                row.performClick();
        }
        hide.findViewById(R.id.ok).performClick();
        assertTrue(hide.isFinishing());
        // Results are handed over explicitly: the hide list's result code and intent go back to
        // the Launcher just as it would receive them on return.
        shadowOf(launcher).receiveResult(started.intent, shadowOf(hide).getResultCode(), shadowOf(hide).getResultIntent());
        idle();
    }

    @Test
    public void hiddenAppsLeaveTheGridAndUnhidingBringsThemBack() {
        Launcher launcher = openDrawer();
        assertTrue(gridTitles(launcher).contains("Camera"));
        // The count is taken before hiding, so the later check proves that exactly one app left
        // the grid.
        int shown = gridTitles(launcher).size();

        hideListToggle(launcher, "Camera");
        assertFalse(gridTitles(launcher).contains("Camera"));
        assertEquals(shown - 1, gridTitles(launcher).size());

        hideListToggle(launcher, "Camera");
        assertTrue(gridTitles(launcher).contains("Camera"));
        assertEquals(shown, gridTitles(launcher).size());
    }

    /** Long-press the first app, hold it over the third cell, drop: the order holds in a new Launcher. */
    @Test
    public void aDraggedAppKeepsItsPlaceAfterReload() {
        Launcher launcher = openDrawer();
        DrawerAppsGrid grid = launcher.getDrawerView().getAppGrid();
        // Robolectric's TabHost keeps tab contents out of the window; put the apps tab in place.
        launcher.getDrawerView().getTabContentView().addView((View) grid.getParent());
        idle();
        CellLayout layout = (CellLayout) grid.getChildAt(0);
        List<String> expected = gridTitles(launcher);
        // Moving index 0 to index 2 gives the order expected after the drop: A,B,C,D becomes
        // B,C,A,D.
        expected.add(2, expected.remove(0));
        View first = layout.getViewAtIndex(0);
        int[] from = cellCenter(layout, 0), to = cellCenter(layout, 2);

        // The DOWN event gives the drag layer its start point before the long press turns it into
        // a drag.
        touch(launcher, MotionEvent.ACTION_DOWN, from);
        assertTrue(first.performLongClick());
        touch(launcher, MotionEvent.ACTION_MOVE, cellCenter(layout, 1));
        // A second move at the same point keeps the icon over the target cell before the clock is
        // advanced.
        touch(launcher, MotionEvent.ACTION_MOVE, to);
        touch(launcher, MotionEvent.ACTION_MOVE, to);
        // Advances the main looper's clock by 400 ms, so delayed work that was posted while the
        // icon hovered runs before the drop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        touch(launcher, MotionEvent.ACTION_UP, to);
        idle();
        assertEquals(expected, gridTitles(launcher));

        // A second openDrawer builds a new Launcher, so a matching order here shows the drop was
        // stored, not only drawn.
        assertEquals(expected, gridTitles(openDrawer()));
    }

    /** Menu 13 opens the drawer settings; a large layout and a hidden videos tab apply on return. */
    @Test
    public void drawerSettingsApplyTheLayoutAndTabsOnReturn() {
        Launcher launcher = openDrawer();
        DrawerTabHost drawer = launcher.getDrawerView();
        // Before the change, the tab tagged "second" is filled with the videos view.
        assertTrue(drawer.createTabContent("second") instanceof DrawerVideos);
        new AddItemMenuHandler(launcher).onMenuAction(13);
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        DrawerSettingsActivity settings = Robolectric.buildActivity(DrawerSettingsActivity.class, started.intent).setup().get();
        for (String[] choice : new String[][] { { "pref_drawer_layout_type", "2" }, { "pref_drawer_hidden_tabs", "VIDEOS" } }) {
            ListPreference pref = (ListPreference) settings.findPreference(choice[0]);
            // The change listener runs first, as it would for a user's choice, and the value is
            // stored only if the listener accepts it.
            if (pref.getOnPreferenceChangeListener().onPreferenceChange(pref, choice[1]))
                pref.setValue(choice[1]);
        }
        // finish followed by receiveResult hands back whatever result the settings screen set.
        settings.finish();
        shadowOf(launcher).receiveResult(started.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        idle();

        CellLayout screen = (CellLayout) drawer.getAppGrid().getChildAt(0);
        assertEquals(5, screen.getColumnCount());
        // The test expects five columns after layout type 2, so the fifth icon, at index 4, sits
        // in column 4, the last one of the first row.
        assertEquals(4, ((CellLayout.LayoutParams) screen.getViewAtIndex(4).getLayoutParams()).cellX);
        // With the videos tab hidden, the second tab slot now holds the music view instead.
        assertTrue(drawer.createTabContent("second") instanceof DrawerMusics);
    }
}
