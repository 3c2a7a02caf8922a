/*
 * Removes one app, by component name, from the drawer panel's folder view when run; the countdown
 * task posts it to the panel.
 */
package unnamed;

import android.content.ComponentName;

final class ComponentRemovalRunnable implements Runnable {
    private LauncherPanel handle;
    private ComponentName componentName;

    ComponentRemovalRunnable(ComponentCountdownTask task,
            LauncherPanel allApps,
            ComponentName name) {
        this.handle = allApps;
        this.componentName = name;
    }

    public final void run() {
        handle.getFolderView().removeApp(componentName);
    }
}
