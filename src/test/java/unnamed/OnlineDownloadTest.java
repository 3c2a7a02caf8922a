/*
 * Drives DownloadNotifier against StandInServer through four cases: a full download with a
 * progress notification, a resume from a partial file with a Range request, a checksum mismatch,
 * and a path with no file. setUp serves 200000 seeded random bytes and picks a target file in a
 * temporary folder. download runs the notifier while stepping the main looper and records the
 * listener calls in events, which each test then compares.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServerRule;

/** Downloads with a notification (DownloadNotifier) from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnlineDownloadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public StandInServerRule standIn = new StandInServerRule();

    private byte[] apk;
    private File target;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        File data = standIn.data;
        // Random seeded with 7 gives the same bytes on every run; they are stored under files/ at
        // the path the download URL names.
        apk = new byte[200000];
        new Random(7).nextBytes(apk);
        File file = new File(data, "files/clockweatherskins/skin1/apk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), apk);
        target = new File(tmp.newFolder("sd"), "skin1-tmp");
    }

    private void download(String checksum) {
        Context context = RuntimeEnvironment.getApplication();
        DownloadNotifier notifier = new DownloadNotifier(context, "Skin", target,
                "http://theme.launcher.example/clockweatherskins/skin1/apk", checksum, new ResumeGetHelper(),
                new DownloadListener() {
                    public void onStart() {
                        events.add("start");
                    }

                    public void onComplete() {
                        events.add("complete");
                    }

                    public void onError(int errorCode) {
                        events.add("error " + errorCode);
                    }
                });
        notifier.start();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Loops until complete or an error is recorded, or until 20 seconds pass, running one
        // main-looper task per turn or sleeping 5 ms when the looper is idle.
        long end = System.currentTimeMillis() + 20000;
        while (!events.contains("complete") && !events.toString().contains("error")
                && System.currentTimeMillis() < end) {
            // One message at a time, so that the progress notification can be seen.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // The first time any notification is posted, progress is inserted at index 1, after
            // start, so a clean run reads [start, progress, complete].
            if (!shadowOf(manager).getAllNotifications().isEmpty() && !events.contains("progress")) {
                events.add(1, "progress");
            }
        }
        // A final idle runs any main-looper work left after the last callback, before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a lowercase hex MD5; masking with 0xff turns each signed byte into 0 to 255, so a
     * byte of -1 prints as ff.
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    @Test
    public void downloadShowsProgressAndCompletes() throws Exception {
        download(md5(apk));
        assertEquals("[start, progress, complete]", events.toString());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Once the download is complete, no notification is left.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void brokenDownloadResumesWithRange() throws Exception {
        // The first 80000 bytes are already on disk, so the first request asks for bytes=80000-
        // and the rest completes the whole file.
        byte[] part = new byte[80000];
        System.arraycopy(apk, 0, part, 0, part.length);
        Files.write(target.toPath(), part);
        download(md5(apk));
        assertTrue(events.contains("complete"));
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        assertEquals("GET /clockweatherskins/skin1/apk Range: bytes=80000-", standIn.server.requests().get(0));
    }

    @Test
    public void wrongChecksumIsRefused() throws Exception {
        // A checksum that does not match the served bytes must give error 7 and leave no target
        // file.
        download("0123456789abcdef0123456789abcdef");
        assertTrue(events.toString(), events.contains("error 7"));
        assertFalse(target.exists());
    }

    @Test
    public void missingFileIsATransferError() throws Exception {
        // A new target, a URL path with no file behind it, and no checksum; onStart records
        // nothing here, so error 3 must be the only event.
        target = new File(target.getParentFile(), "other");
        Context context = RuntimeEnvironment.getApplication();
        new DownloadNotifier(context, "Skin", target, "http://theme.example/screenlocks/none/apk", null,
                new ResumeGetHelper(), new DownloadListener() {
                    public void onStart() {
                    }

                    public void onComplete() {
                        events.add("complete");
                    }

                    public void onError(int errorCode) {
                        events.add("error " + errorCode);
                    }
                }).start();
        OnlineTestSupport.waitFor(() -> !events.isEmpty());
        assertEquals("[error 3]", events.toString());
    }
}
