/*
 * Shows a percent as centred white text over a water background drawable and tracks the state of a
 * level animation: the current, start and target percents, whether it is running or finished, and
 * a handler that is told when it is cancelled. startAnimation sends message 100 to the animation
 * handler, while jumpTo, completeAnimation and cancelAnimation update the text directly. Static
 * helpers give outside code read and write access to the private fields, including six bitmaps
 * that setPercent loads. maxPercent and initialized are static, so all instances share the last
 * target and the flag.
 */
package net.renrira.launcher.taskmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import net.renrira.launcher.R;

import unnamed.TaskManagerFlashDrawable;
import unnamed.TaskManagerFlashHandler;

public class TaskManagerFlashViewNew extends TextView
{
    public TaskManagerFlashDrawable waterDrawable;
    public Handler animHandler;
    private boolean animating;
    private boolean finished;
    private int percent = -1;
    /**
     * Shared by all instances: setTarget writes it and computeTarget caps targets at it.
     */
    private static int maxPercent;
    private int targetPercent;
    private int startPercent;
    private Handler completionHandler;
    
    private Rect clipRect = new Rect();
    private Rect dstRect = new Rect();
    private Rect srcRect = new Rect();
    private Bitmap currentBitmap;
    private Bitmap currentWaterBitmap;
    private Bitmap minBitmap;
    private Bitmap minWaterBitmap;
    private Bitmap midBitmap;
    private Bitmap midWaterBitmap;
    private Bitmap fullBitmap;
    private Bitmap fullWaterBitmap;
    private Context mContext;
    private String percentText = new String();
    private static boolean initialized = false;
    
    public TaskManagerFlashViewNew(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        finished = false;
        animating = false;
        waterDrawable = new TaskManagerFlashDrawable(this);
        animHandler = new TaskManagerFlashHandler(this);
        setDrawingCacheEnabled(true);
        mContext = context;
    }
    
    /**
     * Each call reloads all six bitmaps and resets text styling; the text size 12 is in scaled
     * pixels.
     */
    public final void setPercent(int percent)
    {
        this.percent = percent;
        updateText();
        fullBitmap = loadBitmap(R.drawable.taskmanager_circle_full);
        fullWaterBitmap = loadBitmap(R.drawable.taskmanager_circle_full_waterlevel);
        midBitmap = loadBitmap(R.drawable.taskmanager_circle_mid);
        midWaterBitmap = loadBitmap(R.drawable.taskmanager_circle_mid_waterlevel);
        minBitmap = loadBitmap(R.drawable.taskmanager_circle_min);
        minWaterBitmap = loadBitmap(R.drawable.taskmanager_circle_min_waterlevel);
        setBackgroundDrawable(waterDrawable);
        setTextColor(Color.WHITE);
        setShadowLayer(1, 0, 1, Color.BLACK);
        setTextSize(12);
        // 17 is Gravity.CENTER, which centres the text both ways.
        setGravity(17);
    }
    
    private void updateText()
    {
        percentText = percent + "%";
        setText(percentText);
        invalidate();
    }
    
    /**
     * Ignored while an animation runs; otherwise the target is shown at once.
     */
    public final void jumpTo(int target)
    {
        if (!animating)
        {
            targetPercent = target;
            animating = false;
            finished = false;
            percent = target;
            updateText();
        }
    }
    
    /**
     * While an animation runs, only its target moves; otherwise the display jumps there. The first
     * call also marks a real target as known, which changes how computeTarget works for every
     * instance.
     */
    public final void setTarget(int target)
    {
        maxPercent = target;
        
        if (animating)
        {
            targetPercent = target;
        }
        else
        {
            jumpTo(target);
        }
        
        if (!initialized)
        {
            initialized = true;
        }
    }
    
    public final void cancelAnimation()
    {
        animating = false;
        finished = false;
        updateText();
        
        if (completionHandler != null)
        {
            completionHandler.sendEmptyMessage(200);
        }
    }
    
    /**
     * Does nothing if an animation is already running; it remembers the starting percent and the
     * handler that cancelAnimation later sends message 200.
     */
    public final void startAnimation(Handler handler)
    {
        if (!animating)
        {
            startPercent = percent;
            completionHandler = handler;
            animating = true;
            finished = false;
            animHandler.sendEmptyMessage(100);
            targetPercent = computeTarget();
        }
    }
    
