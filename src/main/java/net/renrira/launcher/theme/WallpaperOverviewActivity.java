/*
 * Wallpaper tab that lists wallpapers from ThemeItem with the one in use moved first, opens
 * WallpaperPreviewActivity for a tapped entry, and offers the system wallpaper chooser. Each
 * reload frees the previous items' bitmaps before listing again, and onDestroy frees them for
 * good. A receiver is registered for the download-done action and for system wallpaper changes.
 * Results from the preview, the online screen and the chooser are told apart by request codes 1,
 * 11 and 10.
 */
package net.renrira.launcher.theme;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import net.renrira.launcher.R;

import unnamed.LauncherUtils;
import unnamed.OnlineThemeType;
import unnamed.ThemeItem;
import unnamed.UpdateChecker;
import unnamed.WallpaperListAdapter;
import unnamed.WallpaperOverviewHandler;
import unnamed.WallpaperOverviewReceiver;

public class WallpaperOverviewActivity extends Activity implements View.OnClickListener {

	private List wallpapers;

	private WallpaperListAdapter adapter;

	/**
	 * Action name matched by the receiver's filter, alongside ACTION_WALLPAPER_CHANGED.
	 */
	public static String downloadDoneAction = "wallpaper_download_done";

	private ListView listView;

	private LayoutInflater inflater;

	private boolean needsRefresh;

	public UpdateChecker themeManager;

	private TextView localEntry;

	private IntentFilter filter;

	private BroadcastReceiver receiver;

	private boolean hasWallpaperInUse = false;

	private Handler handler = new WallpaperOverviewHandler(this);

	public static WallpaperListAdapter getAdapter(WallpaperOverviewActivity activity) {
		return activity.adapter;
	}

	public static boolean setNeedsRefresh(WallpaperOverviewActivity activity, boolean value) {
		activity.needsRefresh = true;
		return true;
	}

	public static List getWallpapers(WallpaperOverviewActivity activity) {
		return activity.wallpapers;
	}

	public static LayoutInflater getInflater(WallpaperOverviewActivity activity) {
		return activity.inflater;
	}

	public static boolean isWallpaperInUse(WallpaperOverviewActivity activity) {
		return activity.hasWallpaperInUse;
	}

	/**
	 * open the online screen on the wallpaper page
	 */
	public static void openOnlineWallpapers(WallpaperOverviewActivity activity) {
		Intent intent = new Intent(activity, OnlineThemes.class);
		intent.putExtra("EXTRA_DEFAULT_URL_KEY", OnlineThemeType.WALLPAPER);
		activity.startActivityForResult(intent, 11);
	}

