/*
 * A named thread that frees one app widget id on the host, so deleteAppWidgetId runs off the
 * caller's thread.
 */
package unnamed;

import net.renrira.launcher.Workspace;

public final class WidgetDeleteThread extends Thread {

    public WidgetDeleteThread(Workspace workspace, String s, LauncherAppWidgetHost launcherappwidgethost, int i) {
        super(s);
        appWidgetHost = launcherappwidgethost;
        appWidgetId = i;
    }

    public final void run() {
        appWidgetHost.deleteAppWidgetId(appWidgetId);
    }
  
    private LauncherAppWidgetHost appWidgetHost;
    private int appWidgetId;
}
