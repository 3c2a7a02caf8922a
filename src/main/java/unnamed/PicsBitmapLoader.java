package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import net.renrira.launcher.drawer.DrawerPicsViewActivity;

/**
 * Single worker thread that decodes one picture at a time by index and posts each result to the
 * activity's handler.
 */
public final class PicsBitmapLoader extends Thread
{
    private DrawerPicsViewActivity activity;
    private int requestedIndex;
    private int pendingIndex;
    private boolean hasPending;
    private boolean isCancelled;

    public PicsBitmapLoader(DrawerPicsViewActivity drawerpicsviewactivity) {
        this(drawerpicsviewactivity, (byte) 0);
    }

    private PicsBitmapLoader(DrawerPicsViewActivity drawerpicsviewactivity, byte byte0) {
        super();
        requestedIndex = -1;
        pendingIndex = -1;
        hasPending = false;
        isCancelled = false;
        activity = drawerpicsviewactivity;
    }

    /**
     * Action depends on what the worker is doing. A new thread is started. A sleeping thread gets
     * the index and is woken. A busy thread queues it as pending and is interrupted so it cannot
     * fall asleep past it. In any other state the request is dropped.
     */
    public final void requestLoad(int i) {
        Thread.State state = getState();
        if (state == Thread.State.NEW) {
            requestedIndex = i;
            start();
        }
        else if (state == Thread.State.TIMED_WAITING) {
            requestedIndex = i;
            interrupt();
        }
        else if (state == Thread.State.RUNNABLE) {
            // Only the latest pending index is kept; an earlier one queued during the same decode
            // is overwritten.
            pendingIndex = i;
            hasPending = true;
            interrupt();
        }
    }

    /**
     * The interrupt ends the idle sleep so the loop sees the flag and exits.
     */
    public final void cancel() {
        isCancelled = true;
        interrupt();
    }

    @Override
    public final void run() {
        // Loops until the activity finishes or cancel() is called.
        while (!activity.isFinishing() && !isCancelled) {
            Bitmap bitmap = null;
            if (requestedIndex != -1) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                // retry with a larger sample size until the image fits in memory
                for (int i = 1; i <= 8; i *= 2) {
                    // Sample sizes tried are 1, 2, 4 and 8. If all four fail, message 4 is sent
                    // instead of a bitmap.
                    options.inSampleSize = i;
                    bitmap = LauncherUtils.decodeFileSafe(DrawerPicsViewActivity.getMediaList(activity).getItem(requestedIndex).getFilePath(), options);
                    if (bitmap != null) {
                        break;
                    }
                }
            }
            Message message = new Message();
            // arg1 always carries the index, so the handler can match the result even on failure.
            message.arg1 = requestedIndex;
            if (bitmap != null) {
                message.what = 3;
                message.obj = bitmap;
            }
            else {
                message.what = 4;
            }
            DrawerPicsViewActivity.getHandler(activity).sendMessage(message);
            if (hasPending) {
                // A request queued during the decode runs next without sleeping.
                requestedIndex = pendingIndex;
                hasPending = false;
                Thread.interrupted();
            }
            else {
                // sleep until a new request interrupts
                try {
                    // Waits until interrupted. An interrupt that arrives during a decode stays set
                    // and makes this throw at once, so the loop still rechecks.
                    Thread.sleep(0x7fffffffffffffffL);
                }
                catch (InterruptedException e) {
                    continue;
                }
            }
        }

    }
}
