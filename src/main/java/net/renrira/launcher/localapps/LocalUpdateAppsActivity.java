/*
 * Update tab that filters the parent LocalApps package infos down to entries whose hasUpdate flag
 * is set and lists them, refreshing only when the tab is hidden.
 */
package net.renrira.launcher.localapps;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.R;

import unnamed.AppInfo;

public class LocalUpdateAppsActivity extends AbstractLocalAppsActivity {

    @Override
    public final void onTabShown() {
    }

    /**
     * The market's versions are read (202): the apps it has a newer version of are listed.
     */
    @Override
    public final void onTabHidden() {
        // A new list is built on each call, so entries whose hasUpdate flag changes later appear
        // only after the next call.
        List updates = new ArrayList();
        for (Object info : LocalApps.getPackageInfos((LocalApps) getParent())) {
            if (((AppInfo) info).hasUpdate) {
                updates.add(info);
            }
        }
        ((ListView) findViewById(android.R.id.list)).setAdapter(new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, updates));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_update_apps);
        ((ListView) findViewById(android.R.id.list)).setEmptyView(findViewById(android.R.id.empty));
    }
}
