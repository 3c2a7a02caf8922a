/*
 * Runs a wallpaper item's apply step off the UI thread, handing the item the handler obtained from
 * the preview activity so it can post its outcome there.
 */
package unnamed;

import net.renrira.launcher.theme.WallpaperPreviewActivity;

public final class ApplyWallpaperThread extends Thread {
    private WallpaperPreviewActivity activity;
    private ThemeItem wallpaper;

    public ApplyWallpaperThread(WallpaperPreviewActivity activity, ThemeItem item) {
        super();
        this.activity = activity;
        wallpaper = item;
    }

    public final void run() {
    	wallpaper.applyThemeWithHandler(WallpaperPreviewActivity.getHandler(activity));
    }
}
