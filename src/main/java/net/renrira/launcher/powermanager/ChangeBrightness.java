/*
 * An untitled activity that sets its own window brightness from the integer extra light, read as a
 * percentage, and then posts message 0 to its handler after 500 ms.
 */
package net.renrira.launcher.powermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import unnamed.ChangeBrightnessHandler;

public class ChangeBrightness extends Activity {

    private Handler handler = new ChangeBrightnessHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        int opVal = intent.getIntExtra("light", 1);
        // Divides by 100 to reach the 0 to 1 range, so 40 gives 0.4 and the default 1 gives 0.01.
        float op = opVal / (float) 100;
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.screenBrightness = op;
        win.setAttributes(lp);
        handler.sendEmptyMessageDelayed(0, 500);
    }
}
