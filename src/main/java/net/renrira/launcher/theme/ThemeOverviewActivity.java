/*
 * Lists local themes in a tab hosted by LocalThemes, with the current theme placed first, and
 * keeps that list and the sibling wallpaper and icon-background tabs in step after a theme is
 * deleted. onCreate builds the list either at once or, when the stored THEME_VERSION is below 12,
 * through a delayed message to ThemeOverviewHandler. A broadcast receiver is registered for
 * package installs and for the action_theme_apply action. Tapping a theme opens ThemePreview under
 * request 1, and its result either refreshes the tabs or closes this screen and starts the
 * launcher.
 */
package net.renrira.launcher.theme;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.renrira.launcher.R;

import unnamed.LauncherUtils;
import unnamed.LocalTheme;
import unnamed.ThemeBroadcastReceiver;
import unnamed.ThemeInfo;
import unnamed.ThemeListAdapter;
import unnamed.ThemeOverviewHandler;
import unnamed.Theme;
import unnamed.UpdateChecker;

public class ThemeOverviewActivity extends Activity implements View.OnClickListener {
	
	/** list of themes */
	private List themeList = new ArrayList();

	/** list adapter */
	private ThemeListAdapter adapter;

	/** text view of title */
	private TextView titleText;

	/** list view */
	private ListView listView;

	/** has current theme */
	private boolean hasCurrent = false;

	public UpdateChecker themeManager;

	/** progress dialog */
	private ProgressDialog progressDialog = null;

	/** context */
	private Context context;

	/** theme receiver */
	private BroadcastReceiver receiver;

	/**
	 * When set through setNeedsRefresh, the next onStart reloads the list and clears the flag.
	 */
	private boolean needsRefresh = false;

	/** handler */
	private Handler handler = new ThemeOverviewHandler(this);

	public static ProgressDialog setProgressDialog(ThemeOverviewActivity activity, ProgressDialog progressDialog) {
		activity.progressDialog = progressDialog;
		return progressDialog;
	}

	public static Context getContext(ThemeOverviewActivity activity) {
		return activity.context;
	}

	public static boolean setNeedsRefresh(ThemeOverviewActivity activity, boolean value) {
		activity.needsRefresh = true;
		return true;
	}

	public static Handler getHandler(ThemeOverviewActivity activity) {
		return activity.handler;
	}

	public static void initAdapterFor(ThemeOverviewActivity activity) {
		activity.initAdapter();
	}

	public static ProgressDialog getProgressDialog(ThemeOverviewActivity activity) {
		return activity.progressDialog;
	}

	public static ThemeListAdapter getAdapter(ThemeOverviewActivity activity) {
		return activity.adapter;
	}

	public static void refreshSiblingTabsFor(ThemeOverviewActivity activity) {
		activity.refreshSiblingTabs();
	}

	public static List getThemeList(ThemeOverviewActivity activity) {
		return activity.themeList;
	}

	public static boolean hasCurrentTheme(ThemeOverviewActivity activity) {
		return activity.hasCurrent;
	}

	/**
	 * open the online themes screen
	 */
	public static void openOnlineThemes(ThemeOverviewActivity activity) {
		activity.startActivityForResult(new Intent(activity, OnlineThemes.class), 11);
	}

