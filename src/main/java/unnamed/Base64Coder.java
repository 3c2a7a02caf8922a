package unnamed;

import android.util.Base64;

/**
 * Base64 without line breaks, for the stat keys and encrypted values.
 */
final class Base64Coder {
    private Base64Coder() {
    }

    static char[] encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP).toCharArray();
    }

    static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
