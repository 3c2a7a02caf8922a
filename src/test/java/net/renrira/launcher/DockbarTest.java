/*
 * Starts the launcher and checks what the dock's hot seats hold: the first seat is a dial shortcut
 * and the third an item stored with container -101. It then clicks the first seat and checks that
 * the dial action is started.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ShortcutItemInfo;

/** The dockbar under the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DockbarTest {

    @Test
    public void dockSeatsHoldTheDefaultDockItemsAndOpenThem() {
        Launcher launcher = HomeScreenTest.startLauncher();
        // Takes the wizard's intent off the list, so the next intent read is the one the seat
        // starts.
        shadowOf(launcher).getNextStartedActivity(); // the getting-started wizard
        ImageView[] seats = WorkspaceDockbar.getHotSeatViews(Launcher.getDockbar(launcher));
        assertEquals(Intent.ACTION_DIAL, ((ShortcutItemInfo) seats[0].getTag()).intent.getAction());
        assertEquals(-101, ((ShortcutItemInfo) seats[2].getTag()).container);

        // Robolectric only records the started intent, which the next line reads.
        seats[0].performClick();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
    }
}
