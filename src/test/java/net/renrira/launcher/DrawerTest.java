/*
 * Tests the app drawer as opened from the home screen: grid icons and launching, list sections,
 * folders made from the drawer menu, the home screen hiding behind the drawer, and paging with its
 * indicator dots. openDrawer and icons are shared helpers that the other drawer test classes also
 * call. Each test starts its own Launcher through openDrawer. The paging tests install twenty
 * extra apps so the grid needs more than one page, and swap in RealTabHost shadows for the tab
 * host.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.LauncherAppInfo;

/** The app drawer as a user opens it from the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerTest {

    /**
     * Starts a Launcher, taps the drawer button and idles the main looper, so the drawer's opening
     * work has run before the caller inspects it.
     */
    static Launcher openDrawer() {
        Launcher launcher = HomeScreenTest.startLauncher();
        launcher.findViewById(R.id.drawer_open).performClick();
        HomeScreenTest.idle();
        return launcher;
    }

    /**
     * Flattens the grid in display order: each grid child is one page, cast to ViewGroup, and each
     * page's children are its icons; an empty grid gives an empty list.
     */
    static List<View> icons(DrawerAppsGrid grid) {
        List<View> icons = new ArrayList<View>();
        for (int s = 0; s < grid.getChildCount(); s++) {
            ViewGroup screen = (ViewGroup) grid.getChildAt(s);
            for (int i = 0; i < screen.getChildCount(); i++)
                icons.add(screen.getChildAt(i));
        }
        return icons;
    }

    @Test
    public void theDrawerShowsEveryAppAndATapLaunchesIt() {
        Launcher launcher = openDrawer();
        assertTrue(launcher.isDrawerOpen());
        DrawerAppsGrid grid = launcher.getDrawerView().getAppGrid();
        List<View> icons = icons(grid);
        // One icon per visible app: the grid count must match the model's visible apps exactly.
        assertEquals(launcher.getModelField().getVisibleApps().size(), icons.size());
        // Market and LocalApps, which nothing else opens, are apps of the drawer.
        List<String> classes = new ArrayList<String>();
        for (View icon : icons)
            classes.add(((LauncherAppInfo) icon.getTag()).intent.getComponent().getClassName());
        assertTrue(classes.contains(net.renrira.launcher.localapps.LocalApps.class.getName()));
        // If Market is absent, indexOf gives -1 and get throws, so the test fails either way.
        View market = icons.get(classes.indexOf(net.renrira.launcher.market.Market.class.getName()));
        market.performClick();
        // The tap must start exactly the component stored in Market's tag intent.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(((LauncherAppInfo) market.getTag()).intent.getComponent(), started.getComponent());
    }

    /** List mode: A-Z sections (pinyin for Chinese names), and the section of each list row. */
    @Test
    public void theListGroupsAppsIntoSectionsByLetter() {
        Launcher launcher = openDrawer();
        DrawerAppsList list = launcher.getDrawerView().getAppList();
        ArrayList apps = new ArrayList();
        for (String title : new String[] { "Browser", "\u5f20\u4e09", "Camera", "Calendar", "9Gag" }) {
            LauncherAppInfo app = new LauncherAppInfo(launcher, new Intent(Intent.ACTION_MAIN).setClassName("pkg", title),
                    ((LauncherApplication) launcher.getApplication()).getIconCache());
            app.title = title;
            apps.add(app);
        }
        // setApps replaces the list's apps with just these five, so every section index below
        // depends only on them.
        list.setApps(apps);
        unnamed.ListSectionIndexer indexer = list.getIndexer();
        // 27 sections: # plus one for each letter A to Z.
        assertEquals(27, indexer.titles.length);
        // one row each for #, B, C and Z (pinyin "zhang"), so four rows in all
        assertEquals(0, indexer.getSectionForPosition(0));
        assertEquals(2, indexer.getSectionForPosition(1));
        assertEquals(3, indexer.getSectionForPosition(2));
        assertEquals(26, indexer.getSectionForPosition(3));
        assertEquals(-1, indexer.getSectionForPosition(4));
        // Order type 1 regroups the same five apps into four sections instead of 27.
        list.setOrderType(1);
        assertEquals(4, list.getIndexer().titles.length);
    }

    /** Drawer menu "add folder": the folder comes first, holding the picked apps, also after a reload. */
    @Test
    public void aFolderMadeFromTheDrawerMenuComesFirst() {
        Launcher launcher = openDrawer();
        int shown = icons(launcher.getDrawerView().getAppGrid()).size();
        // Menu action 11 is "add folder"; it starts a pick activity, whose intent is read next so
        // a result can be sent back to it.
        new unnamed.AddItemMenuHandler(launcher).onMenuAction(11);
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        ArrayList<Intent> intents = new ArrayList<Intent>();
        intents.add(launcher.getPackageManager().getLaunchIntentForPackage("com.android.browser"));
        intents.add(launcher.getPackageManager().getLaunchIntentForPackage("com.android.mms"));
        // The result carries the chosen apps' launch intents under "intent_list" and the folder
        // title under "user_folder_name".
        shadowOf(launcher).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("intent_list", intents).putExtra("user_folder_name", "Web"));
        HomeScreenTest.idle();

        // Checked on the first launcher and on a freshly opened one, so the folder must outlive
        // the first launcher's views.
        for (Launcher l : new Launcher[] { launcher, openDrawer() }) {
            DrawerAppsGrid grid = l.getDrawerView().getAppGrid();
            // Two apps move into the folder and the folder takes one cell, so the count drops by 2
            // - 1 = 1.
            assertEquals(shown - 1, icons(grid).size());
            // Page 0, cell index 0: the folder must hold the very first slot of the grid.
            unnamed.DrawerFolderInfo folder = (unnamed.DrawerFolderInfo) ((CellLayout) grid.getChildAt(0))
                    .getViewAtIndex(0).getTag();
            assertEquals("Web", String.valueOf(folder.title));
            assertEquals(2, folder.contents.size());
        }
    }

    /** The home screen gives way while the drawer covers it, and comes back when it closes. */
    @Test
    public void theHomeScreenGivesWayToTheOpenDrawer() {
        Launcher launcher = openDrawer();
        // Advancing the looper clock one second lets the fade-in end, so isShown reflects the
        // final state.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the fade-in
        // isShown is false when the view or any ancestor is hidden, so each of these must be
        // hidden while the drawer is open.
        View[] home = { launcher.getWorkspace(), launcher.findViewById(R.id.screen_indicator), launcher.findViewById(R.id.dockbar) };
        for (View view : home)
            assertFalse(view.isShown());
        // Back closes the drawer; the next second of looper time lets the closing animation
        // finish.
        launcher.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        for (View view : home)
            assertTrue(view.isShown());
    }

    /** More apps than a page holds: a swipe turns the drawer to its next page and the page dots follow. */
    @Test
    @Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
    public void swipingTheDrawerToItsNextPageMovesItsIndicator() {
        for (int i = 0; i < 20; i++)
            HomeScreenTest.install("com.example.app" + i, "App " + i, Intent.ACTION_VIEW, null, "text/plain");
        Launcher launcher = openDrawer();
        DrawerAppsGrid grid = launcher.getDrawerView().getAppGrid();
        // One swipe left must land on page 1.
        HomeScreenTest.swipeLeft(grid);
        assertEquals(1, grid.getCurrentScreen());
        ViewGroup indicator = (ViewGroup) launcher.findViewById(R.id.drawer_indicator);
        // One dot per grid page.
        assertEquals(grid.getChildCount(), indicator.getChildCount());
        // The dot for the current page must use a different drawable from the others, shown by
        // differing constant states.
        assertTrue(((ImageView) indicator.getChildAt(1)).getDrawable().getConstantState()
                != ((ImageView) indicator.getChildAt(0)).getDrawable().getConstantState());
    }

    /** Back from the pictures tab, whose album pages borrow the dots, the dots are the apps' again. */
    @Test
    @Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
    public void theDrawerIndicatorReturnsToTheAppsFromThePicturesTab() throws Exception {
        for (int i = 0; i < 20; i++)
            HomeScreenTest.install("com.example.app" + i, "App " + i, Intent.ACTION_VIEW, null, "text/plain");
        net.renrira.launcher.drawer.MediaStoreStandIn.install();
        net.renrira.launcher.drawer.MediaStoreStandIn.addPicture(new java.io.File(
                android.os.Environment.getExternalStorageDirectory(), "Pictures/Holiday"), "beach", 3000, android.graphics.Color.BLUE);
        Launcher launcher = openDrawer();
        // Waits for the single album to load before turning back to the apps tab.
        DrawerPicturesTest.openTab(launcher, 1, 1);
        launcher.getDrawerView().setCurrentTab(0);
        // Two seconds of looper time cover the mask slide that happens before the tab actually
        // switches.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        DrawerAppsGrid grid = launcher.getDrawerView().getAppGrid();
        ViewGroup indicator = (ViewGroup) launcher.findViewById(R.id.drawer_indicator);
        assertEquals(grid.getChildCount(), indicator.getChildCount());
        // A click on dot 1 must turn the apps grid to page 1, so the dots drive the grid again and
        // not the album pages.
        indicator.getChildAt(1).performClick();
        // settle lets the grid's page scroll finish before its current screen is read.
        HomeScreenTest.settle(grid, 60);
        assertEquals(1, grid.getCurrentScreen());
    }
}
