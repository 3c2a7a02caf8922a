/*
 * Home-screen widget that shows used memory as a percent on a TaskManagerFlashViewNew gauge and
 * starts a memory clean when tapped. A tap broadcasts startFlashAction. A receiver, built together
 * with a handler, listens for that action and refreshAction. onStart registers the receiver and
 * schedules the refresh runnable, and onStop undoes both; onResume and onPause call them in turn.
 * The static helpers at the end expose the widget's state and actions to other classes.
 */
package net.renrira.launcher.taskmanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Calendar;

import net.renrira.launcher.BubbleTextView;
import net.renrira.launcher.R;
import net.renrira.launcher.widget.WidgetView;

import unnamed.ComponentDb;
import unnamed.IconHelper;
import unnamed.ItemInfo2;
import unnamed.LauncherUtils;
import unnamed.MemoryUtils;
import unnamed.StatsReporter;
import unnamed.TaskManagerHandler;
import unnamed.TaskManagerReceiver;
import unnamed.TaskManagerRefresher;

public class TaskManagerView extends WidgetView implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Action names are built from the class name, so they are specific to this widget class.
     */
    public static final String refreshAction = TaskManagerView.class.getName() + ".REFRESH";
    public static final String startFlashAction = TaskManagerView.class.getName() + ".START_FLASH";
    /**
     * Read once at construction, while freeMemory is read again on each click, refresh and resume.
     */
    private long totalMemory;
    private long freeMemory;
    private BubbleTextView freeMemoryText;
    private TaskManagerFlashViewNew flashView;
    private Handler handler;
    private IntentFilter filter;
    private BroadcastReceiver receiver;
    private boolean clicked = false;
    private Runnable refreshRunnable = new TaskManagerRefresher(this);
    
    public TaskManagerView(Activity activity)
    {
        super(activity);
        totalMemory = MemoryUtils.getTotalMemory();
        freeMemory = MemoryUtils.getFreeMemory();
        inflate(activity, R.layout.taskmanager_widget, this);
        freeMemoryText = (BubbleTextView)findViewById(R.id.text_free_memory);
        freeMemoryText.setText(mContext.getString(R.string.taskmanager_free_memory));
        flashView = (TaskManagerFlashViewNew)findViewById(R.id.btn_cleanup);
        // Used percent is 100 minus the free share: a total of 2000 with 500 free gives 75.
        flashView.setPercent((int)(100.0D - freeMemory * 100.0D / totalMemory));
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.flash_view_container);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // The container is made square, at the launcher icon size.
        layoutParams.height = layoutParams.width = IconHelper.getIconSize(activity);
        layout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams flashLayoutParams = (RelativeLayout.LayoutParams)flashView.getLayoutParams();
        int topMargin = flashLayoutParams.topMargin;
        String density = ComponentDb.getDensity(activity);
        
        // Densities "120" and "160" pull the margin in by 1 and all others by 2; the result is set
        // on all four sides, so a top margin of 6 becomes 5 or 4 on every side.
        if (density.equals("120") || density.equals("160"))
        {
            topMargin = topMargin - 1;
        }
        else
        {
            topMargin = topMargin - 2;
        }
        
        flashLayoutParams.setMargins(topMargin, topMargin, topMargin, topMargin);
        flashView.setLayoutParams(flashLayoutParams);
        View topView = findViewById(R.id.taskmanager_water_top);
        RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams)topView.getLayoutParams();
        // The water-top view gets the same margins, so it lines up with the gauge.
        topLayoutParams.setMargins(topMargin, topMargin, topMargin, topMargin);
        topView.setLayoutParams(topLayoutParams);
        flashView.setOnClickListener(this);
        flashView.setOnLongClickListener(this);
        setOnClickListener(this);
        registerReceiver2();
    }
    
    private void registerReceiver2()
    {
        // The receiver and handler are created only once, as is the filter. A registration
        // exception is swallowed, so repeated calls do not fail.
        if (receiver == null)
        {
            receiver = new TaskManagerReceiver(this);
            
            if (handler == null)
            {
                handler = new TaskManagerHandler(this);
            }
        }
        
        if (filter == null)
        {
            filter = new IntentFilter();
            filter.addAction(startFlashAction);
            filter.addAction(refreshAction);
        }
        
        try
        {
            getContext().registerReceiver(receiver, filter);
        }
        catch (Exception e)
        {
        }
    }
    
    @Override
    public final String getWidgetName()
    {
        return getContext().getString(R.string.taskmanager_name);
    }
    
    /**
     * Cancelling notifies the completion handler, if any. The receiver is unregistered here and
     * registered again through onStart in onResume.
     */
    @Override
    public final void onPause()
    {
        flashView.cancelAnimation();
        onStop(false);
    }
    
    @Override
    public final void onResume()
    {
        // The gauge is set to current memory before the receiver and refresh are started again.
        updateFlash();
        onStart();
    }
    
    @Override
    public final void onStart()
    {
        registerReceiver2();
        // Removing the runnable first stops repeated onStart calls from queuing it twice.
        removeCallbacks(refreshRunnable);
        Calendar calendar = Calendar.getInstance();
        // 13 is Calendar.SECOND. The delay is 10000 ms minus (second mod 10) taken as
        // milliseconds, so at second 37 it is 9993 ms.
        int second = calendar.get(13);
        long delay = 10000L - (long)(second % 10);
        postDelayed(refreshRunnable, delay);
    }
    
    @Override
    public final void onStop(final boolean flag)
    {
        
        // Unregistering a receiver that is not registered throws; the exception is ignored, so
        // onStop can run more than once.
        try
        {
            getContext().unregisterReceiver(receiver);
        }
        catch (Exception e)
        {
        }
        
        removeCallbacks(refreshRunnable);
    }
    
    @Override
    public final void onActivate()
    {
    }
    
    @Override
    public final void onDeactivate()
    {
    }
    
    @Override
    public final void onDestroy()
    {
    }
    
    @Override
    public final void closeDialogs()
    {
    }
    
    @Override
    public void onClick(View v)
    {
        StatsReporter.recordTaskWidget(getContext().getString(R.string.taskmanager_free_memory));
        freeMemory = MemoryUtils.getFreeMemory();
        MemoryUtils.startMemoryClean(v.getContext());
        Intent intent = new Intent(startFlashAction);
        // The tag must be an ItemInfo2, or the cast or field read throws; its screen is sent as
        // click_happened_screen.
        intent.putExtra("click_happened_screen", ((ItemInfo2)getTag()).screen);
        mContext.sendBroadcast(intent);
        clicked = true;
    }
    
    @Override
    public boolean onLongClick(View v)
    {
        // A long press on the gauge is forwarded as a long press on the whole widget.
        return performLongClick();
    }
    
    private void updateFlash()
    {
        freeMemory = MemoryUtils.getFreeMemory();
        // With 500 free out of 2000 this gives 25, so the gauge jumps to 75; jumpTo does nothing
        // while an animation runs.
        int freePercent = (int)((float)freeMemory / (float)totalMemory * 100.0D);
        
        flashView.jumpTo(100 - freePercent);
    }
    
    public static long setFreeMemory(TaskManagerView tm, long arg)
    {
        return tm.freeMemory = arg;
    }
    
    public static void startFlashAnimation(TaskManagerView tm)
    {
        tm.flashView.completeAnimation();
    }
    
    /**
     * Reads free memory again; setTarget is called only when the intent carries
     * task_manager_end_percent, and then with that value.
     */
    public static void handleRefresh(TaskManagerView tm, Context context, Intent intent)
    {
        tm.freeMemory = MemoryUtils.getFreeMemory();
        
        int endPercent = intent.getIntExtra("task_manager_end_percent", -1);
        
        int percent = -1;
        if (endPercent != -1) {
            percent = endPercent;
        }
        
        int finalPercent = 0;
        if (percent != -1) {
            finalPercent = percent;
        } else {
            finalPercent = (int)(100.0D - tm.freeMemory * 100.0D / tm.totalMemory);
        }
        
        if (endPercent != -1) {
            tm.flashView.setTarget(finalPercent);
        }
    }
    
    /**
     * Clears clicked whatever arg is, and returns false.
     */
    public static boolean clearClicked(TaskManagerView tm, boolean arg)
    {
        return tm.clicked = false;
    }
    
    public static void restartFlash(TaskManagerView tm)
    {
        // Passes the widget's handler to the gauge, which sends it message 200 when cancelled.
        tm.flashView.startAnimation(tm.handler);
    }
    
    public static void showCleanupResult(TaskManagerView tm, long arg)
    {
        String msg;
        
        // A positive count fills in the completion string; zero or a negative value selects the
        // other message, which has no count.
        if (arg > 0L)
        {
            msg = tm.mContext.getString(R.string.taskmanager_cleanup_complete, Long.valueOf(arg));
        }
        else
        {
            msg = tm.mContext.getString(R.string.taskmanager_cleanup_nonprocess);
        }
        
        LauncherUtils.showToast(tm.mContext, msg);
    }
    
    public static boolean isClicked(TaskManagerView tm)
    {
        return tm.clicked;
    }
    
    public static long getTotalMemory(TaskManagerView tm)
    {
        return tm.totalMemory;
    }
    
    public static long getFreeMemory(TaskManagerView tm)
    {
        return tm.freeMemory;
    }
    
    public static void refreshDisplay(TaskManagerView tm)
    {
        tm.updateFlash();
    }
    
    public static Runnable getRefreshRunnable(TaskManagerView tm)
    {
        return tm.refreshRunnable;
    }
}
