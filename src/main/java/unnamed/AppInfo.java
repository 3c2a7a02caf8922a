/*
 * Holds an installed package's identity, code size, label and version codes, and marks which
 * packages the market reports a newer build for. parseUpdateResponse walks the server's "data"
 * array in step with the installed-app list: entry i is checked only against list element i, and
 * is skipped when its "apkid" differs from that element's package name. hasUpdate is set only when
 * both version codes are known and the remote one is strictly greater.
 */
package unnamed;

import android.content.pm.PackageInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfo
{
	public String packageName;
	public long codeSize;
	public CharSequence name;
	private String versionName;
	/** The market has a newer version. */
	public boolean hasUpdate;
	/**
	 * -1 means the code is unknown, and parseUpdateResponse treats -1 on either side as no update.
	 */
	private int versionCode = -1;
	private int latestVersionCode = -1;

	public AppInfo(PackageInfo pkgInfo)
	{
		versionCode = pkgInfo.versionCode;
		packageName = pkgInfo.applicationInfo.packageName;
		versionName = pkgInfo.versionName;
		int icon = pkgInfo.applicationInfo.icon;
	}

	public static void parseUpdateResponse(String response, List<AppInfo> installedApps)
			throws JSONException
	{
		JSONObject json = new JSONObject(response);

		// An "errno" that does not parse falls back to 0, so it counts as success.
		int errno = LauncherUtils.parseIntOrDefault(json.getString("errno"), 0);
		if (errno != 0)
		{
			throw new JSONException("Server error, code: " + errno);
		}

		JSONArray array = json.getJSONArray("data");
		// The array must be ordered like installedApps and be no longer than it, since entry i is
		// matched only against list element i.
		for (int i = 0; i < array.length(); ++i)
		{
			JSONObject item = array.getJSONObject(i);

			String apkId = item.getString("apkid");

			AppInfo info = (AppInfo) installedApps.get(i);
			if (!apkId.equals(((AppInfo) installedApps.get(i)).packageName))
				continue;

			int id = LauncherUtils.parseIntOrDefault(item.getString("id"), -1);

			String versionName = item.getString("version_name");

			info.latestVersionCode = LauncherUtils.parseIntOrDefault(
					item.getString("version_code"), -1);

			long size = LauncherUtils.parseLongOrZero(item.getString("size"), 0);

			String downloadUrl = item.getString("down_url");

			if ((info.latestVersionCode == -1) || (info.versionCode == -1))
				continue;
			// Example: installed code 12 and remote 13 sets hasUpdate; remote 12 leaves it as it
			// was.
			if (info.latestVersionCode <= info.versionCode)
				continue;
			info.hasUpdate = true;
		}
	}

	/** Name and version, as the local apps' lists show it. */
	@Override
	public String toString()
	{
		return name + " " + versionName;
	}
}
