/*
 * Shows the installed icon backgrounds in a list with the current one first, and opens a preview
 * screen when a row tagged with a background is tapped. What the preview sends back decides the
 * next step: reload this list, also refresh the wallpaper and theme tabs, or finish and restart
 * the launcher. onCreate fills the list before it builds the adapter. Cached bitmaps are recycled
 * each time the list is rebuilt and when the activity is destroyed. Coming back from the online
 * theme screen writes an update count into the adapter and sends message 1 to the handler.
 */
package net.renrira.launcher.theme;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.renrira.launcher.R;

import unnamed.LauncherUtils;
import unnamed.IconBgReceiver;
import unnamed.IconBgOverviewHandler;
import unnamed.IconBgOverviewAdapter;
import unnamed.UpdateChecker;
import unnamed.OnlineThemeType;
import unnamed.BaseIconTheme;

public class IconBgOverviewActivity extends Activity implements
        View.OnClickListener {
    private ListView listView;
    private IconBgOverviewAdapter adapter;
    /**
     * Action that the download receiver is registered for in onCreate.
     */
    public static String downloadDoneAction = "iconbg_download_done";
    private IntentFilter downloadFilter;
    private BroadcastReceiver downloadReceiver;
    private Handler handler = new IconBgOverviewHandler(this);
    /**
     * Raw list from BaseIconTheme.listAll after reloadIconBgs reorders it: index 0 holds the
     * current background or a null, and index 1 is always null.
     */
    private List iconBgList;
    /**
     * True only when the last reload found an entry whose isCurrent was true, so index 0 holds a
     * real entry and not a null.
     */
    private boolean hasCurrent = false;
    public unnamed.UpdateChecker themeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_icon_bg_list);
        // Runs before the adapter is created, so the list is already filled when the adapter is
        // set on the ListView.
        reloadIconBgs();
        this.themeManager = new unnamed.UpdateChecker(this);

        ((TextView)findViewById(R.id.local_theme_list_text)).setText(R.string.theme_icon_bg);

        adapter = new IconBgOverviewAdapter(this, this);
        listView = (ListView)findViewById(R.id.local_theme_list_listview);
        listView.setAdapter(adapter);

        // The receiver and filter are only created when unset, and any exception thrown by
        // registerReceiver is caught and dropped.
        if (downloadReceiver == null) {
            downloadReceiver = new IconBgReceiver(this);
        }
        if (downloadFilter == null) {
            downloadFilter = new IntentFilter(downloadDoneAction);
        }
        try {
            registerReceiver(downloadReceiver, downloadFilter);
        } catch (Exception ex) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        clearIconBgList();
    }

    /**
     * Recycles the bitmaps of each non-null entry, skipping the null placeholders, then empties
     * and drops the list. Does nothing when the list is already null.
     */
    private void clearIconBgList() {
        if (iconBgList != null) {
            for (int i = 0; i < iconBgList.size(); i++) {
                BaseIconTheme iconBg = (BaseIconTheme)iconBgList.get(i);
                if (iconBg != null)
                    iconBg.recycleBitmaps();
            }
            iconBgList.clear();
            iconBgList = null;
        }
    }

    /**
     * Used after a preview reports a deletion. The adapter must be notified after the list is
     * replaced so that it redraws.
     */
    public final void refresh() {
        reloadIconBgs();
        adapter.notifyDataSetChanged();
    }

    /**
     * Example: listAll gives [A, B, C] with B current, which becomes [B, A, C] and then [B, null,
     * A, C]. With no current entry it becomes [null, A, B, C] and then [null, null, A, B, C]. The
     * list that listAll returns must support add and remove.
     */
    private void reloadIconBgs() {
        hasCurrent = false;
        clearIconBgList();
        iconBgList = ((BaseIconTheme.listAll(this)));
        // The current background goes first; null entries are placeholder rows for the adapter.
        for (BaseIconTheme iconBg : (List<BaseIconTheme>)iconBgList) {
            if (iconBg.isCurrent()) {
                iconBgList.remove(iconBg);
                iconBgList.add(0, iconBg);
                hasCurrent = true;
                // Leaving right away is required because the list was changed inside the for-each,
                // and a standard list's iterator would throw ConcurrentModificationException on
                // the next step.
                break;
            }
        }
        if (!hasCurrent) {
            iconBgList.add(0, null);
        }
        iconBgList.add(1, null);
    }

    /**
     * Only views whose tag is a BaseIconTheme react. The entry's key goes to the preview as
     * "IconBgCurrentId" under request code 1.
     */
    public void onClick(View v) {
        Object obj = v.getTag();
        if (obj instanceof BaseIconTheme) {
            final Intent intent = new Intent(this, IconBgPreviewActivity.class);
            intent.putExtra("IconBgCurrentId",
                    ((BaseIconTheme)v.getTag()).getKey());
            startActivityForResult(intent, 1);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        if (requestCode == 1) {
            if (intent != null) {
                if (intent.getBooleanExtra("icon_bg_deleted", false)) {
                    // An attached background was deleted, so the wallpaper and theme tabs are
                    // refreshed too. They are found in the parent LocalThemes by the same strings
                    // it used as tab tags, and a tab that was never opened returns null.
                    if (intent.getBooleanExtra("attached_icon_bg_deleted",
                            false)) {
                        refresh();
                        // The cast only works while this activity runs as a tab inside
                        // LocalThemes.
                        LocalActivityManager mLocalActivityManager = ((LocalThemes)getParent())
                                .getLocalActivityManager();
                        WallpaperOverviewActivity wallpaperOverviewActivity = (WallpaperOverviewActivity)mLocalActivityManager
                                .getActivity(getResources().getString(
                                        R.string.theme_wallpaper_title));
                        if (wallpaperOverviewActivity != null) {
                            wallpaperOverviewActivity.refresh();
                        }
                        ThemeOverviewActivity themeOverviewActivity = (ThemeOverviewActivity)mLocalActivityManager
                                .getActivity(getResources().getString(
                                        R.string.menu_change_theme));
                        if (themeOverviewActivity != null) {
                            themeOverviewActivity.refresh();
                        }
                    } else {
                        refresh();
                    }
                } else if (intent.getBooleanExtra("icon_bg_applied", false)) {
                    finish();
                    LauncherUtils.startLauncher(this, 3);
                }
            }
        }
        // Request 11 comes from openOnlineThemes.
        if (requestCode == 11) {
            IconBgOverviewAdapter.setOnlineNum(this.adapter,
                    String.valueOf(this.themeManager.getUpdateCount(4, this)));
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Opens OnlineThemes on the icon background type under request code 11.
     */
    public static void openOnlineThemes(IconBgOverviewActivity activity) {
        Intent i = new Intent(activity, OnlineThemes.class);
        i.putExtra("EXTRA_DEFAULT_URL_KEY", OnlineThemeType.ICON_BG);
        activity.startActivityForResult(i, 11);
    }

    /**
     * These static accessors give other classes read access to the private adapter, list, current
     * flag and handler.
     */
    public static IconBgOverviewAdapter getAdapter(IconBgOverviewActivity iconBgOverviewActivity) {
        return iconBgOverviewActivity.adapter;
    }

    public static List getIconBgList(IconBgOverviewActivity iconBgOverviewActivity) {
        return iconBgOverviewActivity.iconBgList;
    }

    public static boolean isHasCurrent(IconBgOverviewActivity iconBgOverviewActivity) {
        return iconBgOverviewActivity.hasCurrent;
    }

    public static Handler getHandler(IconBgOverviewActivity iconBgOverviewActivity) {
        return iconBgOverviewActivity.handler;
    }
}
