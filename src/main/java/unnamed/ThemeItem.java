/*
 * Base class for wallpaper entries. It holds the key, name, summary and a formatted size label,
 * and keeps icon, preview and wallpaper bitmaps in soft references that are reloaded through
 * subclass loaders when they are missing. Static helpers keep the selected wallpaper key in the
 * "CURRENT_THEME_WALLPAPER" preference with an in-memory copy. They also gather visible entries
 * from three sources, sorted newest first, and strip key prefixes to recover a name.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.renrira.launcher.R;

public abstract class ThemeItem {
	/**
	 * In-memory copy of the stored key. Null means it has not been read yet, and changes made to
	 * the preference by anything other than setCurrent are not seen once it is loaded.
	 */
	private static String currentTheme;

	/**
	 * Shared comparator that puts newer timestamps first.
	 */
	private static Comparator sorter = new ThemeItemComparator();
	protected Context context;
	protected String key;
	protected String name;
	protected String summary;
	protected String sizeLabel;
	protected final int width;
	protected final int height;
	private SoftReference thumbRef;
	private SoftReference previewRef;
	private SoftReference wallpaperRef;

	public ThemeItem(Context context, String key, String name, String summary,
			int size) {
		this.context = context;
		this.key = key;
		this.name = name;
		this.summary = summary;
		// The byte count is formatted once, here, and only the label is kept.
		this.sizeLabel = LauncherUtils.formatFileSize((long) size);
		int[] previewSize = context.getResources().getIntArray(
				R.array.wallpaper_preview_size);
		// The first two entries of the preview size array give the target size for cropped
		// previews.
		this.width = previewSize[0];
		this.height = previewSize[1];
		context.getResources().getIntArray(R.array.wallpaper_overview_size);
	}

	public final String getKey() {
		return this.key;
	}

	public final String getName() {
		return this.name;
	}

	public final String getSummary() {
		return this.summary;
	}

	public final String getSizeLabel() {
		return this.sizeLabel;
	}

	public abstract boolean canRemove();

	public abstract void confirmRemove(PreviewActivityHolder holder);

	public abstract boolean applyThemeWithHandler(Handler handler);

	public abstract boolean isApplied();

	public abstract boolean isDownloaded();

	public final Bitmap getIcon() {
		// Reloads when the icon was never loaded, was reclaimed by the garbage collector, or was
		// recycled. If loadIcon returns null, the next call tries again.
		if ((this.thumbRef == null) || (this.thumbRef.get() == null)
				|| (((Bitmap) this.thumbRef.get()).isRecycled()))
			this.thumbRef = new SoftReference(loadIcon());
		return (Bitmap) this.thumbRef.get();
	}

	public final Bitmap getPreview() {
		if ((this.previewRef == null) || (this.previewRef.get() == null)
				|| (((Bitmap) this.previewRef.get()).isRecycled()))
			this.previewRef = new SoftReference(loadPreview());
		return (Bitmap) this.previewRef.get();
	}

	public final Bitmap getWallpaper() {
		if ((this.wallpaperRef == null) || (this.wallpaperRef.get() == null)
				|| (((Bitmap) this.wallpaperRef.get()).isRecycled()))
			this.wallpaperRef = new SoftReference(loadWallpaper());
		return (Bitmap) this.wallpaperRef.get();
	}

	public final boolean applyTheme() {
		// Applies without a handler, so nothing is notified.
		return applyThemeWithHandler((Handler) null);
	}

	protected abstract Bitmap loadIcon();

	protected abstract Bitmap loadPreview();

	protected abstract Bitmap loadWallpaper();

	public abstract long getTimestamp();

	public abstract boolean isVisible();

	public final void recycleBitmaps() {
		// The getters reload each image after this, because recycled or cleared bitmaps fail their
		// checks.
		recycleRef(this.thumbRef);
		recycleRef(this.previewRef);
		recycleRef(this.wallpaperRef);
	}

	private static void recycleRef(SoftReference reference) {
		if ((reference == null) || (reference.get() == null))
			return;
		Bitmap bitmap = (Bitmap) reference.get();
		if (!bitmap.isRecycled())
			bitmap.recycle();
		// After clear, get() returns null, which is the condition the getters use to reload.
		reference.enqueue();
		reference.clear();
	}

	/**
	 * Gathers regular, attached and default wallpapers in that order and drops the invisible ones.
	 * Collections.sort is stable, so entries with equal timestamps keep this source order.
	 */
	public static List listAll(Context context) {
		ArrayList items = new ArrayList();
		Iterator wallpapers = WallpaperTheme
				.listAll(context).iterator();
		Object item;
		while (wallpapers.hasNext()) {
			item = (ThemeItem) wallpapers.next();
			if (((ThemeItem) item).isVisible())
				items.add(item);
		}
		Iterator attachedWallpapers = AttachedWallpaperTheme
				.listAll(context).iterator();
		while (attachedWallpapers.hasNext()) {
			item = (ThemeItem) attachedWallpapers.next();
			if (((ThemeItem) item).isVisible())
				items.add(item);
		}
		Iterator defaultWallpapers = DefaultWallpaper
				.listAll(context).iterator();
		while (defaultWallpapers.hasNext()) {
			item = (ThemeItem) defaultWallpapers.next();
			if (((ThemeItem) item).isVisible())
				items.add(item);
		}
		// The list is sorted newest first by timestamp.
		Collections.sort(items, sorter);
		return items;
	}

	public static void setCurrent(String name, Context con) {
		// The preference is written before the cache. After setCurrent(null), the cache is null
		// again, so the next getCurrent rereads the preference.
		LauncherUtils.setStringPref(con,
				"CURRENT_THEME_WALLPAPER", name);
		currentTheme = name;
	}

	public static String getCurrent(Context con) {
		if (currentTheme == null)
			currentTheme = LauncherUtils.getStringPref(con,
					"CURRENT_THEME_WALLPAPER", "");
		return currentTheme;
	}

	public static boolean hasCurrent(Context context) {
		return !TextUtils.isEmpty(getCurrent(context));
	}

	public static String extractName(String theme) {
		// Only the prefixes "default-", "attached-" and "downloaded-" are recognized. For example,
		// "downloaded-abc" gives "abc", while an empty or unprefixed key gives null.
		if ((!TextUtils.isEmpty(theme))
				&& ((theme.startsWith("default-"))
						|| (theme.startsWith("attached-")) || (theme
						.startsWith("downloaded-"))))
			return theme.substring(1 + theme.indexOf("-"));
		return null;
	}
}
