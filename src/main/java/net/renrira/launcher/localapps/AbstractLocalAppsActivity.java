/*
 * Base for LocalApps tab activities, which must implement hooks for their tab being shown and
 * hidden.
 */
package net.renrira.launcher.localapps;

import android.app.Activity;

public abstract class AbstractLocalAppsActivity extends Activity {

    public abstract void onTabShown();

    public abstract void onTabHidden();

}
