/*
 * Maps system broadcasts to calls on one Launcher. Closing system dialogs closes its dialogs,
 * screen on refreshes its timers and screen off pauses it. A wallpaper change reapplies the window
 * mode and makes the wallpaper visible.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.renrira.launcher.Launcher;

public final class SystemEventReceiver extends BroadcastReceiver {

    private Launcher launcher;

    public SystemEventReceiver(Launcher launcher1) {
        
        super();
        launcher = launcher1;
    }

	public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        // Catching Throwable keeps a failing handler from escaping onReceive, and the error is
        // logged with the action. An unmatched or null action does nothing.
        try
        {
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(s)) {
                launcher.closeDialogs();
            } else if ("android.intent.action.SCREEN_ON".equals(s)) {
            	Launcher.refreshTimers(launcher);
            } else if ("android.intent.action.SCREEN_OFF".equals(s)) {
            	Launcher.pauseLauncher(launcher);
            } else if ("android.intent.action.WALLPAPER_CHANGED".equals(s)) {
                Launcher.applyWindowMode(launcher, false);
	        	Launcher.setWallpaperVisible(launcher, true);
	        }
       }
       catch (Throwable throwable) {
    	   Log.e("Launcher", (new StringBuilder("Failed to handle the action: ")).append(s).toString(), throwable);
       }
       return;
	}

}
