/*
 * Watches a content URI and calls onShow on the launcher's dockbar after any change, with
 * callbacks delivered through the Handler given at construction.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import net.renrira.launcher.Launcher;

public final class LauncherSettingsObserver extends ContentObserver {
    private Launcher launcher;

    public LauncherSettingsObserver(Launcher launcher, Handler handler) {
        super(handler);
        this.launcher = launcher;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Launcher.getDockbar(launcher).onShow();
    }
}
