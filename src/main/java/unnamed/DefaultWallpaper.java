/*
 * Wallpapers bundled as drawable resources, each backed by three images: the full background, a
 * preview and a small version. listAll builds one entry per id in the wallpapers array, and
 * applyDefault applies the default_workspace_bg entry directly. Keys carry a "default-" prefix,
 * and titles come from string resources named theme_name_ plus the id. Applying passes the full
 * background drawable and the key to LauncherUtils.setWallpaperResource. These entries always
 * report themselves as visible and downloaded, and they cannot be removed.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.R;

public final class DefaultWallpaper extends ThemeItem {
	
	private int bgResId;
	private int previewResId;
	private int smallResId;

	public DefaultWallpaper(Context context) {
		this(context, "default_workspace_bg", R.drawable.default_workspace_bg,
				R.drawable.default_workspace_bg_preview, R.drawable.default_workspace_bg_small
				);
	}
	
	/**
	 * The last argument is stored as smallResId and is the image that loadWallpaper decodes. The
	 * size passed to the superclass is that of the full background resource.
	 */
	private DefaultWallpaper(Context context, String id, int bgResId, int previewResId, int largeWallpaper) {
		super(context, toDefaultId(id), context.getResources().getString(
				context.getResources().getIdentifier("theme_name_" + id, "string", context.getPackageName())),
				context.getString(R.string.theme_author_default), LauncherUtils.getRawResourceSize(context, bgResId));
		this.bgResId = bgResId;
		this.previewResId = previewResId;
		this.smallResId = largeWallpaper;
	}

	@Override
	public final boolean canRemove() {
		return false;
	}

	@Override
	public final void confirmRemove(PreviewActivityHolder holder) {
		// Do nothing.
	}

	@Override
	public final long getTimestamp() {
		return 0;
	}

	@Override
	public final boolean isVisible() {
		return true;
	}
	
	@Override
	public final boolean isApplied() {
		String currentId = getCurrent(context);
		// With no stored selection, only default_workspace_bg counts as applied, and only while
		// the default theme is active.
		if (TextUtils.isEmpty(currentId)) {
			return  Theme.isDefaultTheme(context) ? toDefaultId("default_workspace_bg").equals(key) : false;
		} else {
			return  currentId.equals(key);
		}
	}

	@Override
	public final boolean isDownloaded() {
		return true;
	}
	
	@Override
	public final Bitmap loadIcon() {
		return LauncherUtils.decodeResourceSampled(context.getResources(), bgResId, 1, false);
	}

	@Override
	public final Bitmap loadPreview() {
		return LauncherUtils.decodeResourceSampled(context.getResources(), previewResId, 2, true);
	}
	
	@Override
	public final Bitmap loadWallpaper() {
		return LauncherUtils.decodeResourceSampled(context.getResources(), smallResId, 4, true);
	}

	@Override
	public final boolean applyThemeWithHandler(Handler handler) {
		return LauncherUtils.setWallpaperResource(context, bgResId, key, handler);
	}

	public static List listAll(Context context) {
		Resources	res = context.getResources();

		String pkg = res.getResourcePackageName(R.array.wallpapers);
		String[]	ids = res.getStringArray(R.array.wallpapers);

		List	list = new ArrayList(ids.length);

		// An entry needs all three drawables: id foo requires foo, foo_preview and foo_small. If
		// any of them is missing, null is added, so positions still match the array.
		for (String id : ids) {
			int drawableId = res.getIdentifier(id, "drawable", pkg);
			DefaultWallpaper item = null;
			if (drawableId != 0) {
				int previewId = res.getIdentifier(id + "_preview", "drawable", pkg);
				if (previewId != 0) {
					int largeWallpaper = res.getIdentifier(id + "_small", "drawable", pkg);
					if (largeWallpaper != 0) {
						item = new DefaultWallpaper(context, id, drawableId, previewId, largeWallpaper);
					}
				}
			}
			list.add(item);
		}
		return list;
	}
	
	public static void applyDefault(Context context) {
		DefaultWallpaper wallpaper = new DefaultWallpaper(context);
		wallpaper.applyThemeWithHandler((Handler) null);
	}
	
	public static String toDefaultId(String id) {
		return "default-" + id;
	}
}
