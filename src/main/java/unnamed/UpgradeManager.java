/*
 * Asks a server whether a newer build of the running package exists, shows dialogs offering it,
 * and starts its download. fetchUpgradeInfo gives parsed details for a 200 reply with a non-empty
 * JSON object, null for a 304, an empty body or an empty object, and throws for any other status.
 * The dialog buttons go to listeners that check storage, record an ignored version or call the
 * caller's listeners. Preferences keep the ignored version code and the last upgrade time, and a
 * static flag marks an upgrade in progress.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import net.renrira.launcher.R;
import net.renrira.launcher.WorkspaceSettingsActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public final class UpgradeManager {
	/**
	 * Set only by beginUpgrade and cleared only by endUpgrade, so each start needs a matching end.
	 */
	private static boolean inProgress = false;

	public static UpgradeInfo fetchUpgradeInfo(Context context) throws Exception {

		try {

			PackageInfo packageInfo = null;
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			String pkgName = packageInfo.packageName;
			int pkgCode = packageInfo.versionCode;
			HttpClient client = LauncherUtils.createHttpClient();
			HttpGet request = null;
			// The request path carries the package name, the version code and the value from
			// AppList2.getImei.
			request = (HttpGet) LauncherUtils.createHttpRequest(context, String
					.format("https://upgrade.launcher.example/versions/%s/%s/upgrade?imei=%s",
							pkgName, pkgCode, AppList2.getImei(context)),
							true, true);
			HttpResponse response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			// Only 200 carries a body worth reading.
			if (statusCode == 200) {
				InputStream in = LauncherUtils.getResponseStream(response);
				StringWriter sw = new StringWriter();
				StreamUtils.copy(in, sw);
				String value = sw.toString();
				// An empty body falls through to return null, just as a 304 does.
				if ((value != null) && (value.length() != 0)) {
					JSONObject json = new JSONObject(value);

					// An empty object "{}" means no offer, so null is returned as well.
					return json.length() > 0 ? fillUpgradeInfo(json)
							: null;
				}
			} else {
				// 304 means no newer version
				if (304 != statusCode) {
					// Any other status, for example 500, becomes an IOException for the caller.
					throw new IOException("Error response status code:"
							+ statusCode);
				}
			}

		} catch (Throwable e) {
			// Checked exceptions such as IOException reach the caller unchanged.
			throw rethrow(e);
		}
		return null;
	}

	private static UpgradeInfo fillUpgradeInfo(JSONObject json) {
		UpgradeInfo info = new UpgradeInfo();
		// A missing versionCode becomes 0, so such an offer carries version code 0.
		info.versionCode = json.optInt("versionCode", 0);
		// optString gives "" for an absent key, so these string fields are never null.
		info.versionName = json.optString("versionName");
		info.url = json.optString("url");
		info.checksum = json.optString("checksum");
		info.releaseNotes = json.optString("releaseNotes");
		info.forceUpgrade = json.optBoolean("forceUpgrade", false);
		// The nested "app" object is optional, and without it appName stays null.
		fillAppInfo(info, json.optJSONObject("app"));
		return info;
	}

	private static void fillAppInfo(UpgradeInfo info, JSONObject value) {
		if (value == null){
			return;
		}
		value.optString("packageName");
		info.appName = value.optString("name");

	}

	public static Dialog createUpgradeDialog(Context con, boolean bool,
			UpgradeInfo info,
			android.content.DialogInterface.OnClickListener listener2,
			android.content.DialogInterface.OnClickListener listener3,
			DownloadListener listener4, PreferenceHolder holder) {
		// No info means no dialog, and the caller gets null.
		if (info == null)
			return null;
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				con);
		ViewGroup root = (ViewGroup) LayoutInflater.from(con)
				.inflate(R.layout.custom_dialog, null);
		builder.setView(root);
		ViewGroup container = (ViewGroup) root
				.findViewById(R.id.dialog_container);
		TextView textView = (TextView) root
				.findViewById(R.id.dialog_text);
		CheckBox checkBox = null;
		// The opt-out box appears only when the caller asks for it and the upgrade is not forced.
		// Otherwise the later button gets a null box and records nothing.
		if ((bool) && (!info.forceUpgrade)) {
			checkBox = new CheckBox(con);
			checkBox.setText(R.string.download_no_checking_this_version);
			container.addView(checkBox);
		}

		// The message is the prefix and the version name, a newline, and then either the release
		// notes with CRLF turned into LF or the default suffix.
		StringBuilder sb = new StringBuilder(
				con.getString(R.string.download_confirm_prefix))
				.append(info.versionName);
		sb.append("\n");
		if ((info.releaseNotes != null) && (info.releaseNotes.length() > 0))
			sb.append(info.releaseNotes.replace("\r\n", "\n"));
		else
			sb.append(con.getString(R.string.download_confirm_suffix));
		textView.setText(sb.toString());
		// Cancelling is routed to listener3 with which == 0, the same listener as the later
		// button.
		builder
				.setTitle(R.string.download_confirm)
				.setCancelable(true)
				.setPositiveButton(
						con.getString(R.string.download_confirm_upgradeNow),
						new StorageCheckClickListener(con, holder, info,
								listener4, null))
				.setNegativeButton(
						con.getString(R.string.download_confirm_seeyoutommorrow),
						new IgnoreVersionClickListener(checkBox, con, info,
								listener3))
				.setOnCancelListener(new CancelListenerAdapter(listener3));
		AlertDialog dialog = builder.create();
		// The dialog is already shown when it is returned, so callers only keep it, for example to
		// dismiss it.
		dialog.show();
		return dialog;
	}

	public static void showRetryDialog(Context con, UpgradeInfo info,
			android.content.DialogInterface.OnClickListener listener2,
			android.content.DialogInterface.OnClickListener listener3,
			DownloadListener listener4, PreferenceHolder holder) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				con);
		if (info == null)
			return;
		StringBuilder message = new StringBuilder(
				con.getString(R.string.download_confirm_prefix))
				.append(info.versionName);
		builder.setMessage(message.append("\n").toString());
		// The dialog that is shown comes from showTwoButtonDialog with the retry text. Its
		// positive button goes through WritableCheckClickListener.
		LauncherUtils.showTwoButtonDialog(con,
				con.getString(R.string.download_confirm),
				con.getString(R.string.download_retry),
				con.getString(R.string.download_confirm_downloadNow),
				new WritableCheckClickListener(con, holder, info, listener4,
						null),
				con.getString(R.string.download_confirm_noDownload),
				new DismissClickListener3(listener3));
	}

	public static void setIgnoredVersion(Context context, int versionCode) {
		LauncherUtils.setIntPref(context, "upgradeIgnoreVersionCode",
				versionCode);
	}

	public static int getIgnoredVersion(Context context) {
		// 0 means no version has been ignored.
		return LauncherUtils.getIntPref(context,
				"upgradeIgnoreVersionCode", 0);
	}

	public static void startDownload(Context con, UpgradeInfo info,
			DownloadListener listener) {
		// With appName "L" and versionName "2.1", the file name is "L2.1.apk". getApkFile builds
		// the same name, so it points at the file this download writes.
		String apName = buildApkName(info);
		File file = LauncherUtils.getUpgradeFile(apName);
		// The notifier gets the offer's url and checksum. Its content activity is set before start
		// so it applies from the first update.
		DownloadNotifier notifier = new DownloadNotifier(con, apName, file,
				info.url, info.checksum, new ResumeGetHelper(), listener);
		notifier.setContentActivity(WorkspaceSettingsActivity.class);
		notifier.start();
	}

	private static String buildApkName(UpgradeInfo info) {
		// The file name joins app name and version name with no separator before ".apk".
		return info.appName + info.versionName + ".apk";
	}

	public static File getApkFile(UpgradeInfo info) {
		return LauncherUtils.getUpgradeFile(buildApkName(info));
	}

	public static void setLastUpgradeTime(Context context, long time) {
		LauncherUtils.setLongPref(context, "lastUpgradeTime", time);
	}

	public static long getLastUpgradeTime(Context context) {
		// 0 means no upgrade time has been recorded yet.
		return LauncherUtils.getLongPref(context, "lastUpgradeTime", 0L);
	}

	public static void beginUpgrade() {
		// Marks an upgrade as started until endUpgrade is called.
		inProgress = true;
	}

	public static void endUpgrade() {
		inProgress = false;
	}

	public static boolean isUpgrading() {
		return inProgress;
	}

	// rethrows checked exceptions unchanged without declaring them
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is erased at run time, so the cast checks nothing and the original Throwable is thrown
		// as it is. The RuntimeException return type only lets callers write "throw rethrow(e)".
		throw (T) thrown;
	}

}
