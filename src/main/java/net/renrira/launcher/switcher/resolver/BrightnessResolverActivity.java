/*
 * Writes the brightness mode and level passed in the launching intent to system settings and to
 * this window, broadcasts a change notice, and schedules an ActivityFinishTask 300 ms later.
 */
package net.renrira.launcher.switcher.resolver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import java.util.Timer;

import unnamed.ActivityFinishTask;

public class BrightnessResolverActivity extends Activity {
    
    private Timer timer;
    
    @Override
    public void finish() {
        super.finish();
    }
    
    @Override
    protected void onDestroy() {
        // Cancelling keeps the scheduled task from running after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so callers must supply a
        // bundle; a missing key reads as 0.
        int mode = extras.getInt("mode");
        int value = extras.getInt("value");
        
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        // Mode 0 is the manual brightness mode, the only mode where a fixed level applies.
        if (mode == 0) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
            WindowManager.LayoutParams l = getWindow().getAttributes();
            // Window brightness is a fraction of the 0–255 setting, so 128 gives about 0.50 and
            // the change shows at once.
            l.screenBrightness = value / 255.0F;
            getWindow().setAttributes(l);
        }
        
        timer = new Timer();
        timer.schedule(new ActivityFinishTask(this), 300L);
        sendBroadcast(new Intent("net.renrira.brightness"));
    }
}
