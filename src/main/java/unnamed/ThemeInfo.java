/*
 * Theme backed by an installed package whose name starts with net.renrira.launcher.theme.:
 * metadata comes from the APK path, its modification time and an info.json asset, preview images
 * from the package's preview assets, and the optional wallpaper and icon background from drawables
 * named workspace_bg, icon_bg and icon_fg. listInstalled builds one instance per matching package
 * and keeps those whose APK file exists. Instances also pass through Parcels via
 * ThemeParcelCreator.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public final class ThemeInfo extends Theme {
    public static final Parcelable.Creator CREATOR = new ThemeParcelCreator();

    public ThemeInfo(Context context, String id) {
        super(context, id);
    }

    public ThemeInfo(Parcel in) {
        super(in);
    }

    @Override
    protected final void loadMetadata() throws PackageManager.NameNotFoundException, JSONException {
        // Throws NameNotFoundException when the package is not installed, before any field is set.
        Context packageContext = context.createPackageContext(id, 0);
        apkPath = packageContext.getApplicationInfo().sourceDir;
        // The timestamp is the APK file's modification time.
        timestamp = new File(packageContext.getApplicationInfo().sourceDir).lastModified();

        String infoString = LauncherUtils.readAssetString(context, id, "info.json." +
                LauncherUtils.getLocaleString(context));
        // The locale-specific info.json.<locale> is tried first; when it is absent or fails to
        // parse, plain info.json is used, and a JSONException from that goes to the caller.
        boolean success = false;
        if (infoString != null) {
            try {
                parseInfo(infoString);
                success = true;
            } catch (JSONException e) {
            }
        }

        if (!success) {
            infoString = LauncherUtils.readAssetString(context, id, "info.json");
            parseInfo(infoString);
        }
    }

    public final int getVersion() {
        return LauncherUtils.getPackageVersionCode(context, id);
    }

    @Override
    public final Bitmap createPreview() {
        Bitmap bitmap;
        try {
            // Any failure is logged and yields null instead of propagating.
            bitmap = LauncherUtils.loadBitmapFromPackage(context, id, "preview/overview", previewWidth, previewHeight);
        } catch (Exception e) {
            Log.e("Launcher.Theme", "Get overview image failed.", e);
            bitmap = null;
        }

        return bitmap;
    }

    @Override
    public final List getPreviewPaths() {
        List<String> ret;
        try {
            AssetManager assets = LauncherUtils.getPackageAssets(context, id);
            String[] previews = assets.list("preview");
            if (previews == null || previews.length == 0) {
                ret = Collections.emptyList();
            } else {
                ret = new ArrayList<String>();
                for (String preview : previews) {
                    // Only names beginning with "preview" are kept and prefixed with the folder;
                    // the string sort puts preview10 before preview2.
                    if (preview.startsWith("preview")) {
                        ret.add("preview/" + preview);
                    }
                }
                Collections.sort(ret);
            }
        } catch (Exception e) {
            Log.e("Launcher.Theme", "Get preview image list failed.", e);
            ret = Collections.emptyList();
        }

        return ret;
    }

    @Override
    public final ThemeItem getWallpaper() {
        Context packageContext;
        try {
            packageContext = context.createPackageContext(id, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        int workspaceBg = packageContext.getResources().getIdentifier("workspace_bg", "drawable", id);
        // getIdentifier returns 0 when the package has no workspace_bg drawable, meaning no
        // wallpaper.
        if (workspaceBg == 0) {
            return null;
        }

        return new AttachedWallpaperTheme(context, packageContext, this, workspaceBg);
    }

    @Override
    public final BaseIconTheme getIconTheme() {
        Context packageContext;
        try {
            packageContext = context.createPackageContext(id, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        Resources resources = packageContext.getResources();
        int iconBg = resources.getIdentifier("icon_bg", "drawable", id);
        int iconFg = resources.getIdentifier("icon_fg", "drawable", id);

        // Null only when both drawables are missing; a single id of 0 is passed on as is.
        if (iconBg == 0 && iconFg == 0) {
            return null;
        } else {
            return new AttachedIconTheme(context, packageContext, this, iconBg, iconFg);
        }
    }

    public static List listInstalled(Context context) {

        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
        List<ThemeInfo> themes = new ArrayList<ThemeInfo>();
        for (ApplicationInfo app : packages) {
            if (app.packageName.startsWith("net.renrira.launcher.theme.")) {
                Theme theme = new ThemeInfo(context, app.packageName);
                // Packages whose apkPath is null or whose file is gone are left out.
                if (theme.apkPath != null && new File(theme.apkPath).exists()) {
                    themes.add((ThemeInfo) theme);
                }
            }
        }

        Collections.sort(themes, Theme.comparator);
        return themes;
    }
}
