/*
 * Hosts the local apps tabs: installed apps, an update tab only when the network is connected at
 * creation, and downloads. The installed and update activities are collected in activities in tab
 * order. After building the tabs it creates a LocalAppsHandler and starts an AppSizeLoadTask on
 * this activity. The static accessors give helper classes access to the private state: the request
 * counters, the shared packageInfos list, the handler and requestAppInfos, which sends every
 * collected package name to the server in one query.
 */
package net.renrira.launcher.localapps;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.R;

import unnamed.AppInfo;
import unnamed.AppSizeLoadTask;
import unnamed.HttpClientHelper;
import unnamed.LauncherUtils;
import unnamed.LocalAppsHandler;
import unnamed.LocalAppsResponseCallback;

public class LocalApps extends ActivityGroup {

    private TabHost tabHost;
    private List activities = new ArrayList();
    /**
     * Static, so it is shared by all instances and reset by each onCreate.
     */
    private static boolean showUpdateTab = false;
    private int installedRequests;
    private int updateRequests;
    private List packageInfos = new ArrayList();
    private HttpClientHelper appInfoLoader;
    private Handler handler;
    private AppSizeLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        setContentView(R.layout.theme_tab_layout);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup with the LocalActivityManager must come before adding tabs whose content is an
        // Intent.
        tabHost.setup(getLocalActivityManager());
        tabHost.setBackgroundColor(-16777216);
        showUpdateTab = LauncherUtils.isNetworkConnected(this);

        Intent tabIntent1 = new Intent(this,
                LocalInstallAppsActivity.class);
        tabHost.addTab(tabHost.newTabSpec("TAB_COLLECTION")
                .setIndicator(
                        this.getString(R.string.local_apps_menuitem_installed),
                        this.getResources()
                                .getDrawable(R.drawable.taskmanager_icon))
                .setContent(tabIntent1));
        // The first tab added becomes current and its activity is started, so this lookup finds
        // it; the cast requires that activity to extend AbstractLocalAppsActivity.
        this.activities.add((AbstractLocalAppsActivity) getLocalActivityManager().getActivity("TAB_COLLECTION"));
        if (showUpdateTab) {
            Intent tabIntent2 = new Intent(this,
                    LocalUpdateAppsActivity.class);
            tabHost.addTab(tabHost.newTabSpec("TAB_UPDATE")
                    .setIndicator(
                            this.getString(R.string.local_apps_menuitem_update),
                            this.getResources().getDrawable(R.drawable.taskmanager_icon))
                    .setContent(tabIntent2));
            // Showing the update tab makes the TabHost start its activity, so the lookup below can
            // find it; the later setCurrentTab(0) returns to the installed tab.
            tabHost.setCurrentTab(1);
            this.activities
                    .add((AbstractLocalAppsActivity) getLocalActivityManager().getActivity("TAB_UPDATE"));

        }
        Intent tabIntent3 = new Intent(LocalApps.this,
                LocalDownloadAppsActivity.class);
        tabHost.addTab(tabHost
                .newTabSpec("TAB_DOWNLOAD")
                .setIndicator(
                        this.getString(R.string.local_apps_menuitem_download),
                        this.getResources().getDrawable(R.drawable.taskmanager_icon))
                .setContent(tabIntent3));

        tabHost.setCurrentTab(0);

        handler = new LocalAppsHandler(this);

        loadTask = new AppSizeLoadTask(this);
        loadTask.execute(new Context[]{this});

    }

    /**
     * Post-increment returns the value before the step, so the first id is 0 and
     * getInstalledRequests then reports 1.
     */
    public static int nextInstalledId(LocalApps localapps) {
        return localapps.installedRequests++;
    }

    public static int nextUpdateId(LocalApps localapps) {
        return localapps.updateRequests++;
    }

    public static List getActivities(LocalApps localapps) {
        return localapps.activities;
    }

    public static int getUpdateRequests(LocalApps localapps) {
        return localapps.updateRequests;
    }

    public static int getInstalledRequests(LocalApps localapps) {
        return localapps.installedRequests;
    }

    /**
     * Returns the live list, not a copy, so the tabs see later changes once they rebuild their
     * adapters.
     */
    public static List getPackageInfos(LocalApps localapps) {
        return localapps.packageInfos;
    }

    /**
     * Each call replaces appInfoLoader. Every package name becomes one repeated ks[] parameter in
     * list order; for packages a and b the query is ks%5B%5D=a&ks%5B%5D=b (the brackets encoded).
     */
    public static void requestAppInfos(LocalApps localapps) {
        localapps.appInfoLoader = new HttpClientHelper(localapps);
        String url = new String();
        int size = localapps.packageInfos.size();

        if (size != 0) {
            url = url + "http://203.0.113.21/mintf/getAppsByPackNames?";
        }
        if (size > 0) {
            url = url + "ks%5B%5D="
                    + ((AppInfo) localapps.packageInfos.get(0)).packageName;
        }
        // Starts at 1 because the first name was appended without a leading &; names are appended
        // as given, with no further encoding.
        for (int i = 1; i < size; i++) {
            url = url + "&ks%5B%5D="
                    + ((AppInfo) localapps.packageInfos.get(i)).packageName;
        }
        localapps.appInfoLoader.fetchString(url, new LocalAppsResponseCallback(localapps));
    }

    public static Handler getHandler(LocalApps localapps) {
        return localapps.handler;
    }

}