	public static Handler getHandler(WallpaperOverviewActivity activity) {
		return activity.handler;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_wallpaper_list);
		themeManager = new UpdateChecker(this.getApplicationContext());
		loadWallpapers();
		inflater = LayoutInflater.from(this);
		adapter = new WallpaperListAdapter(this);
		listView = (ListView) findViewById(R.id.wallpaper_listview);
		listView.setAdapter(adapter);
		localEntry = (TextView) findViewById(R.id.local_wallpaper_entry);
		localEntry.setOnClickListener(this);
		if (receiver == null) {
			receiver = new WallpaperOverviewReceiver(WallpaperOverviewActivity.this);
		}
		if (filter == null) {
			filter = new IntentFilter(downloadDoneAction);
			filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
		}
		try {
			registerReceiver(receiver, filter);
		} catch (Exception e) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		releaseWallpapers();
	}

	/**
	 * release wallpapers.
	 */
	private void releaseWallpapers() {
		// The null check allows repeated calls, since each call drops the list after clearing it.
		if (wallpapers != null) {
			for (int i = 0; i < wallpapers.size(); i++) {
				ThemeItem theme = (ThemeItem) wallpapers.get(i);
				if (theme != null) {
					theme.recycleBitmaps();
				}
			}
			wallpapers.clear();
			wallpapers = null;
		}
	}

	public final void refresh() {
		loadWallpapers();
		adapter.notifyDataSetChanged();
	}

	/**
	 * methods for load wallpapers
	 */
	private void loadWallpapers() {
		// Lists the wallpapers afresh, then moves the first applied one to index 0. Removing from
		// the list inside the iterator loop works only because the loop breaks right after and
		// never uses the iterator again. Index 0 is a null slot when no wallpaper is applied, and
		// index 1 is always null. Example: [A, B applied, C] becomes [B, null, A, C]; with none
		// applied the result is [null, null, A, B, C].
		hasWallpaperInUse = false;
		releaseWallpapers();
		wallpapers = ThemeItem.listAll(this);
		Iterator iterator = wallpapers.iterator();
		while (iterator.hasNext()) {
			ThemeItem theme = (ThemeItem) iterator.next();
			if (theme.isApplied()) {
				wallpapers.remove(theme);
				wallpapers.add(0, theme);
				hasWallpaperInUse = true;
				break;
			}
		}
		if (hasWallpaperInUse == false) {
			wallpapers.add(0, null);
		}
		wallpapers.add(1, null);
	}

	public void onClick(View v) {
		// The tag decides the action: a ThemeItem is previewed by its key, and a String tag is
		// itself the wallpaper id. The chooser opens only when the tag is neither and the view is
		// the local entry.
		if (v.getTag() instanceof ThemeItem) {
			ThemeItem theme = (ThemeItem) v.getTag();
			openPreview(0, theme.getKey());
		} else if (v.getTag() instanceof String) {
			String wallpaperId = (String) v.getTag();
			openPreview(0, wallpaperId);
		} else if (v.getId() == R.id.local_wallpaper_entry) {
			Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
			intent = Intent.createChooser(intent, getText(R.string.chooser_wallpaper));
			// needsRefresh is cleared before the chooser opens, so only a setNeedsRefresh call
			// made while the chooser is open makes request 10 restart the launcher.
			needsRefresh = false;
			startActivityForResult(intent, 10);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
				if (data.getBooleanExtra("wallpaper_deleted", false)) {
					/*
					 * if the deleted wallpaper was attached to a theme, the
					 * icon and theme overview activities are refreshed too.
					 */
					if (data.getBooleanExtra("attached_wallpaper_deleted", false)) {
						refresh();
						LocalThemes localThemes = (LocalThemes) getParent();
						LocalActivityManager localActivityManager = localThemes
								.getLocalActivityManager();
						IconBgOverviewActivity iconThemeOverviewActivity = (IconBgOverviewActivity) localActivityManager
								.getActivity(getResources().getString(R.string.theme_icon_bg));
						if (iconThemeOverviewActivity != null) {
							iconThemeOverviewActivity.refresh();
						}
						ThemeOverviewActivity themeOverviewActivity = (ThemeOverviewActivity) localActivityManager
								.getActivity(getResources().getString(
										R.string.menu_change_theme));
						if (themeOverviewActivity != null) {
							themeOverviewActivity.refresh();
						}
					} else {
						refresh();
					}
				} else if (data.getBooleanExtra("wallpaper_applied", false)) {
					finish();
					// Unlike the theme tab, the launcher is started here with null.
					LauncherUtils.startLauncher(this, null);
				}
			}
			break;
		case 11:
			// Back from the online screen: the update count for type 2 is stored in the adapter as
			// text, and message 1 is then sent to the handler.
			WallpaperListAdapter.setOnlineNum(adapter, String.valueOf(themeManager.getUpdateCount(2,
					this)));
			handler.sendEmptyMessage(1);
			break;
		case 10:
			if (needsRefresh) {
				finish();
				LauncherUtils.startLauncher(this, null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both shown callers pass 0 as the flag. The preview is also told whether a wallpaper is in
	 * use, and its result comes back under request 1.
	 */
	private void openPreview(int flag, String key) {
		Intent intent = new Intent(this, WallpaperPreviewActivity.class);
		intent.putExtra("start_preview_mode", flag);
		intent.putExtra("WallpaperCurrentId", key);
		intent.putExtra("has_wallpaper_in_using", hasWallpaperInUse);
		startActivityForResult(intent, 1);
	}
}
