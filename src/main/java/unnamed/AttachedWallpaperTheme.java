/*
 * Presents the wallpaper image packed in an installed theme package as a wallpaper entry, keyed
 * "attached-" plus the package name. It decodes one resource of that package at three sample
 * settings, for icon, preview and full wallpaper. Its applied state comes from ThemeItem's stored
 * key, and it falls back to the source theme when that key is empty. Static helpers list the
 * wallpapers of all installed themes. When the stored key names an attached package that should
 * go, they clear the key and reapply the wallpaper of the active theme, or the default one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.renrira.launcher.R;

public final class AttachedWallpaperTheme extends ThemeItem {
	ThemeInfo source;
	private int resId;
	private long timestamp = 0L;
	private Context appContext;

	public AttachedWallpaperTheme(Context context, Context appContext,
			ThemeInfo source, int resId) {
		// The raw resource's size becomes the entry's size label through the ThemeItem
		// constructor.
		super(context, "attached-" + appContext.getPackageName(), source
				.getName(), source.getAuthor(), LauncherUtils
				.getRawResourceSize(appContext, resId));
		this.appContext = appContext;
		this.source = source;
		this.resId = resId;
		this.timestamp = source.getTimestamp();
	}

	@Override
	public final long getTimestamp() {
		return this.timestamp;
	}

	@Override
	public final boolean canRemove() {
		// Removal is allowed only when neither this wallpaper nor its source theme is in use.
		return (!isApplied()) && (!this.source.isCurrent());
	}

	@Override
	public final void confirmRemove(PreviewActivityHolder holder) {
		AttachedWallpaperRemoveListener listener = new AttachedWallpaperRemoveListener(
				this);
		LauncherUtils
		.showTwoButtonDialog(
				this.context,
				this.context
				.getString(R.string.theme_wallpaper_remove),
				this.context
				.getString(
						R.string.theme_attached_wallpaper_confirm_remove,
						new Object[] { this.source.getName() }),
						this.context.getString(R.string.theme_ok),
						listener, this.context
						.getString(R.string.theme_cancel),
						listener);
	}

	@Override
	public final boolean isApplied() {
		String str = getCurrent(this.context);
		// An empty stored key means no wallpaper was chosen on its own, so this counts as applied
		// exactly when its theme is current.
		if (TextUtils.isEmpty(str))
			return this.source.isCurrent();
		return str.equals(this.key);
	}

	@Override
	public final boolean isDownloaded() {
		return LauncherUtils.isPackageInstalled(this.context,
				this.source.getId());
	}

	@Override
	public final Bitmap loadIcon() {
		// All three loaders decode the same resId and differ only in the arguments: 1 here, 2 for
		// the preview and 4 for the wallpaper.
		return LauncherUtils.decodeResourceSampled(this.appContext
				.getResources(), this.resId, 1, false);
	}

	@Override
	public final Bitmap loadPreview() {
		return LauncherUtils.decodeResourceSampled(this.appContext
				.getResources(), this.resId, 2, true);
	}

	public final Bitmap createCroppedPreview() {
		Bitmap preview = loadPreview();
		// Scales the preview to the width and height that ThemeItem read from its preview size
		// array.
		Bitmap localBitmap = LauncherUtils.scaleBitmap(preview,
				this.width, this.height, true);
		// scaleBitmap may return the same bitmap it was given. The source is recycled only when a
		// new bitmap came back, because otherwise the result itself would be recycled.
		if (localBitmap != preview)
			preview.recycle();
		return localBitmap;
	}

	@Override
	public final Bitmap loadWallpaper() {
		return LauncherUtils.decodeResourceSampled(this.appContext
				.getResources(), this.resId, 4, true);
	}

	public static List listAll(Context context) {
		// Installed themes whose getWallpaper returns null are left out.
		List installed = ThemeInfo.listInstalled(context);
		ArrayList themes = new ArrayList(installed.size());
		Iterator iterator = installed.iterator();
		while (iterator.hasNext()) {
			ThemeInfo themeInfo = (ThemeInfo) iterator
					.next();
			ThemeItem wallpaperTheme = themeInfo
					.getWallpaper();
			if (wallpaperTheme != null)
				themes.add(wallpaperTheme);
		}
		return themes;
	}

	public static boolean removeAttachedWallpaper(Context context,
			String zipFileName) {
		String current = getCurrent(context);
		// Nothing changes unless the stored key is "attached-" plus the argument.
		// removeMissingWallpaper passes a package name here.
		String attachedKey = "attached-" + zipFileName;
		if (attachedKey.equals(current)) {
			setCurrent(null, context);
			String themeId = ThemeInfo
					.getCurrentThemeId(context);
			// The "default" theme id goes through DefaultWallpaper, and other ids go through their
			// theme's wallpaper entry.
			if ("default".equals(themeId))
				DefaultWallpaper.applyDefault(context);
			else {
				ThemeInfo themeInfo = new ThemeInfo(
						context, themeId);
				ThemeItem wallpaperTheme = themeInfo
						.getWallpaper();
				if (wallpaperTheme != null)
					wallpaperTheme.applyThemeWithHandler((Handler) null);
			}
			return true;
		}
		return false;
	}

	public static boolean removeMissingWallpaper(Context context) {
		String current = getCurrent(context);
		if ((TextUtils.isEmpty(current)) || (!current.startsWith("attached-")))
			return false;
		// The text after the first dash, so "attached-a.b" yields "a.b". The wallpaper is reset
		// only when that package is gone.
		String packageName = current.substring(1 + current.indexOf("-"));
		if (!LauncherUtils.isPackageInstalled(context, packageName))
			return removeAttachedWallpaper(context, packageName);
		return false;
	}

	public static boolean isAttachedWallpaper(Context context,
			String result) {
		String str = "attached-" + result;
		return str.equals(getCurrent(context));
	}

	@Override
	public final boolean isVisible() {
		return true;
	}

	@Override
	public final boolean applyThemeWithHandler(Handler handler) {
		// Sets the wallpaper from the package's resource and passes along this entry's key and the
		// optional handler.
		return LauncherUtils.setWallpaperResource(this.appContext, this.resId,
				this.key, handler);
	}
}
