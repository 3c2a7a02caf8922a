/*
 * Describes one installed screen-lock package, one whose name starts with
 * net.renrira.launcher.screenlock., as a ScreenLock entry: previews come from the package's
 * preview/overview asset, applying stores the package as current, and opening starts its
 * uninstall. Static helpers list the installed screen locks sorted by the inherited comparator.
 * restoreDefault re-applies the installed package whose stored use time is latest, but only while
 * the current id is the default marker and that time lies within the last ten minutes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renrira.launcher.R;

public final class ScreenLockTheme extends ScreenLock {
    /**
     * Download folder; deleteDownload removes the entry named after a package under it.
     */
    public static final String downloadDir = LauncherUtils.getLauncherPath("screenlock") + "/download";

    private final String packageName;
    private final long installTime;

    public ScreenLockTheme(Context context, String packageName) {
        super(context, packageName);
        this.packageName = packageName;
        // The package's last-modified time, returned by getOrder for sorting.
        installTime = LauncherUtils.getPackageLastModified(context, packageName);
    }

    @Override
    protected final Bitmap createIcon() {
        // Same asset as createPreview, sized from the preview dimension resources instead of the
        // overview ones.
        int width = context.getResources().getDimensionPixelSize(R.dimen.theme_screenlock_preview_height);
        int height = context.getResources().getDimensionPixelSize(R.dimen.theme_screenlock_preview_width);
        return LauncherUtils.loadBitmapFromPackage(context, packageName, "preview/overview", height, width);
    }

    @Override
    protected final Bitmap createPreview() {
        int width = context.getResources().getDimensionPixelSize(R.dimen.theme_screenlock_overview_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.theme_screenlock_overview_height);
        return LauncherUtils.loadBitmapFromPackage(context, packageName, "preview/overview", width, height);
    }

    @Override
    public final boolean apply(Handler handler) {
        // Always succeeds; handler message 100 tells the caller the switch was made.
        setCurrent(context, packageName);
        if (handler != null) {
            handler.sendEmptyMessage(100);
        }
        return true;
    }

    @Override
    public final boolean isApplicable() {
        // Only a screen lock that is not already current can be applied.
        return !isOnline();
    }

    @Override
    public final void open(Activity activity) {
        // Without an activity a plain uninstall intent is started; with one, the result returns to
        // it under request code 100.
        if (activity == null) {
            LauncherUtils.startUninstallIntent(context, packageName);
        } else {
            LauncherUtils.startUninstallForResult(activity, packageName, 100);
        }
    }

    @Override
    public final boolean isOnline() {
        return id.equals(getCurrentId(context));
    }

    @Override
    public final boolean isBuiltIn() {
        // True while the package stays installed, so restoreDefault applies only packages still
        // present.
        return LauncherUtils.isPackageInstalled(context, packageName);
    }

    @Override
    public final long getOrder() {
        return installTime;
    }

    @Override
    public final int getType() {
        // Returns the package's version code.
        return LauncherUtils.getPackageVersionCode(context, packageName);
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getDownloadUrl() {
        return "http://theme.example/screenlocks/" + packageName + "/apk";
    }

    @Override
    public final Intent getSettingsIntent() {
        // Targets the named activity class inside this screen-lock package.
        Intent intent = new Intent();
        intent.setClassName(packageName, "net.renrira.launcher.screenlock.ScreenLockActivity");
        return intent;
    }

    public static ScreenLockTheme findInstalled(Context context, String packageName) {
        if (!LauncherUtils.isPackageInstalled(context, packageName)) {
            return null;
        } else {
            return new ScreenLockTheme(context, packageName);
        }
    }

    public static List listScreenLocks(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
        List<ScreenLock> screenlocks = new ArrayList<ScreenLock>();
        for (ApplicationInfo packageInfo : packages) {
            // The prefix match on the package name picks screen-lock packages out of all installed
            // applications.
            if (packageInfo.packageName.startsWith("net.renrira.launcher.screenlock.")) {
                screenlocks.add(new ScreenLockTheme(context, packageInfo.packageName));
            }
        }
        Collections.sort(screenlocks, comparator);
        return screenlocks;
    }

    public static void deleteDownload(String packageName) {
        FileUtils2.delete(new File(downloadDir, packageName));
    }

    public static void restoreDefault(Context context) {
        // Acts only while the stored id is the default marker, so a screen lock chosen explicitly
        // is not replaced.
        if ("SCREENLOCK_ID_DEFAULT" .equals(getCurrentId(context))) {
            ScreenLockTheme latest = findLatest(context);
            if (latest != null && latest.isBuiltIn()) {
                latest.apply(null);
            }
        }
    }

    private static ScreenLockTheme findLatest(Context context) {
        // Find the most recently used screenlock package
        long latestTime = -1;
        String latestPackage = null;
        List<ScreenLockTheme> locks = listScreenLocks(context);
        for (ScreenLockTheme screenlock : locks) {
            String packageName = screenlock.packageName;
            Context packageContext;
            try {
                packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                // A package that disappeared since the listing is skipped.
                continue;
            }
            // Each package keeps its preferences in a file named after the last segment of its
            // package name, and its long "time" value is compared.
            String prefsName = LauncherUtils.getLastPathSegment(packageName);
            SharedPreferences prefs = packageContext.getSharedPreferences(prefsName, Context.MODE_WORLD_READABLE
                    | Context.MODE_WORLD_WRITEABLE);
            if (prefs != null) {
                long time = prefs.getLong("time", -1);
                // -1 marks a missing value; the strict comparison keeps the first package among
                // equal times.
                if (time != -1 && latestTime < time) {
                    latestTime = time;
                    latestPackage = packageName;
                }
            }
        }

        if (latestPackage == null) {
            return null;
        } else {
            // Anything older than 600000 ms is ignored: a time 5 minutes old gives 300000 and is
            // returned, 11 minutes gives 660000 and yields null.
            long timeSinceLastUse = System.currentTimeMillis() - latestTime;
            // If the screen lock is used recently (within 10 minutes)
            if (timeSinceLastUse > 10 * 60 * 1000) {
                return null;
            } else {
                return new ScreenLockTheme(context, latestPackage);
            }
        }
    }
}
