/*
 * Download tab content that only sets its layout; it is a plain Activity, so LocalApps does not
 * collect it into its activities list.
 */
package net.renrira.launcher.localapps;

import android.app.Activity;
import android.os.Bundle;

import net.renrira.launcher.R;

public class LocalDownloadAppsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        setContentView(R.layout.local_download_apps);

    }
}
