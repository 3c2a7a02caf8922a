/*
 * Main-thread message handler for ThemeOverviewActivity, driving theme setup. Message 1 shows a
 * non-cancelable progress dialog and starts ThemeInitThread, whose message 2 builds the adapter
 * and dismisses that dialog. Message 3 refreshes the adapter's data, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.ThemeOverviewActivity;

public final class ThemeOverviewHandler extends Handler
{
	
    public ThemeOverviewHandler(ThemeOverviewActivity activity)
    {
        super();
        localThemeOverviewActivity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Messages that arrive while the activity is finishing are dropped, so no dialog or
        // adapter work targets a closing screen.
        if(!localThemeOverviewActivity.isFinishing())
        {
        	    int what=message.what;
            switch (what) 
            {
				case 1:
					// The dialog is stored on the activity so that message 2 can find and dismiss
					// it.
					ThemeOverviewActivity.setProgressDialog(localThemeOverviewActivity, LauncherUtils.showProgressDialog(ThemeOverviewActivity.getContext(localThemeOverviewActivity), localThemeOverviewActivity.getResources().getString(R.string.theme_initializing_theme_title), localThemeOverviewActivity.getResources().getString(R.string.theme_initializing_theme_message), true, false));
					(new ThemeInitThread(this)).start();
					break;
				case 2:
					// The adapter is built before the dialog goes away, so the list is ready when
					// it appears.
					ThemeOverviewActivity.initAdapterFor(localThemeOverviewActivity);
					LauncherUtils.dismissProgressDialog(ThemeOverviewActivity.getProgressDialog(localThemeOverviewActivity), localThemeOverviewActivity);
					break;					
				case 3:	
					ThemeOverviewActivity.getAdapter(localThemeOverviewActivity).notifyDataSetChanged();
					break;
				default:
					break;
				}
        }
    }

    final ThemeOverviewActivity localThemeOverviewActivity;
}
