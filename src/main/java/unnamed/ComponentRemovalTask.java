/*
 * A Runnable that removes one app component from the panel's folder view when run; the panel and
 * component are fixed at construction.
 */
package unnamed;

import android.content.ComponentName;

import net.renrira.launcher.Launcher;

public final class ComponentRemovalTask implements Runnable {

    public ComponentRemovalTask(Launcher launcher, LauncherPanel item, ComponentName component)
    {
        this.item = item;
        this.component = component;
    }

    public final void run()
    {
        item.getFolderView().removeApp(component);
    }

    private ComponentName component;
    private LauncherPanel item;
}
