/*
 * Opens the screen manager on a started Launcher and works through its preview grid. The delete
 * button on the last screen's preview must drop one child from the Workspace and store the new
 * count as SCREEN_NUMBER. The home button on preview 1 must then store 1 as DEFAULT_SCREEN.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The screen manager: previews of the screens, deleting one, choosing the default one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenManagerTest {

    @Test
    public void deletingAnEmptyScreenAndChoosingTheDefaultReachTheHomeScreenAndPrefs() {
        Launcher launcher = HomeScreenTest.startLauncher();
        Workspace workspace = launcher.getWorkspace();
        int screens = workspace.getChildCount();
        launcher.showScreenManager();
        HomeScreenTest.idle();
        ScreenManager manager = (ScreenManager) launcher.findViewById(R.id.screen_manager);
        assertTrue(manager.isShowing());
        ViewGroup grid = manager.screensGrid;
        // There is at least one preview per screen and possibly more children, so the indexes
        // below count screens from the front.
        assertTrue(grid.getChildCount() >= screens);

        // The last screen is empty, so it goes without asking.
        grid.getChildAt(screens - 1).findViewById(R.id.screen_delete_btn).performClick();
        HomeScreenTest.idle();
        assertEquals(screens - 1, workspace.getChildCount());
        // The default of -1 makes a missing key fail the assertion rather than match by chance.
        assertEquals(screens - 1, PreferenceManager.getDefaultSharedPreferences(launcher).getInt("SCREEN_NUMBER", -1));

        // The delete has already happened, so index 1 addresses the second of the remaining
        // screens.
        grid.getChildAt(1).findViewById(R.id.screen_home_btn).performClick();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(launcher).getInt("DEFAULT_SCREEN", -1));
    }
}
