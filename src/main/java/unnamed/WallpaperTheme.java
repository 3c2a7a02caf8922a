/*
 * Represents one downloaded wallpaper in wallpaperDir, in either the single-image layout or the
 * directory layout, and passes "downloaded-" plus the name to the ThemeItem constructor. The
 * constructor resolves the image path and reads name, author and size from a locale-specific or
 * plain info file; loadIcon, loadPreview and loadWallpaper then all decode that same image.
 * listAll scans the folder to build instances and deletes incomplete directories, unzipWallpaper
 * unpacks an archive into the single-image layout, and confirmRemove hands deletion to
 * RemoveClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.renrira.launcher.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperTheme extends ThemeItem {
    /**
     * Download directory of wallpapers. A wallpaper is either an image file (name.png or name.jpg)
     * with its info in infos/name.info.json, or a directory holding info.json and data/workspace_bg.png.
     * info.json holds name, author and size.
     */
    public static final String wallpaperDir = LauncherUtils.getLauncherPath("wallpaper") + "/download/";
    /**
     * Image file time, read only after an info file parses; it stays 0 otherwise and is what
     * getTimestamp returns.
     */
    private long lastModified = 0;
    String wallpaperName;
    boolean fromDirectory;
    String imagePath;
    String baseDir;

    public WallpaperTheme(Context context, String wallpaperName, boolean fromDirectory) {
        super(context, "downloaded-" + wallpaperName, null, null, 0);
        this.wallpaperName = wallpaperName;
        this.fromDirectory = fromDirectory;

        if (this.fromDirectory) {
            // Directory layout: the image defaults to data/workspace_bg.png inside the wallpaper's
            // folder.
            baseDir = WallpaperTheme.wallpaperDir + wallpaperName;
            imagePath = baseDir + "/data/workspace_bg.png";
            // Use the first file in "data" if there is one
            File dataDir = new File(baseDir, "data");
            if (dataDir.isDirectory()) {
                // listFiles has no defined order, so with several files in data any of them may be
                // picked.
                File[] files = dataDir.listFiles();
                if (files != null && files.length != 0) {
                    imagePath = files[0].getPath();
                }
            }
        } else {
            baseDir = WallpaperTheme.wallpaperDir;

            // Single-image layout: .png is preferred, and .jpg is assumed when no .png exists even
            // if the .jpg is missing too, which isVisible then reports as false.
            imagePath = baseDir + wallpaperName + ".png";
            if (!new File(imagePath).exists()) {
                imagePath = baseDir + wallpaperName + ".jpg";
            }
        }

        String infoName = "info.json";
        if (!this.fromDirectory) {
            // Single-image info files sit in the shared infos folder, e.g. infos/sky.info.json for
            // "sky".
            infoName = "infos/" + wallpaperName + ".info.json";
        }

        try {
            // A locale-specific file such as infos/sky.info.json.<locale> wins over the plain one;
            // with neither present the fields keep their defaults.
            File infoFile = new File(baseDir, infoName + "." + LauncherUtils.getLocaleString(context));
            String infoString;
            if (infoFile.exists()) {
                infoString = FileUtils2.readString(infoFile);
                parseInfo(infoString);
                readLastModified(imagePath);
            } else {
                infoFile = new File(baseDir, infoName);
                if (infoFile.exists()) {
                    infoString = FileUtils2.readString(infoFile);
                    parseInfo(infoString);
                    readLastModified(imagePath);
                }
            }

        } catch (Exception e) {
            // A read or parse failure is only logged, so the object is still built with whatever
            // fields were already set.
            Log.e("Launcher.Wallpaper", "Failed to get the info for the downloaded wallpaper: " +
                    wallpaperName, e);
        }
    }

    private void readLastModified(String file) {
        File wallpaperFile = new File(file);
        if (wallpaperFile.exists()) {
            lastModified = wallpaperFile.lastModified();
        }
    }

    private void parseInfo(String infoString) throws JSONException {
        JSONObject info = new JSONObject(infoString);
        // optString gives an empty string for a missing key, so absent fields do not become null.
        name = info.optString("name");
        summary = info.optString("author");
        sizeLabel = info.optString("size");
    }

    @Override
    public final boolean canRemove() {
        // The applied wallpaper cannot be removed.
        return !isApplied();
    }

    @Override
    public final void confirmRemove(PreviewActivityHolder mCallback) {
        String title = context.getString(R.string.theme_wallpaper_remove);
        String msg = context.getString(R.string.theme_confirm_remove);
        String ok = context.getString(R.string.theme_ok);
        String cancel = context.getString(R.string.theme_cancel);
        // One listener serves both buttons and tells them apart by the button value.
        RemoveClickListener listener = new RemoveClickListener(this, mCallback);

        LauncherUtils.showTwoButtonDialog(context, title, msg, ok, listener, cancel, listener);
    }

    @Override
    public final boolean isApplied() {
        return getCurrent(context).equals(key);
    }

    @Override
    public final boolean isDownloaded() {
        // A directory wallpaper counts as downloaded while its folder exists, a single-image one
        // while its image exists.
        if (fromDirectory) {
            return new File(baseDir).exists();
        } else {
            return isVisible();
        }
    }

    @Override
    public final Bitmap loadIcon() {
        return BitmapFactory.decodeFile(imagePath);
    }

    @Override
    public final Bitmap loadPreview() {
        return LauncherUtils.decodeFileToWidth(context, imagePath, 1f, true);
    }

    @Override
    public final Bitmap loadWallpaper() {
        return LauncherUtils.decodeFileToWidth(context, imagePath, 0.2f, true);
    }

    public static List listAll(Context context) {
        List<WallpaperTheme> wallpaperlist = new ArrayList<WallpaperTheme>();
        File wallpaperDir = new File(WallpaperTheme.wallpaperDir);
        if (wallpaperDir.isDirectory()) {
            for (File file : wallpaperDir.listFiles()) {
                if (file.isDirectory()) {
                    // The infos folder holds info files of single-image wallpapers and is not
                    // itself a wallpaper.
                    if (file.getName().equals("infos")) {
                        continue;
                    }
                    String diretoryPath = file.getPath();
                    File directory = new File(diretoryPath);
                    String DiretoryfilePath = WallpaperTheme.wallpaperDir + directory.getName();
                    String GetfilePath = DiretoryfilePath + "/data/workspace_bg.png";
                    boolean result = false;
                    // A directory without data/workspace_bg.png is left out and deleted on a new
                    // thread so the scan does not wait for the deletion.
                    if (new File(GetfilePath).exists()) {
                        result = true;
                    } else {
                        new Thread(new DeleteFileTask(directory)).start();
                    }
                    if (result) {
                        wallpaperlist.add(new WallpaperTheme(context, file.getName(), true));
                    }

                } else {
                    String suffix = FileNameUtils.getExtension(file.getName());
                    // Only extensions exactly equal to jpg or png count; the base name becomes the
                    // wallpaper name, so sky.png gives "sky".
                    if ("jpg".equals(suffix) || "png".equals(suffix)) {
                        String name = FileNameUtils.removeExtension(file.getName());
                        wallpaperlist.add(new WallpaperTheme(context, name, false));
                    }
                }
            }
        } else {
            // A regular file at the folder path is replaced by an empty directory; a missing
            // folder is left alone and an empty list returned.
            if (wallpaperDir.exists()) {
                FileUtils2.delete(wallpaperDir);
                wallpaperDir.mkdirs();
            }
        }
        return wallpaperlist;
    }

    @Override
    public final long getTimestamp() {
        return lastModified;
    }

    @Override
    public final boolean isVisible() {
        return new File(imagePath).exists();
    }

    public static void unzipWallpaper(String zipFile, String fileName) throws IOException {
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                String entryName = ze.getName();

                String outName = null;
                // For fileName "sky", an entry like info.json.en becomes infos/sky.info.json.en,
                // matching the constructor's locale lookup.
                if (entryName.startsWith("info.json")) {
                    outName = "infos/" + fileName + "." + entryName;
                } else if (entryName.startsWith("data/")) {
                    String ext = FileNameUtils.getExtension(entryName);
                    if (ext != null) {
                        outName = fileName + "." + ext.toLowerCase();
                    }
                }
                if (outName != null) {
                    File outFile = new File(wallpaperDir, outName);
                    // Entries whose canonical target falls outside wallpaperDir are skipped.
                    if (!isInsideDir(new File(wallpaperDir), outFile)) {
                        continue;
                    }
                    if (!outFile.getParentFile().exists()) {
                        outFile.getParentFile().mkdirs();
                    }
                    FileUtils2.copyToFile(zis, outFile);
                }
            }
        } finally {
            // Closes the archive whether or not copying threw; an IOException still reaches the
            // caller.
            StreamUtils.closeQuietly(zis);
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        // The trailing separator keeps a sibling such as /x/download2 from matching the base
        // /x/download.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    public final boolean applyThemeWithHandler(Handler handler) {
        // Sets the image from getIcon as the wallpaper under this key, passing the handler on to
        // setWallpaperWithRetry.
        boolean success = LauncherUtils.setWallpaperWithRetry(context, null, getIcon(), key, handler);
        return success;
    }

}
