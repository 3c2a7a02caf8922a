/*
 * Hosts app widgets on the application context and makes each widget's view a
 * LauncherAppWidgetHostView.
 */
package unnamed;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import net.renrira.launcher.LauncherAppWidgetHostView;

public final class LauncherAppWidgetHost extends AppWidgetHost{
    public LauncherAppWidgetHost(Context context, int hostId){
        super(context.getApplicationContext(), 1024);
        
    }
    
    @Override
    protected final AppWidgetHostView onCreateView(Context context,
            int appWidgetId, AppWidgetProviderInfo appWidget) {
        // The views are also built on the application context, so they hold no reference to the
        // context passed in.
        return new LauncherAppWidgetHostView(context.getApplicationContext());
    }
}