    // Until a real target has been set, aim for 80% of the current level; otherwise never go above the last target.
    private int computeTarget()
    {
        int target;
        
        if (!initialized)
        {
            // For example, percent 57 gives 45.6, truncated to 45.
            target = (int)((double)(percent) * 0.80000000000000004D);
        }
        else if (percent > maxPercent)
        {
            target = maxPercent;
        }
        else
        {
            target = percent;
        }
        
        return target;
    }
    
    /**
     * Works only when idle and applies computeTarget straight to the display with no animation:
     * percent 90 with maxPercent 70 shows 70.
     */
    public final void completeAnimation()
    {
        if (!animating)
        {
            targetPercent = computeTarget();
            animating = false;
            finished = false;
            percent = targetPercent;
            updateText();
        }
    }
    
    private Bitmap loadBitmap(int resId)
    {
        // Throws ClassCastException if the resource is not a bitmap drawable.
        return ((BitmapDrawable)mContext.getResources().getDrawable(resId)).getBitmap();
    }
    
    public static Context contextOf(TaskManagerFlashViewNew tm)
    {
        return tm.mContext;
    }
    
    public static Bitmap setCurrentBitmap(TaskManagerFlashViewNew tm, Bitmap bm)
    {
        return tm.currentBitmap = bm;
    }
    
    /**
     * Sets finished to true whatever f is, and returns true.
     */
    public static boolean markFinished(TaskManagerFlashViewNew tm, boolean f)
    {
        return tm.finished = true;
    }
    
    public static Bitmap setCurrentWaterBitmap(TaskManagerFlashViewNew tm, Bitmap bm)
    {
        return tm.currentWaterBitmap = bm;
    }
    
    public static boolean isFinished(TaskManagerFlashViewNew tm)
    {
        return tm.finished;
    }
    
    /**
     * Clears animating whatever b is, and returns false.
     */
    public static boolean stopAnimating(TaskManagerFlashViewNew tm, boolean b)
    {
        tm.animating = false;
        return false;
    }
    
    /**
     * Post-decrement returns the old value: percent 40 returns 40 and leaves 39. The text is not
     * updated until refreshText runs.
     */
    public static int decrementPercent(TaskManagerFlashViewNew tm)
    {
        return tm.percent--;
    }
    
    public static int getPercent(TaskManagerFlashViewNew tm)
    {
        return tm.percent;
    }
    
    /**
     * Likewise returns the value from before the increment.
     */
    public static int incrementPercent(TaskManagerFlashViewNew tm)
    {
        return tm.percent++;
    }
    
    public static int getTargetPercent(TaskManagerFlashViewNew tm)
    {
        return tm.targetPercent;
    }
    
    public static Handler getCompletionHandler(TaskManagerFlashViewNew tm)
    {
        return tm.completionHandler;
    }
    
    public static int getStartPercent(TaskManagerFlashViewNew tm)
    {
        return tm.startPercent;
    }
    
    public static void refreshText(TaskManagerFlashViewNew tm)
    {
        tm.updateText();
    }
    
    public static boolean isAnimating(TaskManagerFlashViewNew tm)
    {
        return tm.animating;
    }
    
    /**
     * Returns the live Rect objects, not copies, so callers can fill them in place.
     */
    public static Rect getClipRect(TaskManagerFlashViewNew tm)
    {
        return tm.clipRect;
    }
    
    public static Rect getSrcRect(TaskManagerFlashViewNew tm)
    {
        return tm.srcRect;
    }
    
    public static Rect getDstRect(TaskManagerFlashViewNew tm)
    {
        return tm.dstRect;
    }
    
    public static Bitmap getCurrentBitmap(TaskManagerFlashViewNew tm)
    {
        return tm.currentBitmap;
    }
    
    public static Bitmap getCurrentWaterBitmap(TaskManagerFlashViewNew tm)
    {
        return tm.currentWaterBitmap;
    }
    
    public static Bitmap getMinBitmap(TaskManagerFlashViewNew tm)
    {
        return tm.minBitmap;
    }
    
    public static Bitmap getMinWaterBitmap(TaskManagerFlashViewNew tm)
    {
        return tm.minWaterBitmap;
    }
    
    public static Bitmap getMidBitmap(TaskManagerFlashViewNew tm)
    {
        return tm.midBitmap;
    }
    
    public static Bitmap getMidWaterBitmap(TaskManagerFlashViewNew tm)
    {
        return tm.midWaterBitmap;
    }
    
    public static Bitmap getFullBitmap(TaskManagerFlashViewNew tm)
    {
        return tm.fullBitmap;
    }
    
    public static Bitmap getFullWaterBitmap(TaskManagerFlashViewNew tm)
    {
        return tm.fullWaterBitmap;
    }
}
