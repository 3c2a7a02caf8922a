package net.renrira.launcher.localapps;

import android.os.Bundle;

import net.renrira.launcher.R;

public class LocalUpdateAppsActivity extends AbstractLocalAppsActivity {

    @Override
    public final void onTabShown() {
    }

    @Override
    public final void onTabHidden() {
    }

    /**
     * The window feature is requested before super.onCreate and setContentView, because features
     * must be requested before the content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_update_apps);
    }
}
