/*
 * Frees one app widget id through LauncherAppWidgetHost.deleteAppWidgetId on a separate named
 * thread once started.
 */
package unnamed;

import net.renrira.launcher.DeleteZone;

public final class WidgetDeleteThread2 extends Thread
{

    public WidgetDeleteThread2(DeleteZone zone, String name, LauncherAppWidgetHost widgetHost, int id)
    {
        super(name);
        host = widgetHost;
        widgetId = id;
    }

    private LauncherAppWidgetHost host;
    private int widgetId;

    public final void run()
    {
        host.deleteAppWidgetId(widgetId);
    }
}
