package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Titles and icon bitmaps of activities, keyed by component and kept until the package changes.
 * Also holds the folder icon bitmaps that UserFolderIcon draws once.
 */
public final class IconCache {
    private static final class Entry {
        String title;
        BitmapHolderDrawable icon;
    }

    public final Context context;
    public final Bitmap defaultIcon;
    public Bitmap folderIconBitmap;
    public Bitmap folderIconMaskBitmap;
    private final PackageManager packageManager;
    private final HashMap<ComponentName, Entry> cache = new HashMap<ComponentName, Entry>(50);

    public IconCache(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        defaultIcon = IconHelper.createIconBitmap(packageManager.getDefaultActivityIcon(), context);
    }

    public final Bitmap getDefaultIcon() {
        return defaultIcon;
    }

    public final void remove(ComponentName componentName) {
        synchronized (cache) {
            cache.remove(componentName);
        }
    }

    /** Drops every entry, so that icons are drawn again, e.g. on a new background. */
    public final void flush() {
        synchronized (cache) {
            cache.clear();
        }
    }

    /** Fills the app's title and icon from the cache, loading them first if needed. */
    public final void cacheIcon(LauncherAppInfo info, ResolveInfo resolveInfo) {
        Entry entry = cacheLocked(info.componentName, resolveInfo);
        info.title = entry.title;
        info.icon = entry.icon;
    }

    /** The activity's icon, or the default icon when the intent names no known activity. */
    public final BitmapHolderDrawable getIcon(Intent intent) {
        ComponentName component = intent == null ? null : intent.getComponent();
        ResolveInfo resolveInfo = component == null ? null : packageManager.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            return new BitmapHolderDrawable(defaultIcon);
        }
        return cacheLocked(component, resolveInfo).icon;
    }

    public final BitmapHolderDrawable getIcon(ComponentName component, ResolveInfo resolveInfo) {
        if (component == null || resolveInfo == null) {
            return null;
        }
        return cacheLocked(component, resolveInfo).icon;
    }

    public final String getLabel(ComponentName component, ResolveInfo resolveInfo) {
        return cacheLocked(component, resolveInfo).title;
    }

    private Entry cacheLocked(ComponentName component, ResolveInfo resolveInfo) {
        synchronized (cache) {
            Entry entry = cache.get(component);
            if (entry == null) {
                entry = new Entry();
                CharSequence label = resolveInfo.loadLabel(packageManager);
                entry.title = label != null ? label.toString() : component.getClassName();
                entry.icon = new BitmapHolderDrawable(IconHelper.createIconBitmapWithBackground(
                        resolveInfo.activityInfo.loadIcon(packageManager), context, true));
                cache.put(component, entry);
            }
            return entry;
        }
    }
}
