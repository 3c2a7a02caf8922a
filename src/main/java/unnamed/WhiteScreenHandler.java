/*
 * Lights the flashlight for the white screen activity once that activity is in front, checking
 * again every 200 ms until it is.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.switcher.WhiteScreenForFlashlightActivity;

public final class WhiteScreenHandler extends Handler
{
	private WhiteScreenForFlashlightActivity activity;
	
	public WhiteScreenHandler(WhiteScreenForFlashlightActivity activity)
	{
		this.activity = activity;
	}

	@Override
    public final void handleMessage(Message msg)
    {
	    switch (msg.what)
	    {
	    case 1:
	    	{
		    	// Does nothing if a flashlight already exists. If initialization fails, the
		    	// message is not resent, so no further attempt is made.
		    	if (WhiteScreenForFlashlightActivity.getFlashlight(activity) == null)
	            {
	            	if (!LauncherUtils.isTopActivityClass(activity.getApplicationContext(), WhiteScreenForFlashlightActivity.class))
	            	{
	            		WhiteScreenForFlashlightActivity.getHandler(activity).sendEmptyMessageDelayed(1, 200);
	            	}
	            	else if (WhiteScreenForFlashlightActivity.initFlashlightFor(activity, activity))
	            	{
	            		WhiteScreenForFlashlightActivity.setLit(activity, true);
	            	}
	            }
	    	}
	        break;
	    }
    }
}
