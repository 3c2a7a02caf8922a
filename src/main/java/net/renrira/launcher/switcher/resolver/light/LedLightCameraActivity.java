/*
 * Places a shared SurfaceView in an otherwise empty activity and sends message 1 to its handler
 * once the surface exists and a start has been requested through notifyStart, whichever comes
 * first. Static fields hold the current instance, the view and a finish request, so other code
 * must set surfaceView before launching it; onDestroy resets that shared state.
 */
package net.renrira.launcher.switcher.resolver.light;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import unnamed.CameraFlashController;
import unnamed.LedLightActivityHandler;

public class LedLightCameraActivity extends Activity implements SurfaceHolder.Callback
{
    public static SurfaceView surfaceView = null;
    private static LedLightCameraActivity instance = null;
    private static boolean hasException = false;
    private boolean was = false;
    private boolean haveRequested = false;
    private Handler handler = new LedLightActivityHandler(this);
    
    /**
     * Detaches the activity from the holder's callbacks and drops the shared view before
     * finishing.
     */
    public static void release(LedLightCameraActivity activity)
    {
        if (surfaceView != null)
        {
            surfaceView.getHolder().removeCallback(activity);
            surfaceView = null;
        }
        
        activity.finish();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        instance = null;
        surfaceView = null;
        CameraFlashController.released = true;
        hasException = false;
    }
    
    private void tryStart()
    {
        // A request from requestFinish is acted on only here, at the next surfaceCreated or
        // notifyStart.
        if (hasException)
        {
            finish();
        }
        
        if (was && haveRequested)
        {
            handler.sendEmptyMessage(1);
        }
    }
    
    /**
     * Returns false when no instance exists yet; the request is then not remembered for a later
     * instance.
     */
    public static boolean notifyStart()
    {
        boolean started = false;
        
        if (instance != null)
        {
            instance.haveRequested = true;
            instance.tryStart();
            started = true;
        }
        
        return started;
    }
    
    public static void requestFinish()
    {
        hasException = true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        setContentView(mainLayout);
        // surfaceView is read without a null check, so it must be assigned before this activity is
        // created.
        surfaceView.getHolder().addCallback(this);
        mainLayout.addView(surfaceView, 0);
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // was records that the surface exists; tryStart then goes ahead only if notifyStart has
        // already run.
        was = true;
        tryStart();
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int widht, int height)
    {
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }
}
