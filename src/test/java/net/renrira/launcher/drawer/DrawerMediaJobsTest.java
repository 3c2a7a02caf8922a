/*
 * Runs the whole Launcher under Robolectric with pictures and songs registered through
 * MediaStoreStandIn and served by the MediaFiles provider, then drives the drawer's gallery and
 * music tabs. openAlbum is the common entry point: it starts the Launcher, opens a tab and an
 * album, and waits until the album's items are listed. item then makes each item's uri readable
 * through the content resolver. The tests follow the intents the Launcher starts, into the picture
 * viewer, the share chooser and CropImage, build those activities from the same intents and feed
 * their results back. The music tests also bind MusicPlayerService and check its notification and
 * its handling of media keys. idle and await pump every looper, and await also sleeps between
 * passes, so work that finishes on other threads is picked up.
 */
package net.renrira.launcher.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import net.renrira.launcher.DrawerTabHost;
import net.renrira.launcher.Launcher;
import net.renrira.launcher.R;
import net.renrira.launcher.musicplayer.MusicPlayerService;
import net.renrira.launcher.util.MySlideView2;

import unnamed.GalleryItem;
import unnamed.MediaItem;
import unnamed.MenuAction;

/** The drawer's picture viewer, picture actions and music tab, driven from the running Launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerMediaJobsTest {

    private static void idle() {
        // Eight passes over all loopers let work that one looper posts to another run in turn; a
        // single pass could leave such chains half done.
        for (int i = 0; i < 8; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers())
                shadowOf(looper).idle();
        }
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times with a 50 ms sleep between passes, about five seconds in all.
        // When time runs out it returns without failing, and the caller's next assertion reports
        // the problem.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        // A final idle runs whatever was posted by the change that satisfied the condition.
        idle();
    }

    /** Starts the Launcher, opens the drawer and the tab at index, and opens the album named album. */
    private static DrawerGalleryView openAlbum(int tab, String album) throws InterruptedException {
        // a phone always has its battery's sticky broadcast
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80);
        battery.putExtra(android.os.BatteryManager.EXTRA_SCALE, 100);
        // Because the broadcast is sticky, a receiver that registers later still gets level 80 of
        // scale 100.
        org.robolectric.RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        launcher.findViewById(R.id.drawer_open).performClick();
        idle();
        launcher.getDrawerView().setCurrentTab(tab);
        // Moves the main looper's clock on by two seconds, so the tab switch and any delayed
        // loading it posts can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DrawerGalleryView view = (DrawerGalleryView) DrawerTabHost.getCurrentView(launcher.getDrawerView());
        // Waits until the album list exists and holds at least one album before it is searched by
        // name.
        await(() -> DrawerGalleryView.getDataSource(view) != null && DrawerGalleryView.getDataSource(view).getCount() > 0);
        unnamed.DrawerDataSource albums = DrawerGalleryView.getDataSource(view);
        for (int i = 0; i < albums.getCount(); i++) {
            GalleryItem item = albums.getItem(i);
            if (album.equals(item.name)) {
                view.onAlbumAction(MenuAction.VIEW, item);
                // The album counts as open once the view reports mode 1 and its list holds as many
                // items as the album's count.
                await(() -> view.getViewMode() == 1 && DrawerGalleryView.getDataSource(view).getCount() == item.count);
                return view;
            }
        }
        // Reaching this point means no album had the given name.
        throw new AssertionError("no album " + album);
    }

    /** MediaStore also opens each row's file. */
    public static class MediaFiles extends MediaStoreStandIn {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Looks up the row's _data path through this provider's own query. try-with-resources
            // closes the cursor, while the returned descriptor stays open for the caller.
            try (Cursor c = query(uri, new String[] { "_data" }, null, null, null)) {
                if (!c.moveToFirst())
                    throw new FileNotFoundException(uri.toString());
                // The file is opened read-only, so callers of this provider can read rows but not
                // write through it.
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
    }

    /** The item at index, its stream served as plain file reads (closing a descriptor stream needs java.io opened, JDK 17). */
    private static MediaItem item(DrawerGalleryView view, int index) {
        MediaItem item = DrawerGalleryView.getDataSource(view).getItemAt(index);
        // Registers a supplier so that openInputStream on this uri reads the file at getFilePath.
        // A Supplier cannot throw checked exceptions, so a missing file is wrapped in
        // IllegalStateException.
        shadowOf(view.getContext().getContentResolver()).registerInputStreamSupplier(item.getUri(), () -> {
            try {
                return new FileInputStream(item.getFilePath());
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return item;
    }

    private static void addPictures() throws Exception {
        // Registers MediaFiles under the "media" authority, so queries and file opens for media
        // uris reach it.
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        File holiday = new File(Environment.getExternalStorageDirectory(), "Pictures/Holiday");
        // Three pictures in one Holiday folder, each with its own value and color; the colors let
        // a later test check which picture ended up as the wallpaper.
        MediaStoreStandIn.addPicture(holiday, "apple", 1000, Color.RED);
        MediaStoreStandIn.addPicture(holiday, "beach", 2000, Color.BLUE);
        MediaStoreStandIn.addPicture(holiday, "cliff", 3000, Color.GREEN);
    }

    /** The viewer opens at the tapped picture, slides to the next, and deletes it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // BitmapFactory.decodeFile in NATIVE mode needs java.io opened (JDK 17)
    public void theViewerOpensAtThePictureSlidesAndDeletes() throws Exception {
        addPictures();
        DrawerGalleryView pics = openAlbum(1, "Holiday");
        // Index 1 is the middle of the three pictures, so the viewer opens with one picture on
        // each side.
        MediaItem tapped = item(pics, 1);
        pics.onImageAction(MenuAction.VIEW, tapped);
        Launcher launcher = (Launcher) pics.getContext();
        // The VIEW action starts the viewer, and the viewer activity is built from that same
        // intent.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        DrawerPicsViewActivity viewer = Robolectric.buildActivity(DrawerPicsViewActivity.class, intent).setup().get();
        DrawerPicsImageView slider = viewer.findViewById(R.id.theme_pics_view_slider);
        // All three slides must be present before the current screen and the titles are checked.
        await(() -> slider.getChildCount() == 3);
        assertEquals(1, slider.getCurrentScreen());
        assertEquals(tapped.getTitle(), DrawerPicsViewActivity.getMediaItem(viewer, 1).getTitle());

        // the pager posts itself once a frame: run it frame by frame as the clock goes on
        slider.snapToNext();
        // Runs frame by frame while the touch state stays at 4, for at most 100 frames of 16 ms
        // each.
        for (int i = 0; i < 100 && MySlideView2.getTouchState(slider) == 4; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        idle();
        // One snap forward from the middle picture lands on the last one, so the caption counts
        // the third of three.
        assertEquals("3 / 3", ((TextView) viewer.findViewById(R.id.name)).getText().toString());

        MediaItem last = DrawerPicsViewActivity.getMediaItem(viewer, 2);
        viewer.findViewById(R.id.delete).performClick();
        // Deleting asks for confirmation first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> DrawerPicsViewActivity.getTotalCount(viewer) == 2);
        // The file on disk is gone, not only the entry in the viewer's list.
        assertFalse(new File(last.getFilePath()).exists());
        assertEquals(2, slider.getChildCount());
        // Deleting screen 2 of 3 leaves two screens, and the current index stays at 1, which is
        // now the last one.
        assertEquals(1, slider.getCurrentScreen());
        assertEquals("2 / 2", ((TextView) viewer.findViewById(R.id.name)).getText().toString());

        viewer.onBackPressed();
        // The viewer's result intent is handed back with RESULT_OK, after which the album list
        // shows two pictures.
        shadowOf(launcher).receiveResult(intent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        idle();
        assertEquals(2, DrawerGalleryView.getDataSource(pics).getCount());
    }

    /** Share, set as wallpaper through CropImage, and details, from a picture's menu. */
    @Test
    public void aPictureIsSharedSetAsWallpaperAndDetailed() throws Exception {
        addPictures();
        DrawerGalleryView pics = openAlbum(1, "Holiday");
        MediaItem beach = item(pics, 1);
        Launcher launcher = (Launcher) pics.getContext();

        pics.onImageAction(MenuAction.SHARE, beach);
        Intent share = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share action wraps an ACTION_SEND in a chooser; the inner intent is taken from
        // EXTRA_INTENT and must carry the item's uri as its stream.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(beach.getUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));

        pics.onImageAction(MenuAction.SET_AS, beach);
        // SET_AS also goes through a chooser, and its inner intent must resolve to this app's
        // CropImage activity.
        Intent attach = shadowOf(launcher).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(CropImage.class.getName(),
                launcher.getPackageManager().resolveActivity(attach, 0).activityInfo.name);
        CropImage crop = Robolectric.buildActivity(CropImage.class, attach).setup().get();
        // Waits until CropImage has set selectedOverlay before saving.
        await(() -> crop.selectedOverlay != null);
        CropImage.saveImage(crop);
        android.graphics.Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        int pixel = wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2);
        // beach was drawn blue, so the center pixel of the saved wallpaper must be strongly blue
        // and barely red; the loose bounds allow for scaling.
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);

        pics.onImageAction(MenuAction.DETAILS, beach);
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("beach", shadowOf(details).getTitle().toString());
        // The details dialog is titled with the picture's name, and its message begins with the
        // file path.
        assertTrue(shadowOf(details).getMessage().toString().startsWith(beach.getFilePath()));
    }

    private static void mediaKey(Context context, int keyCode) {
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON);
        key.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // An ACTION_UP key event is carried in an ordered ACTION_MEDIA_BUTTON broadcast, and idle
        // then lets the receiving side act on it.
        context.sendOrderedBroadcast(key, null);
        idle();
    }

    /** Starts the Launcher with three songs, opens the album Blue of the music tab and plays its first song. */
    private static DrawerMusics playBlue() throws Exception {
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        // Two songs on album id 7, named Blue, and one on album id 9, named Red; only the Blue
        // pair becomes the playlist.
        MediaStoreStandIn.addSong(music, "Song A", "Amy", 7, "Blue", 20);
        MediaStoreStandIn.addSong(music, "Song B", "Zed", 7, "Blue", 10);
        MediaStoreStandIn.addSong(music, "Other", "Bob", 9, "Red", 30);
        // Each file gets media info with ShadowMediaPlayer, here a duration of 1000 ms, because
        // the shadow player refuses a data source it has no info for.
        for (String song : new String[] { "Song A", "Song B", "Other" })
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(music, song + ".mp3").getPath()),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Tab index 3 is expected to be the music view, so the cast to DrawerMusics holds.
        DrawerMusics musics = (DrawerMusics) openAlbum(3, "Blue");
        MediaItem first = item(musics, 0);
        // The property is set only around the play action and cleared in finally, so it does not
        // carry into later tests even if playing throws.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            musics.onImageAction(MenuAction.MUSIC_PLAY, first);
            idle();
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
        return musics;
    }

    /** A song of the music tab plays in the bound player with its album as the playlist. */
    @Test
    public void aSongPlaysWithItsAlbumAsPlaylistAndBecomesTheRingtone() throws Exception {
        DrawerMusics musics = playBlue();
        MediaItem first = item(musics, 0);
        // playerService is filled in when the service is bound; a null here means the binding
        // never happened.
        MusicPlayerService service = musics.playerService;
        assertNotNull(service);
        assertEquals(1, service.getPlaybackState().index);
        // The state's name is the album id "7", the bucket that the played song belongs to.
        assertEquals("7", service.getPlaybackState().name);
        NotificationManager nm = (NotificationManager) musics.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification playing = shadowOf(nm).getNotification(100);
        assertEquals(first.getTitle(), playing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // FLAG_NO_CLEAR keeps the playing notification from being swiped away, and its content
        // intent carries the MUSICS tab tag.
        assertTrue((playing.flags & Notification.FLAG_NO_CLEAR) != 0);
        assertEquals("MUSICS", shadowOf(playing.contentIntent).getSavedIntent().getStringExtra("selected_tab_tag"));

        // The keys go through mediaKey, so the service is reached only by way of the ordered media
        // button broadcast.
        mediaKey(musics.getContext(), KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(0, service.getPlaybackState().index);
        mediaKey(musics.getContext(), KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(1, service.getPlaybackState().index);
        String next = shadowOf(nm).getNotification(100).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        // After NEXT, the notification title follows the second song of the album list.
        assertEquals(DrawerGalleryView.getDataSource(musics).getItemAt(1).getTitle(), next);

        musics.onImageAction(MenuAction.SET_AS, first);
        // For a song, SET_AS opens a dialog whose first item is expected to set the ringtone; the
        // system's default ringtone uri is then checked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(first.getUri(), RingtoneManager.getActualDefaultRingtoneUri(musics.getContext(), RingtoneManager.TYPE_RINGTONE));
    }

    /** The playing notification opens the drawer on the music tab and its album, also on a cold start. */
    @Test
    public void theMusicNotificationOpensTheDrawerOnItsAlbum() throws Exception {
        DrawerMusics musics = playBlue();
        Launcher launcher = (Launcher) musics.getContext();
        NotificationManager nm = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
        // The intent saved inside the notification's PendingIntent is used twice: as a new intent
        // for the running Launcher and as the start intent of a second, cold Launcher.
        Intent tap = shadowOf(shadowOf(nm).getNotification(100).contentIntent).getSavedIntent();
        // BACK closes the drawer first, so any reopening must come from the intent.
        launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(launcher.isDrawerOpen());
        new android.app.Instrumentation().callActivityOnNewIntent(launcher, tap);
        Launcher cold = Robolectric.buildActivity(Launcher.class, tap).setup().get();
        for (Launcher l : new Launcher[] { launcher, cold }) {
            assertTrue(l.isDrawerOpen());
            assertEquals(View.VISIBLE, l.getDrawerDockbar().getVisibility()); // the warm one's was hidden by BACK
            DrawerGalleryView view = (DrawerGalleryView) DrawerTabHost.getCurrentView(l.getDrawerView());
            // Blue holds two songs, so a complete album list means count 2 in view mode 1.
            await(() -> view.getViewMode() == 1 && DrawerGalleryView.getDataSource(view).getCount() == 2);
            assertTrue(view instanceof DrawerMusics);
            assertEquals(1, view.getViewMode()); // the album's songs, Blue's two
            assertEquals(2, DrawerGalleryView.getDataSource(view).getCount());
        }
    }
}
