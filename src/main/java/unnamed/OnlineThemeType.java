package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.IconBgOverviewActivity;
import net.renrira.launcher.theme.WallpaperOverviewActivity;

/**
 * The five kinds of item the online store offers. Each has its store page and its download folder,
 * where an item is saved under its package name: an APK for themes, screen locks and clock skins,
 * a zip (info.json and data/) for wallpapers and icon backgrounds, which installing unpacks beside
 * it (name.png, name.icon_bg.png...) and then deletes.
 */
public enum OnlineThemeType {
	THEME("themes", Theme.downloadDir, true, R.string.theme_online_theme_downloadfailed_message,
			R.string.theme_applying_theme_title, R.string.theme_applying_theme_message),
	WALLPAPER("wallpapers", WallpaperTheme.wallpaperDir, false, R.string.theme_online_wallpaper_downloadfailed_message,
			R.string.theme_applying_wallpaper_title, R.string.theme_applying_wallpaper_message),
	ICON_BG("iconbgs", DownloadedIconBg.downloadDir, false, R.string.theme_online_icon_bg_downloadfailed_message,
			R.string.theme_applying_icon_bg_title, R.string.theme_applying_icon_bg_message),
	SCREENLOCK("screenlocks", ScreenLockTheme.downloadDir, true, R.string.theme_online_screenlock_downloadfailed_message,
			R.string.theme_applying_screenlock_title, R.string.theme_applying_screenlock_message),
	CLOCKWEATHER_SKIN("clockweather_skins", InstalledClockWeatherSkin.downloadDir, true,
			R.string.theme_online_clockweather_skin_downloadfailed_message,
			R.string.theme_applying_clockweather_skin_title, R.string.theme_applying_clockweather_skin_message);

	/** The store page of this kind. */
	public final String defaultUrl;
	private final String downloadDir;
	private final boolean apk;
	private final int messageRes;
	private final int applyingTitleRes;
	private final int applyingMessageRes;

	OnlineThemeType(String path, String downloadDir, boolean apk, int messageRes, int applyingTitleRes,
			int applyingMessageRes) {
		this.defaultUrl = "http://theme.launcher.example/store/" + path;
		this.downloadDir = downloadDir;
		this.apk = apk;
		this.messageRes = messageRes;
		this.applyingTitleRes = applyingTitleRes;
		this.applyingMessageRes = applyingMessageRes;
	}

	/** Title of the "download failed" dialog. */
	public int getTitleRes() {
		return R.string.theme_online_downloadfailed_title;
	}

	public int getMessageRes() {
		return messageRes;
	}

	/** Title of the progress dialog shown while an item is applied. */
	public String getTitle(Context context) {
		return context.getString(applyingTitleRes);
	}

	public String getMessage(Context context) {
		return context.getString(applyingMessageRes);
	}

	public File getDownloadFile(String name) {
		File dir = new File(downloadDir);
		dir.mkdirs();
		return new File(dir, name);
	}

	/** Whether the item was downloaded (the APK or zip, or what the zip was unpacked into). */
	public boolean isDownloaded(String packageName) {
		return new File(downloadDir, packageName).exists() || (!apk && isUnpacked(packageName));
	}

	public boolean isInstalled(Context context, String packageName) {
		if (apk)
			return LauncherUtils.isPackageInstalled(context, packageName);
		return isUnpacked(packageName);
	}

	private boolean isUnpacked(String name) {
		if (this == WALLPAPER)
			return new File(downloadDir, name + ".png").exists() || new File(downloadDir, name + ".jpg").exists();
		return new File(downloadDir, name + ".icon_bg.png").exists() || new File(downloadDir, name + ".icon_fg.png").exists();
	}

	public boolean hasUpdate(Context context, String packageName, int version) {
		return apk && LauncherUtils.getPackageVersionCode(context, packageName) < version;
	}

	public boolean isInUse(Context context, String packageName) {
		switch (this) {
			case THEME:
				return Theme.isThemeActive(context, packageName);
			case WALLPAPER:
				return ("downloaded-" + packageName).equals(ThemeItem.getCurrent(context));
			case ICON_BG:
				return ("downloaded-" + packageName).equals(BaseIconTheme.getCurrent(context));
			case SCREENLOCK:
				return packageName.equals(ScreenLock.getCurrentId(context));
			default:
				return ClockWeatherSkin2.isSelectedId(packageName);
		}
	}

	/**
	 * A downloaded APK can't replace an installed package of a higher version: that one must be
	 * uninstalled first.
	 */
	public boolean needsUninstall(Context context, String packageName) {
		if (!apk || !LauncherUtils.isPackageInstalled(context, packageName))
			return false;
		PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(
				new File(downloadDir, packageName).getPath(), 0);
		return archive == null || archive.versionCode < LauncherUtils.getPackageVersionCode(context, packageName);
	}

	/**
	 * Installs a downloaded item: an APK goes to the package installer, a zip is unpacked into its
	 * folder and the overview of its kind is told.
	 */
	public void installPackage(Activity activity, String packageName) {
		File file = new File(downloadDir, packageName);
		if (apk) {
			LauncherUtils.installApk(activity, file);
			return;
		}
		if (file.isFile()) {
			try {
				if (this == WALLPAPER)
					WallpaperTheme.unzipWallpaper(file.getPath(), packageName);
				else
					DownloadedIconBg.extractIconBg(file.getPath(), packageName);
			} catch (IOException e) {
				Log.e("Launcher.OnlineThemeType", "Failed to unpack " + file, e);
				return;
			} finally {
				FileUtils2.delete(file);
			}
		}
		String action = this == WALLPAPER ? WallpaperOverviewActivity.downloadDoneAction
				: IconBgOverviewActivity.downloadDoneAction;
		activity.sendBroadcast(new Intent(action).setPackage(activity.getPackageName()));
	}

	/**
	 * Applies an installed item off the UI thread, then sends message 10 to the handler with arg1
	 * 1 when it was applied.
	 */
	public void applyTheme(final Context context, final String packageName, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				boolean applied;
				switch (OnlineThemeType.this) {
					case THEME:
						Theme.applyTheme(context, packageName, null, false);
						applied = true;
						break;
					case WALLPAPER:
						applied = new WallpaperTheme(context, packageName, false).applyTheme();
						break;
					case ICON_BG:
						applied = new DownloadedIconBg(context, packageName, false).applyTheme((Handler) null);
						break;
					case SCREENLOCK:
						applied = new ScreenLockTheme(context, packageName).apply(null);
						break;
					default:
						applied = ClockWeatherSkin2.applySkin(context, packageName, null);
						break;
				}
				Message msg = handler.obtainMessage(10);
				msg.arg1 = applied ? 1 : 0;
				handler.sendMessage(msg);
			}
		}.start();
	}
}
