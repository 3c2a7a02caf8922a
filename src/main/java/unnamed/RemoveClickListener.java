/*
 * Dialog handler for WallpaperTheme.confirmRemove: the positive button deletes the wallpaper's
 * files and refreshes the preview holder, and any other button dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;

final class RemoveClickListener implements DialogInterface.OnClickListener {
    private WallpaperTheme wallpaper;
    private PreviewActivityHolder callback;

    RemoveClickListener(WallpaperTheme wallpaper, PreviewActivityHolder callback) {
        this.wallpaper = wallpaper;
        this.callback = callback;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (wallpaper.fromDirectory) {
                FileUtils2.delete(new File(wallpaper.baseDir));
            } else {
                FileUtils2.delete(new File(wallpaper.imagePath));
                // Deletes each info file named with the wallpaper name and a dot, such as
                // sky.info.json or sky.info.json.en for "sky", but not skyline.info.json.
                File[] infofiles = new File(wallpaper.baseDir, "infos").listFiles();
                if (infofiles != null) {
                    for (File infofile : infofiles) {
                        if (infofile.getName().startsWith(wallpaper.wallpaperName + ".")) {
                            FileUtils2.delete(infofile);
                        }
                    }
                }
            }

            if (callback != null) {
                callback.refreshPreview();
            }
        } else {
            dialog.dismiss();
        }
    }
}
