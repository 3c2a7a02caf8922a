package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Writes stand-in server data and waits for the main looper to reach a state. */
final class OnlineTestSupport {
    private OnlineTestSupport() {
    }

    static void write(File dir, String name, String content) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 seconds without failing, so a timeout shows up only in the caller's
        // later asserts.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the loop, so tasks posted just before the condition became true also
        // run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
