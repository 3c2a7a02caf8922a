package net.renrira.launcher.localapps;

import android.os.Bundle;

import net.renrira.launcher.R;

public class LocalInstallAppsActivity extends AbstractLocalAppsActivity {

    /**
     * Nothing needs doing when this tab is shown or hidden.
     */
    @Override
    public final void onTabShown() {
    }

    @Override
    public final void onTabHidden() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        setContentView(R.layout.local_installed_apps);
    }
}
