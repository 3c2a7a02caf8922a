package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.LauncherAppInfo;
import unnamed.LauncherPreferences;
import unnamed.ListSectionIndexer;

/** The drawer's list mode as a user reaches it: the browse button, the sort menu, the fast-scroll bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerListJobsTest {

    /** The view type is cached in a static field, which outlives the test's Launcher: a new process starts without it. */
    @After
    public void forgetTheCachedViewType() {
        ReflectionHelpers.setStaticField(LauncherPreferences.class, "appsViewType", null);
    }

    /** The drawer's browse-type button: grid to list, list to grid. */
    private static DrawerAppsList pressBrowseButton(Launcher launcher) {
        launcher.findViewById(R.id.drawer_browse_type_button).performClick();
        HomeScreenTest.idle();
        return launcher.getDrawerView().getAppList();
    }

    /** Menu key in the list, "sort", then the order at this index of the dialog. */
    private static void sortBy(Launcher launcher, int order) {
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        AdapterView menu = (AdapterView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItemId(i) == 10)
                menu.performItemClick(null, i, 10);
        }
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, order, order);
        HomeScreenTest.idle();
    }

    /** The section of the list holding the app with this title, -1 if none. */
    private static int sectionOf(ListSectionIndexer indexer, String title) {
        for (int s = 0; s < indexer.titles.length; s++) {
            for (Object app : items(indexer)[s]) {
                if (title.equals(String.valueOf(((LauncherAppInfo) app).title)))
                    return s;
            }
        }
        return -1;
    }

    @Test
    public void theBrowseButtonShowsTheListAndTheSortMenuRegroupsIt() {
        Launcher launcher = DrawerTest.openDrawer();
        DrawerAppsList list = pressBrowseButton(launcher);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, launcher.getDrawerView().getAppGrid().getVisibility());
        ListSectionIndexer indexer = list.getIndexer();
        assertEquals(27, indexer.titles.length);
        assertEquals(launcher.getModelField().getVisibleApps().size(), count(indexer));
        assertEquals(3, sectionOf(indexer, "Camera"));

        // tap Camera in its row: it launches, and counts one launch
        ListView rows = (ListView) list.getChildAt(1);
        DrawerAppsListItem row = (DrawerAppsListItem) rows.getAdapter().getView(indexer.pageStarts[3], null, rows);
        for (DrawerAppsListAppIcon icon : row.getIcons()) {
            if (icon.getTag() != null && "Camera".equals(String.valueOf(((LauncherAppInfo) icon.getTag()).title)))
                icon.performClick();
        }
        assertTrue(shadowOf(launcher).getNextStartedActivity() != null);

        sortBy(launcher, 1);
        String[] byTime = list.getIndexer().titles;
        assertEquals(launcher.getString(R.string.drawer_apps_installed_time_today), byTime[0]);
        assertEquals(4, byTime.length);

        sortBy(launcher, 2);
        indexer = list.getIndexer();
        assertEquals(launcher.getString(R.string.drawer_apps_called_num_zero), indexer.titles[4]);
        assertEquals(3, sectionOf(indexer, "Camera")); // the lowest range, one launch
        assertEquals(4, sectionOf(indexer, "Browser"));
        assertEquals(1, LauncherPreferences.getAppsViewType(launcher));

        pressBrowseButton(launcher); // the same button goes back to the grid
        assertEquals(View.VISIBLE, launcher.getDrawerView().getAppGrid().getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, LauncherPreferences.getAppsViewType(launcher));
    }

    /** A touch on the fast-scroll bar at a section's height jumps the list to that section's first row. */
    @Test
    public void theFastScrollBarJumpsToTheTouchedSection() {
        Launcher launcher = DrawerTest.openDrawer();
        DrawerAppsList list = pressBrowseButton(launcher);
        // Robolectric's TabHost keeps tab contents out of the window; put the apps tab in place.
        launcher.getDrawerView().getTabContentView().addView((View) list.getParent());
        HomeScreenTest.idle();
        ListSectionIndexer indexer = list.getIndexer();
        int section = indexer.titles.length - 1;
        while (items(indexer)[section].isEmpty())
            section--;
        View bar = list.getChildAt(0);
        View handle = list.getChildAt(2);
        float y = handle.getHeight() / 2f + (bar.getHeight() - handle.getHeight()) * section / (indexer.titles.length - 1f);
        assertEquals(0, ((ListView) list.getChildAt(1)).getFirstVisiblePosition());
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0);
        bar.dispatchTouchEvent(down);
        HomeScreenTest.idle();
        ListView rows = (ListView) list.getChildAt(1);
        TextView bubble = (TextView) list.getChildAt(3);
        assertEquals(indexer.titles[section], bubble.getText().toString());
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // the list moves as far as its end allows: the section's first row is on screen
        assertTrue(rows.getFirstVisiblePosition() > 0);
        assertTrue(rows.getFirstVisiblePosition() <= indexer.pageStarts[section]);
        assertTrue(indexer.pageStarts[section] <= rows.getLastVisiblePosition());
    }

    private static List[] items(ListSectionIndexer indexer) {
        return ReflectionHelpers.getField(indexer, "items");
    }

    private static int count(ListSectionIndexer indexer) {
        int n = 0;
        for (List items : items(indexer))
            n += items.size();
        return n;
    }
}