	/**
	 * method for onCreate
	 * 
	 * @param savedInstanceState
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a parent activity this screen was opened on its own rather than as a tab, so it
		// opens LocalThemes instead and finishes. The receiver stays null on this path, which the
		// null check in onDestroy allows for.
		if (getParent() == null) {
			Intent intent = new Intent();
			intent.setClass(this, LocalThemes.class);
			startActivity(intent);
			finish();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.theme_overview_list);
			this.context = this;
			themeManager = new UpdateChecker(this);
			titleText = (TextView) findViewById(R.id.local_theme_list_text);
			listView = (ListView) findViewById(R.id.local_theme_list_listview);
			titleText.setText(R.string.theme_applying_theme_title);
			Theme.createDirectories();
			int version = LauncherUtils
					.getIntPref(this, "THEME_VERSION", 0);
			if (version < 12) {
				// Message 1 goes out after 500 ms in place of building the adapter now. listView
				// has already been found on both paths.
				handler.sendEmptyMessageDelayed(1, 500);
			} else {
				initAdapter();
			}

			if (receiver == null) {
				receiver = new ThemeBroadcastReceiver(this);
			}
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			// ACTION_PACKAGE_ADDED broadcasts carry a package: data URI, so the filter needs this
			// scheme to match them.
			filter.addDataScheme("package");
			registerReceiver(receiver, filter);

			// The same receiver is registered a second time for this action, and the single
			// unregisterReceiver call in onDestroy removes both registrations.
			filter = new IntentFilter("action_theme_apply");
			registerReceiver(receiver, filter);

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (needsRefresh) {
			refresh();
			needsRefresh = false;
		}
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

	public void onDestroy() {
		super.onDestroy();
		// Each loaded theme is recycled before the list is cleared and dropped.
		if (themeList != null) {
			Iterator iterator = themeList.iterator();
			while (iterator.hasNext()) {
				Theme theme = (Theme) iterator.next();
				if (theme != null) {
					theme.recycle();
				}
			}
			themeList.clear();
		}

		themeList = null;

		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * init list adapter
	 */
	private void initAdapter() {
		loadThemes();
		adapter = new ThemeListAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * load downloaded themes
	 */
	private void loadThemes() {
		// Rebuilds themeList in place: installed themes from ThemeInfo come first, then the
		// LocalTheme entries, and each current theme is pushed to the front. Index 0 holds the
		// current theme, or a null slot when there is none, and index 1 is always null. Example:
		// paid [A, B current] and local [C] give [B, A, C] and then [B, null, A, C]. With no
		// current theme the result is [null, null, A, B, C].
		hasCurrent = false;
		themeList.clear();
		List packageList = LocalTheme.loadAll(this);
		List paidList = ThemeInfo.listInstalled(this);

		Theme theme;
		int i;
		int paidSize = paidList.size();
		for (i = 0; i < paidSize; i++) {
			theme = (Theme) paidList.get(i);
			if (theme.isCurrent()) {
				themeList.add(0, theme);
				hasCurrent = true;
			} else {
				themeList.add(theme);
			}
		}

		int size = packageList.size();
		if (!packageList.isEmpty()) {
			for (i = 0; i < size; i++) {
				theme = (Theme) packageList.get(i);
				if (theme.isCurrent()) {
					themeList.add(0, theme);
					hasCurrent = true;
				} else {
					themeList.add(theme);
				}
			}
		}

		if (!hasCurrent) {
			themeList.add(0, null);
		}

		themeList.add(1, null);
	}

	public final void refresh() {
		// Reloads into the same themeList object rather than a new one, then tells the adapter
		// that the data changed.
		loadThemes();
		adapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		// Only views tagged with a Theme open the preview. The theme goes into the intent as a
		// parcelable under "theme", where ThemePreview reads it back.
		if (v.getTag() instanceof Theme) {
			Intent intent = new Intent(this, ThemePreview.class);
			intent.putExtra("theme", (Theme) v.getTag());
			startActivityForResult(intent, 1);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (data != null) {
				if (data.getBooleanExtra("theme_deleted", false)) {
					refreshSiblingTabs();
				} else if (data.getBooleanExtra("theme_applied", false)) {
					// When the theme was applied, this tab's activity finishes and the launcher is
					// started with 4.
					finish();
					LauncherUtils.startLauncher(this,
							Integer.valueOf(4));
				}
			}
		}

		// returned from the online themes screen
		if (requestCode == 11) {
			// Back from the online screen: the update count for type 1 is stored in the adapter as
			// text, and message 3 is then sent to the handler.
			ThemeListAdapter.setOnlineCount(adapter, String.valueOf(themeManager.getUpdateCount(
					1, this)));
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * refresh tabs
	 */
	private void refreshSiblingTabs() {
		refresh();
		// The parent must be a LocalThemes. Sibling tabs are looked up by activity id, which is
		// the text of their title string resources; a tab that does not exist yet returns null and
		// is skipped.
		LocalThemes localThemes = (LocalThemes) getParent();
		LocalActivityManager manager = localThemes.getLocalActivityManager();

		WallpaperOverviewActivity wallpaperOverviewActivity = (WallpaperOverviewActivity) manager
				.getActivity(getResources().getString(
						R.string.theme_wallpaper_title));
		if (wallpaperOverviewActivity != null) {
			wallpaperOverviewActivity.refresh();
		}

		IconBgOverviewActivity iconBgOverviewActivity = (IconBgOverviewActivity) manager
				.getActivity(getResources().getString(R.string.theme_icon_bg));
		if (iconBgOverviewActivity != null) {
			iconBgOverviewActivity.refresh();
		}
	}
}
