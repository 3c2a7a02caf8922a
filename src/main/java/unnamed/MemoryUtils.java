/*
 * Reads memory figures from /proc/meminfo and starts memory cleaning. startMemoryClean reloads the
 * whitelist that ClearMemoryTask reads. readMemInfo scans one buffer of the file for the requested
 * lines and sums their values in bytes. lastFreeMemory is shared with ClearMemoryTask for its
 * before and after readings.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Set;

public final class MemoryUtils {
    private static int BYTES_PER_MB = 1024*1024;
    private static byte[] readBuffer = new byte[1024];
    private static ClearMemoryTask cleanTask = null;
    
    static Set whiteList;

	static long lastFreeMemory = -1;

    public static void startMemoryClean(Context context) {
        whiteList = LauncherPreferences.getWhiteList(context);
        // A new task starts only if none exists or the last one has finished; otherwise the call
        // just refreshes the whitelist.
        if (cleanTask == null || cleanTask.getStatus() == AsyncTask.Status.FINISHED) {
            cleanTask = new ClearMemoryTask();
            cleanTask.execute(context);
        }
    }

    public static long getTotalMemory() {
        return readMemInfo("/proc/meminfo", new String[]{"MemTotal"});
    }

    public static long getFreeMemory() {
        // Free memory here is MemFree plus Cached plus Buffers, in bytes.
        return readMemInfo("/proc/meminfo", new String[]{"MemFree", "Cached", "Buffers"});
    }

    public static long bytesToMb(long bytes) {
        // Rounds to the nearest MB: 123456 kB is 126418944 bytes, which is 120.56 MB, giving 121.
        return Math.round(bytes * 1.0 / BYTES_PER_MB);
    }

    private static long readMemInfo(String filename, String[] properties) {
        FileInputStream is = null;
        long[] numbers = new long[properties.length];

        try {
            is = new FileInputStream(filename);

            // Only the first 1024 bytes of the file are read. Lines beyond them are not found, and
            // their values stay zero in the sum, as they do when an exception is swallowed.
            int len = is.read(readBuffer);

            int count = 0;

            // When names are compared, i is always at the start of a line: the while loop moves to
            // the newline and the loop step passes it. The scan stops once every property has been
            // found.
            for (int i = 0; i < len && count != properties.length; i++) {
                for (int j = 0; j < properties.length; j++) {
                    if (matchesAt(readBuffer, len, i, properties[j])) {
                        i = i + properties[j].length();
                        numbers[j] = parseKbValue(readBuffer, len, i);
                        ++count;
                        break;
                    }
                }

                while (i < len && readBuffer[i] != '\n') {
                    ++i;
                }
            }
        } catch (Exception e) {
        } finally {
            closeQuietly(is);
        }

        long total = 0;

        for (int i = 0; i < properties.length; i++) {
            total += numbers[i];
        }

        return total;
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            StreamUtils.close(in);
        }
    }

    private static boolean matchesAt(byte[] buffer, int bufferLength, int index, String stringToMatch) {
        int stringLength = stringToMatch.length();

        // Requires at least one byte after the name, so a name that ends the buffer does not
        // match.
        if (index + stringLength >= bufferLength) {
            return false;
        }

        for (int i = 0; i < stringLength; i++) {
            if (buffer[index + i] != stringToMatch.charAt(i)) {
                return false;
            }
        }

        return true;
    }

    private static long parseKbValue(byte[] buffer, int bufferLength, int index) {
        long multiplier = 1024;

        while (index < bufferLength && buffer[index] != '\n') {
            if (buffer[index] >= '0' && buffer[index] <= '9') {
                int beg = index++;

                while (index < bufferLength) {
                    if (buffer[index] < '0' || buffer[index] > '9') {
                        break;
                    }

                    ++index;
                }

                // Parses the first run of digits on the line. For example, "MemFree:  2048 kB"
                // gives 2048 * 1024 = 2097152 bytes, and a line with no digits gives 0.
                long num = Long.parseLong(new String(buffer, 0, beg, index - beg));

                return num * multiplier;
            }

            ++index;
        }

        return 0;
    }

}
