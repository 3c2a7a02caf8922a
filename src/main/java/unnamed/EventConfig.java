/*
 * Static settings for the event pipeline: an AES key generated once per process at class load, the
 * RSA public key that wraps it, the upload and token endpoints, the app key source, the send
 * interval and a disk cache size derived from free space.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import javax.crypto.KeyGenerator;

public final class EventConfig {

    // 数据上传 URL
    private final static String url = "http://stats.example/api/data";
    // Token URL
    private final static String tokenUrl = "http://stats.example/api/tokens";
    /**
     * Stays null if generation fails in the static block; aesKeyBase64 then stays null as well.
     */
    private static byte[] aesKey;
    private static String aesKeyBase64, appKey;

    // 加密使用的 RSA 公钥
    private static String key =
            "MDwwDQYJKoZIhvcNAQEBBQADKwAwKAIhALfwo1NJwL6ey9SjjdJfbyroP9CiLL8nDdvicv6K3vcHAgMBAAE=";
    private static long maxCacheSize = 10 * 1024 * 1024;
    private static Double cacheRatio = null;

    // 生成本次进程使用的 AES 密钥
    static {
        try {
            if (aesKey == null) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(128);
                aesKey = generator.generateKey().getEncoded();
                aesKeyBase64 = new String(Base64Coder.encode(aesKey));
            }
        } catch (Exception ex) {
            Log.e("stat.EventConfig", "Failed to generate the aes key.");
        }
    }


    /**
     * Type 0 reads the channel id, type 1 calls StatUtils.readLcMetaData, and any other type
     * clears the key.
     */
    public static void loadAppKey(Context ctx, int type) {
        switch (type) {
            case 0:
                appKey = StatUtils.readChannelId(ctx);
                break;
            case 1:
                appKey = StatUtils.readLcMetaData(ctx);
                break;
            default:
                appKey = null;
                break;
        }
    }

    public final static String getAppKey() {
        // A null or empty key becomes the empty string, so callers never receive null.
        return appKey == null || appKey.length() == 0
                ? ""
                : appKey;
    }

    /**
     * getPublicKey and getRsaKey return the same string.
     */
    public final static String getPublicKey() {
        return key;
    }

    public final static String getRsaKey() {
        return key;
    }


    public final static String getAesKeyBase64() {
        return aesKeyBase64;
    }

    public final static byte[] getAesKey() {
        return aesKey;
    }

    public final static String getReportUrl() {
        return url;
    }

    public final static String getTokenUrl() {
        return tokenUrl;
    }

    // 可用空间的 10%，限制在 1MB 到 10MB 之间，且不超过可用空间的三分之一
    public final static long getDiskCacheSize() {

        StatFs im = new StatFs(Environment.getDataDirectory().getPath());
        long bs = im.getBlockSize();
        long p = im.getAvailableBlocks();
        // With 50 MB free: min(10 MB, 5 MB) = 5 MB, max(1 MB, 5 MB) = 5 MB, then min(16.7 MB, 5
        // MB) = 5 MB. With 2 MB free, the one-third cap gives about 0.67 MB, below the 1 MB floor.
        maxCacheSize = Math.min(10 * 1024 * 1024, (long) (p * bs * 0.1));
        maxCacheSize = Math.max(1 * 1024 * 1024, maxCacheSize);
        maxCacheSize = Math.min((long) ((p * bs) / 3.0D), maxCacheSize);
        return maxCacheSize;
    }

    public final static int getDefaultPolicy() {
        return 0;
    }

    public final static long getReportInterval() {
        // 300000 ms, which is five minutes.
        return 300000L;
    }

}
