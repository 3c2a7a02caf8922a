package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.LauncherAppInfo;

/** The app drawer as a user opens it from the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerTest {

    static Launcher openDrawer() {
        Launcher launcher = HomeScreenTest.startLauncher();
        launcher.findViewById(R.id.drawer_open).performClick();
        HomeScreenTest.idle();
        return launcher;
    }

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
        assertEquals(launcher.getModelField().getVisibleApps().size(), icons.size());
        View first = icons.get(0);
        first.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(((LauncherAppInfo) first.getTag()).intent.getComponent(), started.getComponent());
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
        list.setApps(apps);
        unnamed.ListSectionIndexer indexer = list.getIndexer();
        assertEquals(27, indexer.titles.length);
        // one row each for #, B, C and Z (pinyin "zhang"), so four rows in all
        assertEquals(0, indexer.getSectionForPosition(0));
        assertEquals(2, indexer.getSectionForPosition(1));
        assertEquals(3, indexer.getSectionForPosition(2));
        assertEquals(26, indexer.getSectionForPosition(3));
        assertEquals(-1, indexer.getSectionForPosition(4));
        list.setOrderType(2);
        assertEquals(4, list.getIndexer().titles.length);
    }
}
