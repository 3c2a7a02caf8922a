/*
 * Background thread that runs Theme.applyTheme for one theme, so unzipping and broadcasting happen
 * off the caller's thread. A handler passed in gets the what = 100 message when the work ends.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

final class ThemeApplyThread2
    extends Thread
{

    ThemeApplyThread2(Theme theme2, Handler handler2, boolean recordApply)
    {
        super();
        theme = theme2;
        handler = handler2;
        this.recordApply = recordApply;
    }

    @Override
    public final void run()
    {
        // The theme's context is read when the thread runs, so a context set after construction
        // but before start is the one used.
        Context context = theme.context;
        String s = theme.getId();
        Theme.applyTheme(context, s, handler, recordApply);
    }

    private Theme theme;
    private Handler handler;
    private boolean recordApply;
    
	
	
}
