/*
 * Queries media rows through FileTypeUtils.queryMedia and checks the GalleryData it returns. The
 * checks cover how pictures and songs group into buckets, how the sort argument orders them, how
 * excluded bucket ids drop out, and how removeAt deletes both a file and its row. Before every
 * test, setUp installs a fresh media provider and adds three pictures in two folders under a
 * temporary root; the song and video tests add their own files. Video ordering is checked with
 * VideoFileInfo items and SortComparator alone, without the provider.
 */
package net.renrira.launcher.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.graphics.Color;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AudioObject;
import unnamed.FileTypeUtils;
import unnamed.GalleryData;
import unnamed.GalleryItem;
import unnamed.MediaItem;
import unnamed.SortComparator;
import unnamed.StorageType;

/** The media lists the drawer's tabs rest on: buckets, sort orders, exclusion and deletion. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class DrawerMediaRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ContentResolver cr;
    private File camera, trips;

    @Before
    public void setUp() throws Exception {
        // The provider must be installed before the resolver is used and before any pictures are
        // added.
        MediaStoreStandIn.install();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
        camera = new File(tmp.getRoot(), "DCIM/Camera");
        trips = new File(tmp.getRoot(), "Pictures/Trips");
        // The third argument shows up later as bucket and latest dates multiplied by 1000: beach's
        // 3000 becomes 3000000.
        MediaStoreStandIn.addPicture(camera, "beach", 3000, Color.BLUE);
        MediaStoreStandIn.addPicture(camera, "apple", 1000, Color.RED);
        MediaStoreStandIn.addPicture(trips, "mountain", 2000, Color.GREEN);
    }

    private static List<String> titles(GalleryData data) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < data.getCount(); i++)
            titles.add(data.getItem(i).getTitle());
        return titles;
    }

    @Test
    public void picturesFallIntoOneBucketPerFolder() {
        // A null bucket id and a null exclusion list query every bucket.
        GalleryData all = FileTypeUtils.queryMedia(cr, StorageType.EXTERNAL, 1, 2, null, null);
        HashMap names = all.getBucketNames();
        // Bucket ids are derived from the folder path alone, so the test can compute them without
        // a query.
        String cameraId = FileTypeUtils.getBucketId(camera.getPath());
        String tripsId = FileTypeUtils.getBucketId(trips.getPath());
        assertEquals("Camera", names.get(cameraId));
        assertEquals("Trips", names.get(tripsId));
        assertEquals(camera.getPath(), all.getBucketPaths().get(cameraId));
        // A bucket's date is the date of its newest picture: beach at 3000 gives 3000000 for
        // Camera, which is also the latest date over all buckets.
        assertEquals(3000000L, all.getBucketDates().get(cameraId));
        assertEquals(Long.valueOf(3000000L), all.getLatestDate());

        GalleryData cameraOnly = FileTypeUtils.queryMedia(cr, StorageType.EXTERNAL, 1, 2, cameraId, null);
        // The album's count comes from the two rows of the camera-only query, and its description
        // from the bucket path.
        GalleryItem album = new GalleryItem(RuntimeEnvironment.getApplication(), 5, 1, cameraId, "Camera", 3000000L, cameraOnly);
        assertEquals(2, album.count);
        assertEquals(camera.getPath(), album.description);
    }

    @Test
    public void sortOrdersAndExclusions() {
        // Sort 2 gives newest first: beach 3000, mountain 2000, apple 1000. Sort 0 gives titles in
        // alphabetical order, which differs from date order here.
        assertEquals(Arrays.asList("beach", "mountain", "apple"),
                titles(FileTypeUtils.queryMedia(cr, StorageType.EXTERNAL, 1, 2, null, null)));
        assertEquals(Arrays.asList("apple", "beach", "mountain"),
                titles(FileTypeUtils.queryMedia(cr, StorageType.EXTERNAL, 1, 0, null, null)));
        // Excluding the Camera bucket id leaves only the Trips picture.
        List excluded = Collections.singletonList(FileTypeUtils.getBucketId(camera.getPath()));
        assertEquals(Arrays.asList("mountain"),
                titles(FileTypeUtils.queryMedia(cr, StorageType.EXTERNAL, 1, 0, null, excluded)));
    }

    @Test
    public void removingAPictureDeletesItsFileAndRow() {
        GalleryData data = FileTypeUtils.queryMedia(cr, StorageType.EXTERNAL, 1, 0, null, null);
        MediaItem apple = data.getItem(0);
        assertTrue(new File(apple.getFilePath()).exists());
        // removeAt takes the index found by indexOf and returns true on success; afterwards
        // indexOf returns -1 for the removed item.
        assertTrue(data.removeAt(data.indexOf(apple)));
        assertFalse(new File(apple.getFilePath()).exists());
        assertEquals(2, data.getCount());
        assertEquals(-1, data.indexOf(apple));
        // A fresh query no longer finds apple, so the media row was deleted too, not only the
        // in-memory entry.
        assertEquals(Arrays.asList("beach", "mountain"),
                titles(FileTypeUtils.queryMedia(cr, StorageType.EXTERNAL, 1, 0, null, null)));
    }

    @Test
    public void songsAreBucketedByAlbumAndSortedByArtist() throws Exception {
        File music = new File(tmp.getRoot(), "Music");
        MediaStoreStandIn.addSong(music, "Song B", "Zed", 7, "Blue", 10);
        MediaStoreStandIn.addSong(music, "Song A", "Amy", 7, "Blue", 20);
        MediaStoreStandIn.addSong(music, "Other", "Bob", 9, "Red", 30);
        // The song query buckets by album id, keyed "7" for Blue, and sort 3 orders by artist:
        // Amy's Song A, Bob's Other, Zed's Song B.
        GalleryData all = FileTypeUtils.queryMedia(cr, StorageType.EXTERNAL, 4, 3, null, null);
        assertEquals("Blue", all.getBucketNames().get("7"));
        // The bucket's sort value is Amy, the first artist in that order, even though Zed's Song B
        // was added first.
        assertEquals("Amy", all.getBucketSortValues().get("7"));
        assertEquals(Arrays.asList("Song A", "Other", "Song B"), titles(all));
        GalleryData blue = FileTypeUtils.queryMedia(cr, StorageType.EXTERNAL, 4, 0, "7", null);
        assertEquals(2, blue.getCount());
        AudioObject song = (AudioObject) blue.getItem(0);
        assertEquals("Blue", song.mAlbum);
        assertEquals("Amy", song.getArtist());
        // Each song links back to its bucket through getGalleryData, whose bucket id is the album
        // id.
        assertEquals("7", ((unnamed.BucketData) song.getGalleryData()).getBucketId());
        List excluded = Collections.singletonList("7");
        assertEquals(Arrays.asList("Other"), titles(FileTypeUtils.queryMedia(cr, StorageType.EXTERNAL, 4, 0, null, excluded)));
    }

    @Test
    public void videoFilesSortByTitleSizeOrDate() throws Exception {
        // The file b.mkv ends up smaller and newer, and a.mkv larger and older, so each sort order
        // puts a different item first.
        File a = tmp.newFile("b.mkv"), b = tmp.newFile("a.mkv");
        java.nio.file.Files.write(a.toPath(), new byte[10]);
        java.nio.file.Files.write(b.toPath(), new byte[20]);
        // The times are whole seconds, so file systems that keep only seconds still store them
        // exactly.
        a.setLastModified(2000000L);
        b.setLastModified(1000000L);
        MediaItem va = new unnamed.VideoFileInfo(null, "x", "x", a.getPath(), "video/x-matroska", a.lastModified(), "b", null, a.length());
        MediaItem vb = new unnamed.VideoFileInfo(null, "x", "x", b.getPath(), "video/x-matroska", b.lastModified(), "a", null, b.length());
        List<MediaItem> list = new ArrayList<MediaItem>(Arrays.asList(va, vb));
        // Sort 0 puts a.mkv first by title, sort 1 puts it first as the larger file at 20 bytes,
        // and sort 2 puts b.mkv first as the newer file.
        Collections.sort(list, new SortComparator(0));
        assertEquals(vb, list.get(0));
        Collections.sort(list, new SortComparator(1));
        assertEquals(vb, list.get(0));
        Collections.sort(list, new SortComparator(2));
        assertEquals(va, list.get(0));
    }
}
