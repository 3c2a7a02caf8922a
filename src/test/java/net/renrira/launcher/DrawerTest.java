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
        assertEquals(6, icons.size());
        View first = icons.get(0);
        first.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(((LauncherAppInfo) first.getTag()).intent.getComponent(), started.getComponent());
    }
}
