/*
 * Market app icon view: bindItem shows the item's name and an icon read from a cache file keyed by
 * apkId, or by name when apkId is null. A cached file is posted to iconHandler as message 1.
 * Otherwise a loading placeholder is shown and the logo is downloaded into that file with an
 * IconLoadCallback. The static accessors let those helper classes reach the handler, the icon
 * setters and the package manager.
 */
package net.renrira.launcher.market;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import java.io.File;

import net.renrira.launcher.R;
import net.renrira.launcher.WorkspaceAppIcon;

import unnamed.HttpClientHelper;
import unnamed.IconLoadCallback;
import unnamed.IconLoadHandler;
import unnamed.LauncherUtils;
import unnamed.MarketApp;

public class AppList$AppView extends WorkspaceAppIcon {

    private MarketApp item;
    private HttpClientHelper loader;
    private PackageManager packageManager;
    private Handler iconHandler = new IconLoadHandler(this);

    public AppList$AppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loader = new HttpClientHelper(context);
        packageManager = context.getPackageManager();
    }

    public final void bindItem(MarketApp item) {
        this.item = item;
        this.setTitle(this.item.name);

        File iconFile = new File(LauncherUtils.getCacheDirectory(),
                toCacheFileName(this.item.apkId != null ? this.item.apkId : this.item.name));
        if (iconFile.exists()) {
            // sendToTarget only queues the message, so the handler sets the icon later, not before
            // bindItem returns.
            Message.obtain(iconHandler, 1, iconFile).sendToTarget();
        } else {
            this.setIconDrawable(getResources().getDrawable(R.drawable.icon_in_loading));
            loader.downloadFile(this.item.logoUrl, iconFile, new IconLoadCallback(this));
        }

    }

    private static String toCacheFileName(String key) {
        // Turns the key into a single path segment inside the cache directory: a/b\c becomes
        // a_b_c, and the names . and .. become _ and __.
        String fileName = key.replace('/', '_').replace('\\', '_');
        if (fileName.equals(".") || fileName.equals("..")) {
            fileName = fileName.replace('.', '_');
        }
        return fileName;
    }

    public static Handler getIconHandler(AppList$AppView appView) {
        return appView.iconHandler;
    }

    public static void applyDrawable(AppList$AppView appView, Drawable drawable) {
        appView.setIconDrawable(drawable);
    }

    public static void applyBitmap(AppList$AppView appView, Bitmap bitmap) {
        appView.setIcon(bitmap);
    }

    public static PackageManager findPackageManager(AppList$AppView appView) {
        return appView.packageManager;
    }
}
