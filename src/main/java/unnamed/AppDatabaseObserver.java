/*
 * Asks the application's launcher model to start its loader again whenever the observed content
 * changes, whatever selfChange says, with callbacks delivered through the Handler passed to the
 * constructor.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import net.renrira.launcher.LauncherApplication;

public final class AppDatabaseObserver extends ContentObserver {
    private LauncherApplication application;

    public AppDatabaseObserver(LauncherApplication application,
            Handler handler) {
        super(handler);
        this.application = application;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.application.getLauncherModel().startLoader(
                this.application, false);
    }
}
