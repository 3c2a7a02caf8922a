/*
 * Icon background themes downloaded under downloadDir, stored in one of two layouts: a folder
 * holding a data subfolder and info.json, or flat files id.icon_bg.png and id.icon_fg.png with
 * info files under infos. extractIconBg unpacks a zip into the flat layout, and listAll scans the
 * directory into entries. The constructor resolves the image paths, title and timestamp for one
 * entry. Removal goes through a confirm dialog whose DeleteIconBgListener deletes the files and
 * refreshes the callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import net.renrira.launcher.R;

public final class DownloadedIconBg extends BaseIconTheme {

	/**
	 * Ends with a slash, so flat paths are built by plain string concatenation.
	 */
	public static final String downloadDir = LauncherUtils.getLauncherPath("icon_bg") + "/download/";
	
	/**
	 * Holds the entry's own folder when isFolder is set, otherwise downloadDir itself.
	 * DeleteIconBgListener reads these package-private fields directly.
	 */
	String dir;
	String bgId;
	String bgPath;
	String fgPath;
	boolean isFolder;
	
	public DownloadedIconBg(Context context, String id, boolean isFolder) {
		super(context, "downloaded-" + id, null);
		this.bgId = id;
		this.isFolder = isFolder;
		// Folder paths default to data/icon_bg.png and data/icon_fg.png. Any data file whose name
		// starts with icon_bg or icon_fg then replaces the default, and with several matches the
		// last one listed wins.
		if (this.isFolder) {
			dir = downloadDir + id;
			bgPath = dir + "/data/icon_bg.png";
			fgPath = dir + "/data/icon_fg.png";
			File f = new File(dir, "data");
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.getName().startsWith("icon_bg")) {
							bgPath = file.getPath();
						}
						if (file.getName().startsWith("icon_fg")) {
							fgPath = file.getPath();
						}
					}
				}
			}
		} else {
			dir = downloadDir;
			bgPath = dir + id + ".icon_bg.png";
			fgPath = dir + id + ".icon_fg.png";
		}
		
		// The info file is info.json for folders and infos/id.info.json for flat entries; the
		// locale-suffixed variant is tried first.
		String infoPath = "info.json";
		if (!isFolder) {
			infoPath = "infos/" + id + ".info.json";
		}
		// A missing or malformed info file leaves the title null, as passed to the superclass, and
		// leaves lastModified unset; JSON and IO errors are only logged.
		try {
			File file = new File(dir, infoPath + "." + LauncherUtils.getLocaleString(context));
			if (file.exists()) {
				parseName(FileUtils2.readString(file));
				// The timestamp comes from the background image file, not from the info file.
				loadLastModified(this.bgPath);
			} else {
				file = new File(dir, infoPath);
				if (file.exists()) {
					parseName(FileUtils2.readString(file));
					loadLastModified(this.bgPath);
				}
			}
		} catch (Exception e) {
			Log.e("Launcher.IconBg",
					"Failed to get the info for the downloaded icon bg: " + id,
					e);
		}
	}

	private void loadLastModified(String path) {
		File f = new File(path);
		if (f.exists()) {
			this.lastModified = f.lastModified();
		}
	}

	private void parseName(String json) throws JSONException {
		JSONObject jsonObj = new JSONObject(json);
		title = jsonObj.getString("name");
	}

	@Override
	public final boolean isRemovable() {
		// The active background cannot be removed.
		return !isCurrent();
	}

	@Override
	public final void remove(PreviewCallback callback) {
		DeleteIconBgListener listener = new DeleteIconBgListener(this, callback);
		LauncherUtils.showTwoButtonDialog(context,
				context.getString(R.string.theme_icon_bg_remove),
				context.getString(R.string.theme_confirm_remove),
				context.getString(R.string.theme_ok), listener,
				context.getString(R.string.theme_cancel), listener);
	}

	@Override
	public final boolean isCurrent() {
		return getCurrent(context).equals(key);
	}

	@Override
	public final boolean isDownloaded() {
		boolean downloaded = false;
		// A folder counts as downloaded while it exists; a flat entry counts while at least one of
		// its two images exists.
		if (this.isFolder) {
			downloaded = new File(this.dir).exists();
		} else {
			downloaded = new File(this.bgPath).exists() || new File(this.fgPath).exists();
		}
		return downloaded;
	}

	@Override
	public final Bitmap createPreview() {
		// Both images are scaled to iconSize by iconSize.
		return LauncherUtils.scaleFileBitmap(this.bgPath, iconSize, iconSize);
	}

	@Override
	public final Bitmap createOverview() {
		return LauncherUtils.scaleFileBitmap(this.fgPath, iconSize, iconSize);
	}


	@Override
	public final InputStream openIconBgStream() throws FileNotFoundException {
		File f = new File(this.bgPath);
		InputStream is = null;
		if (f.exists()) {
			is = new FileInputStream(f);
		}
		return is;
	}

	@Override
	public final InputStream openIconFgStream() throws FileNotFoundException {
		File f = new File(this.fgPath);
		InputStream is = null;
		if (f.exists()) {
			is = new FileInputStream(f);
		}
		return is;
	}

	public static List listAll(Context context) {
		List list = new ArrayList();
		File dir = new File(downloadDir);

		// Folders other than "infos" become entries. Validity checks for data images whose
		// names start with icon_bg or icon_fg.
		if (dir.isDirectory()) {
			File files[] = dir.listFiles();
			Set set = new HashSet();
			// Flat entries are deduplicated through the set of ids already added, so
			// foo.icon_bg.png and foo.icon_fg.png together yield a single entry foo.
			for (File file : files) {
				if (file.isDirectory()) {
					if (!file.getName().equals("infos")) {
						String path = file.getPath();
						file = new File(path);
						boolean valid = true;
						// A folder without icon images is removed in the background
						if (!hasIconImage(file)) {
							valid = false;
							// The folder is deleted on a new thread, and the scan goes on without
							// waiting for it.
							Thread t = new Thread(new DeleteDirTask(file));
							t.start();
						}
						if (valid) {
							list.add(new DownloadedIconBg(context, file
									.getName(), true));
						}
					}
				} else {
					String fileName = file.getName();
					if (fileName.endsWith(".icon_bg.png")) {
						int end = fileName.lastIndexOf(".icon_bg.png");
						fileName = fileName.substring(0, end);
					} else if (fileName.endsWith(".icon_fg.png")) {
						int end = fileName.lastIndexOf(".icon_fg.png");
						fileName = fileName.substring(0, end);
					} else {
						fileName = null;
					}
					if (fileName != null && !set.contains(fileName)) {
						list.add(new DownloadedIconBg(context, fileName, false));
						set.add(fileName);
					}
				}
			}
		} else {
			// A file sitting where the directory should be is deleted and replaced by an empty
			// directory.
			if (dir.exists()) {
				FileUtils2.delete(dir);
				dir.mkdirs();
			}
		}
		return list;
	}

	@Override
	protected final long getTime() {
		return this.lastModified;
	}
	
	/**
	 * Writes a zip into the flat layout under downloadDir. Entries starting with info.json go to
	 * infos/folderId. plus the entry name, and data/ entries ending in icon_bg.png or icon_fg.png
	 * become folderId.icon_bg.png or folderId.icon_fg.png; all other entries are skipped. Example:
	 * entry info.json.en for folderId 42 lands at infos/42.info.json.en.
	 */
	public static void extractIconBg(String zipPath, String folderId) throws IOException {
		String infoEntryPrefix = "info.json";
		String dataEntryPrefix = "data/";
		String bgFile = "icon_bg.png";
		String fgFile = "icon_fg.png";

		ZipInputStream zipInputStream = null;
		try {
			zipInputStream = new ZipInputStream(new FileInputStream(zipPath));

			for (ZipEntry ze; (ze = zipInputStream.getNextEntry()) != null;) {
				String name = ze.getName();
				String path = null;
				if (name.startsWith(infoEntryPrefix)) {
					path = "infos/" + folderId + "." + name;
				} else if (name.startsWith(dataEntryPrefix)) {
					if (name.endsWith(bgFile)) {
						path = folderId + ".icon_bg.png";
					} else if (name.endsWith(fgFile)) {
						path = folderId + ".icon_fg.png";
					}
				}

				if (path != null) {
					File f = new File(downloadDir, path);
					// Skips any entry whose canonical target falls outside downloadDir, for
					// example when folderId contains ../ segments.
					if (!isInsideDir(new File(downloadDir), f)) {
						continue;
					}
					if (!f.getParentFile().exists()) {
						f.getParentFile().mkdirs();
					}
					// Copies the current entry's bytes from the zip stream; the next getNextEntry
					// call then moves to the following entry.
					FileUtils2.copyToFile(zipInputStream, f);
				}
			}
		} finally {
			StreamUtils.closeQuietly(zipInputStream);
		}
	}

	private static boolean isInsideDir(File base, File f) throws IOException {
		// The trailing separator keeps a sibling such as download2 from matching the prefix
		// download.
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return f.getCanonicalPath().startsWith(basePath);
	}

	private static boolean hasIconImage(File folder) {
		// Returns false when data is missing or cannot be listed, since listFiles then returns
		// null.
		File[] files = new File(folder, "data").listFiles();
		if (files != null) {
			for (File f : files) {
				String n = f.getName();
				if (n.startsWith("icon_bg") || n.startsWith("icon_fg")) {
					return true;
				}
			}
		}
		return false;
	}
}
