package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import net.renrira.launcher.drawer.DrawerGalleryView;
import net.renrira.launcher.drawer.DrawerPics;
import net.renrira.launcher.drawer.MediaStoreStandIn;

import unnamed.DrawerDataSource;
import unnamed.GalleryItem;
import unnamed.MenuAction;

/** The drawer's pictures tab, with MediaStore's rows and files made by the test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerPicturesTest {

    /** Switches to the drawer tab at index (as a tap on its indicator does) and waits for count items. */
    static DrawerGalleryView openTab(Launcher launcher, int index, int count) throws Exception {
        launcher.getDrawerView().setCurrentTab(index);
        // the indicator mask slides over before the tab switches
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        HomeScreenTest.idle();
        DrawerGalleryView view = (DrawerGalleryView) DrawerTabHost.getCurrentView(launcher.getDrawerView());
        waitFor(view, count);
        return view;
    }

    static void waitFor(DrawerGalleryView view, int count) throws Exception {
        for (int i = 0; i < 100; i++) {
            HomeScreenTest.idle();
            DrawerDataSource source = DrawerGalleryView.getDataSource(view);
            if (source != null && source.getCount() == count)
                return;
            Thread.sleep(50);
        }
        assertEquals(count, DrawerGalleryView.getDataSource(view).getCount());
    }

    @Test
    public void albumsByBucketAndOpeningOne() throws Exception {
        MediaStoreStandIn.install();
        File root = Environment.getExternalStorageDirectory();
        MediaStoreStandIn.addPicture(new File(root, "Pictures/Holiday"), "beach", 3000, Color.BLUE);
        MediaStoreStandIn.addPicture(new File(root, "Pictures/Holiday"), "apple", 1000, Color.RED);
        MediaStoreStandIn.addPicture(new File(root, "Pictures/Trips"), "mountain", 2000, Color.GREEN);
        Launcher launcher = DrawerTest.openDrawer();

        DrawerGalleryView pics = openTab(launcher, 1, 2);
        assertTrue(pics instanceof DrawerPics);
        // one album per bucket (the fixed Camera album shows only when it has pictures)
        DrawerDataSource albums = DrawerGalleryView.getDataSource(pics);
        GalleryItem trips = null;
        for (int i = 0; i < albums.getCount(); i++) {
            if ("Trips".equals(albums.getItem(i).name))
                trips = albums.getItem(i);
        }
        assertEquals(1, trips.count);

        pics.onAlbumAction(MenuAction.VIEW, trips);
        waitFor(pics, 1);
        assertEquals(1, pics.getViewMode());
        unnamed.MediaItem mountain = DrawerGalleryView.getDataSource(pics).getItemAt(0);
        assertEquals("mountain", mountain.getTitle());

        // delete (the confirm dialog's yes): the file goes, and the emptied album returns to the albums
        pics.deleteImage(mountain);
        for (int i = 0; i < 100 && new File(mountain.getFilePath()).exists(); i++) {
            HomeScreenTest.idle();
            Thread.sleep(50);
        }
        HomeScreenTest.idle();
        assertTrue(!new File(mountain.getFilePath()).exists());
        assertEquals(0, pics.getViewMode());
    }
}
