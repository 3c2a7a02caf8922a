/*
 * Installed apps tab: each time the tab is shown it rebuilds a one-line list from the parent
 * LocalApps package infos, with each row showing the entry's toString. An empty view appears while
 * the list has no rows.
 */
package net.renrira.launcher.localapps;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.renrira.launcher.R;

public class LocalInstallAppsActivity extends AbstractLocalAppsActivity {

    /**
     * The installed apps are read (201): they are listed.
     */
    @Override
    public final void onTabShown() {
        ((ListView) findViewById(android.R.id.list)).setAdapter(new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, LocalApps.getPackageInfos((LocalApps) getParent())));
    }

    /**
     * Nothing to release; the adapter from the last show stays in place.
     */
    @Override
    public final void onTabHidden() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        setContentView(R.layout.local_installed_apps);
        ((ListView) findViewById(android.R.id.list)).setEmptyView(findViewById(android.R.id.empty));
    }
}
