/*
 * First-run setup thread started by ThemeOverviewHandler on message 1. It extracts the default
 * theme, stores THEME_VERSION as 12, then sends message 2 to the activity's handler, which builds
 * the adapter and dismisses the progress dialog.
 */
package unnamed;

import android.content.Context;

import net.renrira.launcher.theme.ThemeOverviewActivity;

final class ThemeInitThread extends Thread
{

    ThemeInitThread(ThemeOverviewHandler hander)
    {
        super();
        handler = hander;
    }

    @Override
    public final void run()
    {
        Context ctx=(ThemeOverviewActivity.getContext(handler.localThemeOverviewActivity));
        LocalTheme.extractDefaultTheme(ctx);
        LauncherUtils.setIntPref(ThemeOverviewActivity.getContext(handler.localThemeOverviewActivity), "THEME_VERSION", 12);
        ThemeOverviewActivity.getHandler(handler.localThemeOverviewActivity).sendEmptyMessage(2);
    }

    private ThemeOverviewHandler handler;
}
