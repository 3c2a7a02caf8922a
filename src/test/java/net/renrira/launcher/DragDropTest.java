/*
 * Robolectric tests that drive the home screen with synthetic touch events sent to the launcher's
 * drag layer, starting each drag with a long click. They then check both the views on the
 * workspace and the rows in the favorites provider. The cases are moving an icon to an empty cell,
 * dropping one icon on another to make a folder, deleting an icon and a folder item through the
 * delete zone, dropping a drawer app into an open folder, and adding an app to a long-pressed
 * empty cell. Positions come from the current screen's cell geometry and on-screen locations, so
 * they follow the layout rather than fixed pixels.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.FavoritesContract;
import unnamed.FolderInfo;
import unnamed.ShortcutItemInfo;

/** Long-press and drag on the home screen: moving an icon, merging two into a folder, deleting. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DragDropTest {
    /**
     * One down time for every event a test sends, since MotionEvent expects all events of one
     * gesture to carry the time of its ACTION_DOWN; JUnit makes a new instance, and so a new
     * value, for each test.
     */
    private final long down = SystemClock.uptimeMillis();

    private void touch(Launcher launcher, int action, int[] point) {
        // The last argument is metaState 0. Each event is recycled after dispatch, so it is not
        // reused.
        MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, point[0], point[1], 0);
        launcher.getDragLayer().dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** The window is in touch mode, as after a finger's touch. */
    private static void touchMode(View v) {
        // The view's attach info is changed through reflection, so the views act as they do after
        // a finger's touch.
        ReflectionHelpers.setField(ReflectionHelpers.getField(v, "mAttachInfo"), "mInTouchMode", true);
    }

    /** The screen point at the middle of a cell of the current screen. */
    private static int[] cellCenter(Launcher launcher, int cellX, int cellY) {
        // Cells are measured on the screen being shown, and cellToPoint gives a cell's top-left
        // corner inside that layout.
        CellLayout layout = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentScreen());
        int[] point = new int[2];
        layout.cellToPoint(cellX, cellY, point);
        int[] origin = new int[2];
        launcher.getWorkspace().getLocationOnScreen(origin);
        // The workspace's origin and half a cell are added. For example, a 100-pixel cell at
        // layout point (100, 300) with origin (0, 50) has its centre at (150, 400).
        return new int[] { origin[0] + point[0] + layout.cellWidth / 2, origin[1] + point[1] + layout.cellHeight / 2 };
    }

    /** Presses the icon, long-presses it and moves it to the point, resting there for hold ms. */
    private void dragTo(Launcher launcher, View icon, int[] from, int[] to, long hold) {
        touchMode(icon);
        touch(launcher, MotionEvent.ACTION_DOWN, from);
        // The long click must both be handled and start a drag before any move is sent.
        assertTrue(launcher.onLongClick(icon));
        assertTrue(launcher.getDragController().isDragging());
        // A move halfway first, so the drag passes between the two points before reaching the
        // target.
        touch(launcher, MotionEvent.ACTION_MOVE, new int[] { (from[0] + to[0]) / 2, (from[1] + to[1]) / 2 });
        touch(launcher, MotionEvent.ACTION_MOVE, to);
        // Advances the main looper's clock by hold ms while the drag rests on the target, so
        // delayed work posted on hover can run; the next move repeats the same point after the
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        touch(launcher, MotionEvent.ACTION_MOVE, to);
        touch(launcher, MotionEvent.ACTION_UP, to);
        // Lets the work posted by the drop, such as the database update, finish before the test
        // checks.
        HomeScreenTest.idle();
    }

    /** Drags the camera onto the icon beside it and rests there (over 200 ms presses it): a folder. */
    private View dropCameraOnItsNeighbour(Launcher launcher) {
        // viewAt takes screen, column and row: the camera is at screen 2, column 0, row 3, and the
        // 300 ms hold is longer than the 200 ms that presses its neighbour.
        dragTo(launcher, HomeScreenTest.viewAt(launcher, 2, 0, 3), cellCenter(launcher, 0, 3), cellCenter(launcher, 1, 3), 300);
        // The folder is expected at the neighbour's cell, (1,3).
        return HomeScreenTest.viewAt(launcher, 2, 1, 3);
    }

    private static Cursor row(Launcher launcher, long id) {
        // Queries the favorites table by _id. The result of moveToFirst is not needed, so the
        // delete test can check the count of an empty cursor.
        Cursor c = launcher.getContentResolver().query(FavoritesContract.getContentUri(false), null,
                "_id=?", new String[] { String.valueOf(id) }, null);
        c.moveToFirst();
        return c;
    }

    @Test
    public void draggingAnIconMovesItToTheEmptyCellAndUpdatesItsRow() {
        Launcher launcher = HomeScreenTest.startLauncher();
        View camera = HomeScreenTest.viewAt(launcher, 2, 0, 3);
        ShortcutItemInfo info = (ShortcutItemInfo) camera.getTag();

        // The clock widget fills the two top rows; row 2 is free.
        dragTo(launcher, camera, cellCenter(launcher, 0, 3), cellCenter(launcher, 2, 2), 0);

        // The camera is now at column 2, row 2 of screen 2, and its old cell (0,3) is empty.
        assertSame(camera, HomeScreenTest.viewAt(launcher, 2, 2, 2));
        assertNull(HomeScreenTest.viewAt(launcher, 2, 0, 3));
        Cursor c = row(launcher, info.id);
        try {
            // The stored row holds the new column, row and screen.
            assertEquals(2, c.getInt(c.getColumnIndexOrThrow("cellX")));
            assertEquals(2, c.getInt(c.getColumnIndexOrThrow("cellY")));
            assertEquals(2, c.getInt(c.getColumnIndexOrThrow("screen")));
        } finally {
            c.close();
        }
    }

    @Test
    public void droppingAnIconOnAnotherMakesAFolderHoldingBoth() {
        Launcher launcher = HomeScreenTest.startLauncher();
        ShortcutItemInfo first = (ShortcutItemInfo) HomeScreenTest.viewAt(launcher, 2, 0, 3).getTag();
        ShortcutItemInfo second = (ShortcutItemInfo) HomeScreenTest.viewAt(launcher, 2, 1, 3).getTag();

        View folderView = dropCameraOnItsNeighbour(launcher);
        // The view at the neighbour's cell is now a folder whose contents hold both shortcuts.
        assertTrue(folderView.getTag() instanceof FolderInfo);
        FolderInfo folder = (FolderInfo) folderView.getTag();
        assertTrue(folder.contents.contains(first));
        assertTrue(folder.contents.contains(second));
        Cursor c = row(launcher, folder.id);
        try {
            // The folder has a row of its own, with itemType 2.
            assertEquals(2, c.getInt(c.getColumnIndexOrThrow("itemType")));
        } finally {
            c.close();
        }
        c = row(launcher, first.id);
        try {
            // The shortcut's row now names the folder's id as its container.
            assertEquals(folder.id, c.getLong(c.getColumnIndexOrThrow("container")));
        } finally {
            c.close();
        }
    }

    @Test
    public void droppingAnIconOnTheDeleteZoneRemovesItAndItsRow() {
        Launcher launcher = HomeScreenTest.startLauncher();
        View camera = HomeScreenTest.viewAt(launcher, 2, 0, 3);
        ShortcutItemInfo info = (ShortcutItemInfo) camera.getTag();
        View zone = launcher.findViewById(R.id.delete_zone);
        int[] at = new int[2];
        zone.getLocationOnScreen(at);

        // Here the down event is sent before touch mode is set, the reverse of the order in
        // dragTo.
        touch(launcher, MotionEvent.ACTION_DOWN, cellCenter(launcher, 0, 3));
        touchMode(camera);
        launcher.onLongClick(camera);
        // The delete zone shows once the drag has started.
        assertEquals(View.VISIBLE, zone.getVisibility());
        // The target is the zone's centre in screen coordinates.
        int[] target = { at[0] + zone.getWidth() / 2, at[1] + zone.getHeight() / 2 };
        touch(launcher, MotionEvent.ACTION_MOVE, target);
        touch(launcher, MotionEvent.ACTION_UP, target);
        HomeScreenTest.idle();

        // The view is detached and its row is gone; after the drop the zone hides again.
        assertNull(camera.getParent());
        Cursor c = row(launcher, info.id);
        try {
            assertEquals(0, c.getCount());
        } finally {
            c.close();
        }
        assertTrue(zone.getVisibility() != View.VISIBLE);
    }

    @Test
    public void droppingAFolderItemOnTheDeleteZoneTakesItOutOfTheFolder() {
        Launcher launcher = HomeScreenTest.startLauncher();
        ShortcutItemInfo info = (ShortcutItemInfo) HomeScreenTest.viewAt(launcher, 2, 0, 3).getTag();
        View folderIcon = dropCameraOnItsNeighbour(launcher);
        FolderInfo folder = (FolderInfo) folderIcon.getTag();
        // Clicking the folder icon opens the folder; its grid of contents is found inside the
        // workspace's user folder.
        folderIcon.performClick();
        HomeScreenTest.idle();
        android.view.ViewGroup grid = (android.view.ViewGroup) launcher.getWorkspace().getUserFolder()
                .findViewById(R.id.folder_content);
        // The camera's icon is picked by its index in folder.contents, so the test relies on the
        // grid's children being in that order.
        View item = ((FolderAppIcon) grid.getChildAt(folder.contents.indexOf(info))).getView();
        int[] from = new int[2];
        item.getLocationOnScreen(from);
        View zone = launcher.findViewById(R.id.delete_zone);
        int[] at = new int[2];
        zone.getLocationOnScreen(at);

        touchMode(item);
        touch(launcher, MotionEvent.ACTION_DOWN, new int[] { from[0] + item.getWidth() / 2, from[1] + item.getHeight() / 2 });
        // A folder item starts its drag through its own long click rather than through
        // Launcher.onLongClick.
        assertTrue(item.performLongClick());
        int[] target = { at[0] + zone.getWidth() / 2, at[1] + zone.getHeight() / 2 };
        touch(launcher, MotionEvent.ACTION_MOVE, target);
        touch(launcher, MotionEvent.ACTION_UP, target);
        HomeScreenTest.idle();

        // One shortcut is left in the folder, and the camera's row is deleted.
        assertEquals(1, folder.contents.size());
        assertTrue(!folder.contents.contains(info));
        assertEquals(0, HomeJobsTest.count(launcher, "_id=" + info.id));
    }

    @Test
    public void anAppDroppedIntoAnOpenFolderIsAddedAndStored() {
        Launcher launcher = HomeScreenTest.startLauncher();
        View folderIcon = dropCameraOnItsNeighbour(launcher);
        FolderInfo folder = (FolderInfo) folderIcon.getTag();
        folderIcon.performClick();
        HomeScreenTest.idle();
        UserFolder userFolder = launcher.getWorkspace().getUserFolder();
        View first = ((android.view.ViewGroup) userFolder.findViewById(R.id.folder_content)).getChildAt(0);
        int[] at = new int[2], origin = new int[2];
        first.getLocationOnScreen(at);
        userFolder.getLocationOnScreen(origin);
        // x and y are the centre of the first folder item measured from the folder view's own
        // origin, not from the screen.
        int x = at[0] - origin[0] + first.getWidth() / 2, y = at[1] - origin[1] + first.getHeight() / 2;
        // The object dropped is the tag of the first app on the drawer's first page.
        Object app = ((CellLayout) launcher.getDrawerView().getAppGrid().getChildAt(0)).getViewAtIndex(0).getTag();

        // What the drag controller does when a drawer app is let go over the open folder.
        userFolder.onDragEnter(x, y, 0, 0, null, app);
        assertTrue(userFolder.acceptDrop(launcher.getWorkspace(), x, y, 0, 0, null, app));
        userFolder.onDrop(launcher.getWorkspace(), x, y, 0, 0, null, app);
        HomeScreenTest.idle();

        // Two shortcuts plus the dropped app give 3 rows with the folder as container, and 3
        // entries in memory.
        assertEquals(3, HomeJobsTest.count(launcher, "container=" + folder.id));
        assertEquals(3, folder.contents.size());
    }

    @Test
    public void longPressingAnEmptyCellPutsTheAddedAppInThatVeryCell() {
        Launcher launcher = HomeScreenTest.startLauncher();
        // Takes the wizard's intent off the list, so the next intent read is the picker's.
        shadowOf(launcher).getNextStartedActivity(); // the getting-started wizard
        CellLayout layout = (CellLayout) launcher.getWorkspace().getChildAt(2);
        touchMode(layout);
        touch(launcher, MotionEvent.ACTION_DOWN, cellCenter(launcher, 0, 2)); // row 2 is free
        // Holding 100 ms past the long-press timeout on the free cell makes the press on the empty
        // cell a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(launcher, MotionEvent.ACTION_UP, cellCenter(launcher, 0, 2));
        // The dialog that opens offers adding apps; its button starts the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_apps).performClick();
        Intent pick = shadowOf(launcher).getNextStartedActivity();

        // The result has the form of the picker's reply: a list of launch intents under
        // intent_list, and intent_target_type 2.
        Intent result = new Intent();
        ArrayList<Intent> intents = new ArrayList<Intent>();
        intents.add(launcher.getPackageManager().getLaunchIntentForPackage("com.android.dialer"));
        result.putParcelableArrayListExtra("intent_list", intents);
        result.putExtra("intent_target_type", 2);
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, result);
        HomeScreenTest.idle();

        // Exactly one dialer row sits at the pressed cell (0,2) of screen 2 with container -100,
        // and the view in that cell carries the dialer's shortcut.
        assertEquals(1, HomeJobsTest.count(launcher,
                "container=-100 and screen=2 and cellX=0 and cellY=2 and intent like '%com.android.dialer%'"));
        assertEquals("com.android.dialer", ((ShortcutItemInfo) HomeScreenTest.viewAt(launcher, 2, 0, 2).getTag())
                .intent.getComponent().getPackageName());
    }
}
