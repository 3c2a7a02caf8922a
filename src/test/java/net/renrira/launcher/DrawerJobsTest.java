/*
 * Drives the open app drawer through two jobs: sorting the app grid from the drawer menu's sort
 * dialog, and playing a video from the videos tab. Both tests start from DrawerTest.openDrawer and
 * call HomeScreenTest.idle to run queued main-thread work before reading results. The video test
 * installs MediaStoreStandIn and adds one video first, so the tab's data source has exactly one
 * row to list.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import net.renrira.launcher.drawer.DrawerGalleryView;
import net.renrira.launcher.drawer.MediaStoreStandIn;

import unnamed.AddItemMenuHandler;
import unnamed.LauncherAppInfo;
import unnamed.MediaItem;
import unnamed.MenuAction;

/** Drawer jobs driven as a user drives them from the open drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerJobsTest {

    /**
     * Reads the title of each icon on each grid page, in the order DrawerTest.icons returns them;
     * every icon's tag must be a LauncherAppInfo or the cast throws.
     */
    static List<String> titles(Launcher launcher) {
        List<String> titles = new ArrayList<String>();
        for (View icon : DrawerTest.icons(launcher.getDrawerView().getAppGrid()))
            titles.add(((LauncherAppInfo) icon.getTag()).title.toString());
        return titles;
    }

    /** The drawer menu's sort item shows the sort dialog; "By name" reorders the grid A-Z. */
    @Test
    public void theSortDialogSortsTheGridByName() {
        Launcher launcher = DrawerTest.openDrawer();
        // Menu action 10 is the sort item, the same id that sortBy in the list tests looks for in
        // the popup menu.
        new AddItemMenuHandler(launcher).onMenuAction(10);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 0 of the sort dialog is "By name"; clickOnItem picks it without any touch on a
        // drawn dialog.
        shadowOf(dialog).clickOnItem(0);
        HomeScreenTest.idle();
        List<String> titles = titles(launcher);
        List<String> sorted = new ArrayList<String>(titles);
        // Expected order is a case-insensitive sort of a copy, so titles such as [Browser,
        // calendar, Camera] already count as sorted.
        Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        // The size check guards the order check, since a grid that lost apps would still equal its
        // own sorted copy.
        assertEquals(launcher.getModelField().getAllApps().size(), titles.size());
        assertEquals(sorted, titles);
    }

    /** Videos tab: it lists the video, and a tap on it starts a view intent for its file. */
    @Test
    public void theVideosTabListsVideosAndATapPlaysOne() throws Exception {
        MediaStoreStandIn.install();
        MediaStoreStandIn.addVideo(new File(Environment.getExternalStorageDirectory(), "Movies"), "clip", 1000);
        Launcher launcher = DrawerTest.openDrawer();
        // Tab index 2 is the videos tab; openTab returns only once its data source holds exactly
        // one item.
        DrawerGalleryView videos = DrawerPicturesTest.openTab(launcher, 2, 1);
        MediaItem clip = DrawerGalleryView.getDataSource(videos).getItemAt(0);
        assertEquals("clip", clip.getTitle());
        // Registers the clip's file as the stream for its content URI, so any read of that URI
        // during the view action gets real bytes.
        shadowOf(launcher.getContentResolver()).registerInputStream(clip.getUri(), new java.io.FileInputStream(clip.getFilePath()));
        videos.onImageAction(MenuAction.VIEW, clip);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("video/mp4", started.getType());
        // The started intent's data path must equal the clip's file path, so the viewer is pointed
        // at the file on storage.
        assertEquals(clip.getFilePath(), started.getData().getPath());
    }
}
