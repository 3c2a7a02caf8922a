package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.renrira.launcher.R;

/**
 * Static helpers shared across the launcher: preferences, dialogs and toasts, bitmaps, files,
 * packages, storage and device state.
 */
public final class LauncherUtils {
    private static final String TAG = "Launcher.Utils";
    private static final String PREFS_NAME = "launcher_preferences";
    private static final String PACKAGE_NAME = "net.renrira.launcher";
    private static final String LAUNCHER_CLASS = PACKAGE_NAME + ".Launcher";
    private static final String MOBILE_SAFE_URL = "http://appstore.example/mintf/apk/com.qihoo360.mobilesafe";
    private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;

    /** Locale-aware comparison of titles and names. */
    public static final Collator collator = Collator.getInstance();

    private LauncherUtils() {
    }

    // ---- logging

    public static void logDebug() {
        Log.d(TAG, "debug");
    }

    public static void logWarning() {
        Log.w(TAG, "warning");
    }

    public static void logError() {
        Log.e(TAG, "error");
    }

    public static void logError(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    // ---- preferences (the "launcher_preferences" file, which settings backup also saves)

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPref(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setStringPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static int getIntPref(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setIntPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static long getLongPref(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void setLongPref(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static void removePref(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    // ---- messages, toasts and dialogs

    public static Message obtainMessage(Handler handler, int what, Bundle data, Object obj) {
        Message message = Message.obtain(handler, what, obj);
        if (data != null) {
            message.setData(data);
        }
        return message;
    }

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToastResource(context, resId);
    }

    public static void showToastResource(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static boolean isActivityFinishing(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    /** Dismisses a showing dialog unless its activity is already finishing. */
    public static void dismissProgressDialog(Dialog dialog, Context context) {
        if (dialog != null && dialog.isShowing() && !isActivityFinishing(context)) {
            dialog.dismiss();
        }
    }

    public static ProgressDialog showProgressDialog(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        return ProgressDialog.show(context, title, message, indeterminate, cancelable);
    }

    public static ProgressDialog showCancelableProgressDialog(Context context, CharSequence title,
            CharSequence message, boolean indeterminate, DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(context, title, message, indeterminate, true, cancelListener);
    }

    public static AlertDialog showMessageDialog(Context context, CharSequence title, CharSequence message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static AlertDialog showPositiveDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positive, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, listener).setCancelable(false).show();
    }

    public static AlertDialog showPositiveDialogCancelable(Context context, CharSequence title, CharSequence message,
            CharSequence positive, DialogInterface.OnClickListener listener,
            DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, listener).setOnCancelListener(cancelListener).show();
    }

    public static AlertDialog showTwoButtonDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positive, DialogInterface.OnClickListener positiveListener,
            CharSequence negative, DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener).show();
    }

    public static AlertDialog showTwoButtonDialogCancelable(Context context, CharSequence title,
            CharSequence message, CharSequence positive, DialogInterface.OnClickListener positiveListener,
            CharSequence negative, DialogInterface.OnClickListener negativeListener,
            DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .setOnCancelListener(cancelListener).show();
    }

    // ---- notifications

    public static void notifyIfAllowed(Context context, int id, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(id, notification);
        }
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    /** Removes every notification the launcher posted, e.g. before a restart after a crash. */
    public static void suppressNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    // ---- animation and views

    public static void cancelAnimation(Animation animation) {
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
    }

    /** Draws the view as it is laid out into a new bitmap; null for an unmeasured view. */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = createBitmapSafe(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            view.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /** Draws the view into a bitmap of its size, offset by its scroll position. */
    public static Bitmap createViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    // ---- bitmaps

    /** Creates a bitmap; on running out of memory collects garbage, tries once more, else null. */
    public static Bitmap createBitmapSafe(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                return Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError e2) {
                return null;
            }
        }
    }

    public static Bitmap createTransformedBitmap(Bitmap source, int x, int y, int width, int height,
            Matrix matrix, boolean filter) {
        try {
            return Bitmap.createBitmap(source, x, y, width, height, matrix, filter);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** The part of the bitmap at (x, y) of the given size, clamped to the bitmap. */
    public static Bitmap cropBitmap(Bitmap source, int x, int y, int width, int height) {
        if (source == null) {
            return null;
        }
        x = Math.max(0, Math.min(x, source.getWidth() - 1));
        y = Math.max(0, Math.min(y, source.getHeight() - 1));
        width = Math.max(1, Math.min(width, source.getWidth() - x));
        height = Math.max(1, Math.min(height, source.getHeight() - y));
        return createTransformedBitmap(source, x, y, width, height, null, false);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Scales to exactly width x height. */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height, boolean filter) {
        if (source == null) {
            return null;
        }
        try {
            return Bitmap.createScaledBitmap(source, width, height, filter);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static BitmapFactory.Options options(int sampleSize, boolean rgb565) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        if (rgb565) {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        return options;
    }

    /** The largest power-of-two sample size that keeps the image at least width x height. */
    static int sampleSizeFor(BitmapFactory.Options bounds, int width, int height) {
        int sample = 1;
        if (width <= 0 || height <= 0) {
            return sample;
        }
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap scaleToFit(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        Bitmap scaled = scaleBitmap(bitmap, width, height, true);
        if (scaled != null && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** Decodes a drawable resource at 1/sample of its size; rgb565 takes 16-bit pixels. */
    public static Bitmap decodeResourceSampled(Resources resources, int resId, int sample, boolean rgb565) {
        try {
            return BitmapFactory.decodeResource(resources, resId, options(sample, rgb565));
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Decodes a drawable resource scaled to width x height. */
    public static Bitmap decodeResourceScaled(Resources resources, int resId, int width, int height, boolean rgb565) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, bounds);
            Bitmap bitmap = BitmapFactory.decodeResource(resources, resId,
                    options(sampleSizeFor(bounds, width, height), rgb565));
            return scaleToFit(bitmap, width, height);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Decodes a file scaled to width x height; null when it can't be read. */
    public static Bitmap decodeFileScaled(File file, int width, int height, boolean rgb565) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(),
                    options(sampleSizeFor(bounds, width, height), rgb565));
            return scaleToFit(bitmap, width, height);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Decodes a stream scaled to width x height. */
    public static Bitmap decodeStreamScaled(InputStream in, int width, int height, boolean rgb565) {
        return scaleToFit(decodeStreamRgb(in, rgb565), width, height);
    }

    public static Bitmap decodeFileRgb(String path, boolean rgb565) {
        return decodeFileSafe(path, options(1, rgb565));
    }

    public static Bitmap decodeStreamRgb(InputStream in, boolean rgb565) {
        try {
            return BitmapFactory.decodeStream(in, null, options(1, rgb565));
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeFileSafe(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Decodes an image file sampled down by powers of two while it keeps at least the given
     * fraction of the screen's pixels: 1 keeps about a screen's worth, 0.25 a quarter (half the
     * width and height).
     */
    public static Bitmap decodeFileToWidth(Context context, String path, float fraction, boolean rgb565) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double target = (double) metrics.widthPixels * metrics.heightPixels * fraction;
        int sample = 1;
        while (target > 0 && (double) (bounds.outWidth / (sample * 2)) * (bounds.outHeight / (sample * 2)) >= target) {
            sample *= 2;
        }
        return decodeFileSafe(path, options(sample, rgb565));
    }

    /** Decodes an image file scaled to width x height. */
    public static Bitmap scaleFileBitmap(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        return decodeFileScaled(new File(path), width, height, false);
    }

    /**
     * Loads an image from another package's assets, e.g. "preview/overview" finds
     * preview/overview.png or .jpg, scaled to width x height.
     */
    public static Bitmap loadBitmapFromPackage(Context context, String packageName, String assetPath, int width,
            int height) {
        AssetManager assets = getPackageAssets(context, packageName);
        if (assets == null) {
            return null;
        }
        String[] names = { assetPath + ".png", assetPath + ".jpg", assetPath };
        for (String name : names) {
            InputStream in = null;
            try {
                in = assets.open(name);
                return decodeStreamScaled(in, width, height, false);
            } catch (IOException e) {
                // try the next name
            } finally {
                StreamUtils.closeQuietly(in);
            }
        }
        return null;
    }

    // ---- wallpaper

    public static WallpaperManager getWallpaperManager(Context context) {
        return WallpaperManager.getInstance(context);
    }

    public static Bitmap getWallpaperBitmap(Context context) {
        Drawable drawable = getWallpaperManager(context).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public static boolean hasLiveWallpaper(Context context) {
        return getWallpaperManager(context).getWallpaperInfo() != null;
    }

    private static void wallpaperApplied(Context context, boolean success, String key, Handler handler) {
        if (success) {
            // Through ThemeItem, whose cached copy of CURRENT_THEME_WALLPAPER must follow.
            ThemeItem.setCurrent(key, context);
        }
        if (handler != null) {
            handler.sendEmptyMessage(success ? 1 : 2);
        }
    }

    /** Sets a drawable resource as wallpaper, records key as the current one and tells handler 1 or 2. */
    public static boolean setWallpaperResource(Context context, int resId, String key, Handler handler) {
        boolean success;
        try {
            getWallpaperManager(context).setResource(resId);
            success = true;
        } catch (IOException e) {
            Log.e(TAG, "setting wallpaper failed", e);
            success = false;
        }
        try {
            // A theme package's context holds the picture; the key goes to the launcher's own settings.
            context = context.createPackageContext(context.getOpPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        wallpaperApplied(context, success, key, handler);
        return success;
    }

    /**
     * Sets the wallpaper from the stream, or from the bitmap when there is no stream, trying up to
     * three times; records key as the current one and tells handler 1 or 2.
     */
    public static boolean setWallpaperWithRetry(Context context, InputStream stream, Bitmap bitmap, String key,
            Handler handler) {
        boolean success = false;
        for (int attempt = 0; attempt < 3 && !success; attempt++) {
            try {
                if (stream != null) {
                    getWallpaperManager(context).setStream(stream);
                } else if (bitmap != null) {
                    getWallpaperManager(context).setBitmap(bitmap);
                } else {
                    break;
                }
                success = true;
            } catch (IOException e) {
                Log.e(TAG, "setting wallpaper failed", e);
            } catch (OutOfMemoryError e) {
                System.gc();
            }
        }
        wallpaperApplied(context, success, key, handler);
        return success;
    }

    // ---- display

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isMdpiDensity() {
        return Resources.getSystem().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
    }

    /** A size given for one density, e.g. 240 dpi, converted to another. */
    public static int scaleDimension(int value, int fromDensity, int toDensity) {
        return (int) (value * (float) toDensity / fromDensity + 0.5f);
    }

    // ---- resources and packages

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The string resource of that name, or the name itself when there is none. */
    public static String getStringResourceByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    /** The size in bytes of a raw or drawable resource. */
    public static int getRawResourceSize(Context context, int resId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            int size = 0;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                size += n;
            }
            return size;
        } catch (Exception e) {
            return 0;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    /** The locale suffix of localized files, e.g. "zh_CN". */
    public static String getLocaleString(Context context) {
        return context.getResources().getConfiguration().locale.toString();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Themes, clock-weather skins and screen locks are packages under the launcher's own name. */
    public static boolean isPluginPackage(String packageName) {
        return packageName != null && packageName.startsWith(PACKAGE_NAME + ".");
    }

    /** The version code of an installed package, 0 when it isn't installed. */
    public static int getPackageVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** When the package's APK was last written, 0 when it isn't installed. */
    public static long getPackageLastModified(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.sourceDir == null ? 0L : new File(info.sourceDir).lastModified();
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    public static long getAppLastModified(ResolveInfo info) {
        ApplicationInfo app = info.activityInfo.applicationInfo;
        return app.sourceDir == null ? 0L : new File(app.sourceDir).lastModified();
    }

    /** 1 for an app installed on external storage, else 0. */
    public static int isInstalledOnExternal(ResolveInfo info) {
        return (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0 ? 1 : 0;
    }

    public static AssetManager getPackageAssets(Context context, String packageName) {
        try {
            return context.createPackageContext(packageName, 0).getAssets();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Another package's string resource of that name, null when there is none. */
    public static String getPackageStringResource(Context context, String packageName, String name) {
        try {
            Context packageContext = context.createPackageContext(packageName, 0);
            Resources resources = packageContext.getResources();
            int id = resources.getIdentifier(name, "string", packageName);
            return id == 0 ? null : resources.getString(id);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** An asset file of another package read as UTF-8 text, null when it can't be read. */
    public static String readAssetString(Context context, String packageName, String assetName) {
        AssetManager assets = getPackageAssets(context, packageName);
        if (assets == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = assets.open(assetName);
            return new String(StreamUtils.readBytes(in), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    public static ResolveInfo findDefaultHomeActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static boolean isTopActivityClass(Context context, Class activityClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && activityClass.getName().equals(tasks.get(0).topActivity.getClassName());
    }

    public static boolean isServiceRunning(Context context, String packageName, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (packageName.equals(service.service.getPackageName())
                        && className.equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- intents

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startUninstallIntent(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startUninstallForResult(Activity activity, String packageName, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_DELETE,
                Uri.fromParts("package", packageName, null)), requestCode);
    }

    /** The launch intent of the mobile-safe app; without the app, a main intent for its package alone. */
    public static Intent createMobileSafeIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.qihoo360.mobilesafe");
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage("com.qihoo360.mobilesafe");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Installs the mobile-safe app from its saved installer, downloading the installer first (with
     * a notification that opens activityClass) when it isn't there yet. A failed download tells
     * handler 0x7ffffffd.
     */
    public static void installMobileSafe(Context context, Handler handler, Class activityClass) {
        File apk = new File(getMobileSafePath());
        if (apk.exists() && apk.length() > 0) {
            installApk(context, apk);
            return;
        }
        File download = new File(apk.getPath() + "-tmp");
        download.getParentFile().mkdirs();
        DownloadNotifier notifier = new DownloadNotifier(context,
                context.getString(R.string.powermanager_install_360_mobile_title), download, MOBILE_SAFE_URL, null,
                new ResumeGetHelper(), new FileCopyTask(apk, download, handler, context));
        notifier.setContentActivity(activityClass);
        notifier.start();
    }

    /** Brings up the launcher; a non-null flag is passed as the "restart_flag" extra. */
    public static void startLauncher(Context context, Integer flag) {
        Intent intent = new Intent();
        intent.setClassName(context, LAUNCHER_CLASS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (flag != null) {
            intent.putExtra("restart_flag", flag.intValue());
        }
        context.startActivity(intent);
    }

    /** Ends the calling activity and goes home, where the default home app (or the chooser) opens. */
    public static void relaunchLauncher(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Starts the launcher anew in a fresh task, clearing what was above it. */
    public static void launchLauncherFresh(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, LAUNCHER_CLASS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    // ---- device state

    public static boolean isNetworkConnected(Context context) {
        return StatUtils.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Whether the SIM waits for its PIN or PUK, so the system keyguard must stay (the screen lock
     * and KeyguardLocker step aside then).
     */
    public static boolean isSimLocked(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = manager == null ? TelephonyManager.SIM_STATE_UNKNOWN : manager.getSimState();
        return state == TelephonyManager.SIM_STATE_PIN_REQUIRED || state == TelephonyManager.SIM_STATE_PUK_REQUIRED;
    }

    private static int count(ContentResolver resolver, Uri uri, String selection, String... selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, selection, selectionArgs, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (RuntimeException e) {
            // no permission or no such provider
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Missed calls not yet seen. */
    public static int countMissedCalls(ContentResolver resolver) {
        return count(resolver, CallLog.Calls.CONTENT_URI,
                CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?", String.valueOf(CallLog.Calls.MISSED_TYPE), "1");
    }

    /** Unread messages in the SMS inbox. */
    public static int countUnreadSms(ContentResolver resolver) {
        return count(resolver, Uri.parse("content://sms/inbox"), "read=0");
    }

    public static int getMissedCallCount(Context context) {
        return countMissedCalls(context.getContentResolver());
    }

    public static int getUnreadSmsCount(Context context) {
        return countUnreadSms(context.getContentResolver());
    }

    // ---- storage and paths

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Mounted, read-only or not. */
    public static boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isStorageWritable() {
        return isExternalStorageMounted();
    }

    /** A path under the launcher's folder on external storage, e.g. "theme" gives /sdcard/launcher/theme. */
    public static String getLauncherPath(String name) {
        return Environment.getExternalStorageDirectory().getPath() + "/launcher/" + name;
    }

    /** The launcher's private data folder. */
    public static File getDataDirectory() {
        return new File(Environment.getDataDirectory(), "data/" + PACKAGE_NAME);
    }

    public static File getLauncherRoot() {
        return getDataDirectory();
    }

    public static File getCacheDirectory() {
        File dir = new File(getLauncherPath("cache"));
        dir.mkdirs();
        return dir;
    }

    public static File getDesktopZipFile() {
        return new File(getLauncherPath("backup"), "desktop.zip");
    }

    public static File getUpgradeFile(String name) {
        return new File(getLauncherPath("upgrade"), name);
    }

    public static String getMobileSafePath() {
        return getLauncherPath("download/mobilesafe.apk");
    }

    /** A new empty folder in the launcher's cache on external storage. */
    public static File createTempDirectory() throws IOException {
        File dir = new File(getLauncherPath("tmp"), "tmp" + System.currentTimeMillis());
        for (int i = 0; dir.exists(); i++) {
            dir = new File(getLauncherPath("tmp"), "tmp" + System.currentTimeMillis() + "_" + i);
        }
        if (!dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    // ---- zip

    /** Packs the files under dir into zipFile, with paths relative to dir. */
    public static void zipDirectory(File dir, File zipFile) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            zipInto(out, dir, "");
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    private static void zipInto(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                zipInto(out, file, prefix + file.getName() + "/");
            } else {
                out.putNextEntry(new ZipEntry(prefix + file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    StreamUtils.copy(in, out);
                } finally {
                    StreamUtils.closeQuietly(in);
                }
                out.closeEntry();
            }
        }
    }

    public static void extractZip(String zipPath, String destDir) throws IOException {
        extractZipWithFilter(zipPath, null, destDir);
    }

    /** Extracts the entries whose names start with prefix (all when null) below destDir. */
    public static void extractZipWithFilter(String zipPath, String prefix, String destDir) throws IOException {
        InputStream in = new FileInputStream(zipPath);
        try {
            extract(new ZipInputStream(in), prefix, new File(destDir));
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    public static void extractZipStream(InputStream in, String destDir) throws IOException {
        extract(new ZipInputStream(in), null, new File(destDir));
    }

    private static void extract(ZipInputStream zip, String prefix, File destDir) throws IOException {
        String base = destDir.getCanonicalPath() + File.separator;
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            String name = entry.getName();
            if (prefix != null && !name.startsWith(prefix)) {
                continue;
            }
            File target = new File(destDir, name);
            if (!target.getCanonicalPath().startsWith(base)) {
                continue;
            }
            if (entry.isDirectory()) {
                target.mkdirs();
                continue;
            }
            target.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(target);
            try {
                StreamUtils.copy(zip, out);
            } finally {
                StreamUtils.closeQuietly(out);
            }
        }
    }

    // ---- strings, numbers and dates

    public static boolean equalsNullSafe(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int parseIntOrDefault(String s, int defValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static long parseLongOrZero(String s, long defValue) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    /** The numbers in a string such as "4x5" or "1.2.3". */
    public static int[] parseVersionParts(String s) {
        String[] parts = s.trim().split("[^0-9]+");
        List<Integer> values = new ArrayList<Integer>();
        for (String part : parts) {
            if (part.length() > 0) {
                values.add(Integer.valueOf(part));
            }
        }
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i).intValue();
        }
        return result;
    }

    public static String trimWhitespace(String s) {
        return s == null ? null : s.trim();
    }

    /** The text cut to length characters followed by "...", or unchanged when it is short enough. */
    public static String abbreviateToLength(String s, int length) {
        if (s == null || s.length() <= length) {
            return s;
        }
        return s.substring(0, length) + "...";
    }

    public static String abbreviateText(String s) {
        return abbreviateToLength(s, 8);
    }

    public static String joinStrings(Collection values, String separator) {
        return TextUtils.join(separator, values);
    }

    /** Joins with the separator, escaping backslashes and separators inside the values. */
    public static String joinEscaped(Collection values, char separator) {
        StringBuilder sb = new StringBuilder();
        for (Iterator it = values.iterator(); it.hasNext();) {
            String value = String.valueOf(it.next());
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (c == '\\' || c == separator) {
                    sb.append('\\');
                }
                sb.append(c);
            }
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /** The reverse of joinEscaped; an empty string gives no values. */
    public static String[] splitEscaped(String s, char separator) {
        List<String> values = new ArrayList<String>();
        if (s == null || s.length() == 0) {
            return new String[0];
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                sb.append(s.charAt(++i));
            } else if (c == separator) {
                values.add(sb.toString());
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
        values.add(sb.toString());
        return values.toArray(new String[values.size()]);
    }

    /** The value of a query parameter of a URL, null when absent. */
    public static String getQueryParam(String url, String name) {
        return url == null ? null : Uri.parse(url).getQueryParameter(name);
    }

    /** The part after the last '.' or '/', e.g. "net.renrira.launcher.screenlock.blue" gives "blue". */
    public static String getLastPathSegment(String s) {
        int index = Math.max(s.lastIndexOf('.'), s.lastIndexOf('/'));
        return s.substring(index + 1);
    }

    /** A size in bytes as text, e.g. 512B, 1.5KB, 2.3MB. */
    public static String formatFileSize(long size) {
        if (size < 1024L) {
            return size + "B";
        }
        if (size < 1024L * 1024L) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
    }

    public static String formatDateTime(Context context, long time) {
        Date date = new Date(time);
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    /** Midnight today moved by the given number of days. */
    public static Date getDateOffsetDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    private static long dayNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long local = date.getTime() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return Math.floorDiv(local, DAY_MILLIS);
    }

    /** Calendar days from date to day, e.g. tomorrow against today gives 1. */
    public static int daysBetween(Date day, Date date) {
        return (int) (dayNumber(day) - dayNumber(date));
    }

    /** A client for the code's own requests; addresses pass through the stand-in host setting. */
    public static org.apache.http.client.HttpClient createHttpClient() {
        return android.net.http.AndroidHttpClient.newInstance("Launcher");
    }

    /** A GET or a POST for url, asking for a gzip body when gzip is set. */
    public static org.apache.http.client.methods.HttpUriRequest createHttpRequest(Context context, String url,
            boolean isGet, boolean gzip) {
        org.apache.http.client.methods.HttpRequestBase request = isGet
                ? new org.apache.http.client.methods.HttpGet(url) : new org.apache.http.client.methods.HttpPost(url);
        if (gzip) {
            request.addHeader(HttpClientHelper.ACCEPT_GZIP_HEADER);
        }
        return request;
    }

    /** The body of response, inflated when it came gzipped. */
    public static InputStream getResponseStream(org.apache.http.HttpResponse response) throws IOException {
        return HttpClientHelper.getResponseStream(response);
    }

    /**
     * True when the file's MD5, as hex, equals checksum (case ignored), or when no checksum is
     * given; false for a missing or unreadable file.
     */
    public static boolean checksumMatches(File file, String checksum) {
        if (TextUtils.isEmpty(checksum)) {
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(checksum.trim());
        } catch (Exception e) {
            return false;
        }
    }
}
