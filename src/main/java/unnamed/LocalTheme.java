/*
 * Full themes unpacked under themeDataDir/overall, one folder per theme id. extractDefaultTheme
 * unzips the bundled theme.zip asset into themeDataDir, loadAll turns each folder under overall
 * into a LocalTheme, and applyFirst applies the first of them. Each theme reads its metadata from
 * a possibly localized info.json and its images from its preview subfolder. Its wallpaper and icon
 * theme are always the built-in defaults.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public final class LocalTheme extends Theme {

	private static String themesDir = new StringBuilder().append(themeDataDir).append(
			"/overall").toString();

	/**
	 * Built from id in its initializer; loadMetadata rebuilds it, so that method does not depend
	 * on this initializer having run.
	 */
	private String currentDir = new StringBuilder()
			.append(themesDir).append("/").append(id).toString();

	public static final Parcelable.Creator CREATOR = new LocalThemeCreator();

	public LocalTheme(Context context, String id) {
		super(context, id);
	}

	public LocalTheme(Parcel parcel) {
		super(parcel);
	}

	@Override
	protected final void loadMetadata() throws IOException, JSONException {
		apkPath = null;
		timestamp = 0;
		currentDir = new StringBuilder().append(themesDir).append("/")
				.append(id).toString();
		// Prefers info.json.<locale> and falls back to info.json. If neither exists, apkPath
		// stays null and timestamp stays 0.
		File infoFile = new File(this.currentDir, new StringBuilder().append(
				"info.json.").append(LauncherUtils.getLocaleString(context)).toString());
		if (infoFile.exists())
			parseInfo(FileUtils2.readString(infoFile));
		else {
			infoFile = new File(this.currentDir, "info.json");
			if (infoFile.exists())
				parseInfo(FileUtils2.readString(infoFile));
		}
	}

	@Override
	public final Bitmap createPreview() {
		// Looks for overview.jpg first, then overview.png; any failure is logged and the result is
		// null.
		try {
			String previewDir = getPreviewDir();
			if (previewDir != null) {
				File previewFile = new File(previewDir, "overview.jpg");
				if (previewFile.exists()) {
					// The image is scaled to previewWidth by previewHeight.
					return LauncherUtils.decodeFileScaled(previewFile, previewWidth,
							previewHeight, true);
				} else {
					previewFile = new File(previewDir, "overview.png");
					if (previewFile.exists())
						return LauncherUtils.decodeFileScaled(previewFile, previewWidth,
								previewHeight, true);
				}
			}
		} catch (Exception error) {
			Log.e("Launcher.Theme",	"Get overview image failed.", error);
		}
		return null;
	}

	@Override
	public final List getPreviewPaths() {
		try {
			String previewDir = getPreviewDir();
			if (previewDir != null) {
				File dir = new File(previewDir);
				File files[] = dir.listFiles();
				// Keeps files whose names start with preview, sorted by path string, so preview1
				// comes before preview2 but preview10 also comes before preview2.
				if (files != null && files.length != 0) {
					ArrayList list = new ArrayList();
					for (int i = 0; i < files.length; i++) {
						File file = files[i];
						if (file.getName().startsWith("preview"))
							list.add(file.getPath());
					}
					Collections.sort(list);
					return ((List) (list));
				}
			}
		} catch (Exception error) {
			Log.e("Launcher.Theme",	"Get preview image list failed.", error);
		}
		// An empty or missing folder, or any failure, yields the immutable empty list.
		return Collections.emptyList();
	}

	@Override
	public final ThemeItem getWallpaper() {
		// Every local theme returns new default wallpaper and icon background objects, not
		// theme-specific ones.
		return new DefaultWallpaper(context);
	}

	@Override
	public final BaseIconTheme getIconTheme() {
		return new BuiltInIconBg(context);
	}

	private String getPreviewDir() {
		File previewDir = new File(currentDir, "preview");
		return previewDir.getPath();
	}

	/**
	 * Failures while creating the directory, opening the asset or extracting are logged and
	 * swallowed, so the caller gets no signal.
	 */
	public static void extractDefaultTheme(Context context) {
		AssetManager assets = context.getAssets();
		try {
			FileUtils2.prepareDirectory(new File(themeDataDir));
			InputStream is = null;
			try {
				is = assets.open("theme.zip");
				LauncherUtils.extractZipStream(is, themeDataDir);
			} finally {
				StreamUtils.closeQuietly(is);
			}
		} catch (Exception error) {
			Log.e("Launcher.Theme","Extract default theme failed.", error);
		}
	}

	public static void applyFirst(Context context) {
		List list = loadAll(context);
		if (list != null && !list.isEmpty()) {
			Theme theme = (Theme) list.get(0);
			// The first theme is whichever folder listFiles returned first, and File.listFiles
			// makes no ordering guarantee.
			theme.apply(true);
		}
	}

	public static List loadAll(Context ctx) {
		File dir = new File(themesDir);
		File files[] = dir.listFiles();
		// A missing or unreadable overall directory gives the immutable empty list; plain files
		// inside it are ignored.
		if (files == null)
			return Collections.emptyList();

		List list = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isDirectory())
				list.add(new LocalTheme(ctx, f.getName()));
		}
		return list;
	}
}
