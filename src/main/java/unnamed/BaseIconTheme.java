/*
 * Base for icon background themes: each subclass supplies preview images, background and
 * foreground streams and a time, and this class caches the images, applies a theme by copying its
 * two streams to fixed files under Theme.customDir, and records the chosen key in a preference.
 * listAll gathers downloaded, attached and built-in themes and sorts them newest first with
 * TimeComparator. The current key is also kept in a static field shared by setCurrent and
 * getCurrent, and getCurrent reads the preference only while that field is null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.renrira.launcher.R;

public abstract class BaseIconTheme {
    /**
     * Fixed destinations shared by all subclasses; applyTheme deletes and rewrites them on every
     * theme switch.
     */
    public static final String iconBgPath = Theme.customDir + "/theme/icon_bg/icon_bg.png";
    public static final String iconFgPath = Theme.customDir + "/theme/icon_bg/icon_fg.png";

    protected Context context;

    protected String key;

    protected String title;

    protected long lastModified = 0;

    protected int iconSize;

    private SoftReference previewRef;
    private SoftReference overviewRef;

    public BaseIconTheme(Context context, String key, String title) {
        this.context = context;
        this.key = key;
        this.title = title;

        // getDimension returns a float and intValue truncates it, so 47.9 px becomes 47.
        iconSize = Float.valueOf(context.getResources().getDimension(R.dimen.icon_size)).intValue();
    }

    public final String getKey() {
        return key;
    }

    public final String getTitle() {
        return title;
    }

    public final Bitmap getPreviewBitmap() {
        // Rebuilds when never built, when the garbage collector cleared it under memory pressure,
        // or when recycleBitmaps recycled it; a null from createPreview is stored too, so the next
        // call tries again.
        if (previewRef == null || previewRef.get() == null || ((Bitmap) previewRef.get()).isRecycled()) {
            previewRef = new SoftReference(createPreview());
        }
        return (Bitmap) previewRef.get();
    }

    public final Bitmap getOverviewBitmap() {
        // Same caching rule as getPreviewBitmap, kept in its own reference.
        if (overviewRef == null || overviewRef.get() == null || ((Bitmap) overviewRef.get()).isRecycled()) {
            overviewRef = new SoftReference(createOverview());
        }
        return (Bitmap) overviewRef.get();
    }

    protected abstract Bitmap createPreview();

    protected abstract Bitmap createOverview();

    protected abstract InputStream openIconBgStream() throws FileNotFoundException;

    protected abstract InputStream openIconFgStream() throws FileNotFoundException;

    protected abstract long getTime();

    public abstract void remove(PreviewCallback mCallback);

    public abstract boolean isRemovable();

    public abstract boolean isCurrent();

    public abstract boolean isDownloaded();

    /**
     * With no handler, success is reported only through the return value.
     */
    public final boolean applyThemeSilently() {
        return applyTheme(null);
    }

    public final boolean applyTheme(Handler handler) {
        boolean success;

        try {
            // Both files are removed first so a theme lacking one of the layers does not keep the
            // previous theme's file.
            File iconBgFile = new File(iconBgPath);
            File iconFgFile = new File(iconFgPath);
            // Delete original theme file
            FileUtils2.delete(iconBgFile);
            FileUtils2.delete(iconFgFile);
            // Not using default theme
            if (!key.startsWith("default")) {
                // A null stream means this theme has no such layer, and that file stays absent.
                InputStream iconBg = openIconBgStream();
                if (iconBg != null) {
                    // create a copy
                    FileUtils2.copyToFile(iconBg, iconBgFile);
                }
                InputStream iconFg = openIconFgStream();
                if (iconFg != null) {
                    FileUtils2.copyToFile(iconFg, iconFgFile);
                }
            }
            // Reached only after both copies succeed; a thrown exception skips it and leaves the
            // previous key recorded.
            setCurrent(key, context);
            success = true;
            // Message 1 tells the caller's handler about success, message 2 about failure.
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            success = false;
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
        }
        return success;
    }

    public final void recycleBitmaps() {
        recycleBitmap(previewRef);
        recycleBitmap(overviewRef);
    }

    /**
     * Recycles the bitmap if still live, then enqueues and clears the reference so the matching
     * getter rebuilds it on its next call.
     */
    private static void recycleBitmap(SoftReference ref) {
        if (ref != null && ref.get() != null) {
            Bitmap bitmap = (Bitmap) ref.get();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            ref.enqueue();
            ref.clear();
        }
    }

    /**
     * Appends the other two sources to the list returned by DownloadedIconBg.listAll, which
     * therefore must be mutable, then sorts the whole list newest first.
     */
    public static List listAll(Context context) {
        List<BaseIconTheme> icons = DownloadedIconBg.listAll(context);
        icons.addAll(AttachedIconTheme.listAll(context));
        icons.addAll(BuiltInIconBg.listAll(context));

        Collections.sort(icons, comparator);
        return icons;
    }

    private static String currentIconBg;

    /**
     * Writes the preference and the static cache together so getCurrent sees the new key without
     * another read.
     */
    protected static void setCurrent(String current, Context context) {
        LauncherUtils.setStringPref(context, "CURRENT_THEME_ICON_BG", current);
        currentIconBg = current;
    }

    public static String getCurrent(Context context) {
        if (currentIconBg == null) {
            // The empty default means no icon background has been chosen, which hasCurrent reports
            // as false.
            currentIconBg = LauncherUtils.getStringPref(context, "CURRENT_THEME_ICON_BG", "");
        }
        return currentIconBg;
    }

    public static boolean hasCurrent(Context context) {
        return !TextUtils.isEmpty(getCurrent(context));
    }

    /**
     * Strips a recognised prefix up to the first hyphen: "attached-abc" gives "abc" and
     * "downloaded-a-b" gives "a-b"; any other string, empty or null, gives null.
     */
    public static String extractId(String themePackage) {
        if (!TextUtils.isEmpty(themePackage) &&
                (themePackage.startsWith("default-") || themePackage.startsWith("attached-") || themePackage.startsWith("downloaded-"))) {
            return themePackage.substring(themePackage.indexOf("-") + 1);
        } else {
            return null;
        }
    }

    /**
     * With no stored key, falls back to whether the whole theme is the default; otherwise a key
     * beginning with "default" counts as default.
     */
    public static boolean isDefaultSelected(Context context) {
        String currentIconBg = getCurrent(context);
        if (TextUtils.isEmpty(currentIconBg)) {
            return Theme.isDefaultTheme(context);
        } else {
            return currentIconBg.startsWith("default");
        }
    }

    private static Comparator comparator = new TimeComparator();
}
