package net.renrira.launcher.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Shows its children side by side, one screen wide each, and pages between them with a horizontal
 * drag or fling. The listener hears the screen that a page change settles on.
 */
public class HorizontalPager extends ViewGroup {

    public interface OnScreenSwitchListener {
        void select(int screen);
    }

    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private OnScreenSwitchListener listener;
    private int currentScreen;
    private int nextScreen = -1;
    private float lastX;
    private boolean dragging;

    public HorizontalPager(Context context) {
        this(context, null);
    }

    public HorizontalPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScreenSwitchListener(OnScreenSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            dragging = !scroller.isFinished();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(max, x)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                int width = Math.max(1, getWidth());
                int target = (getScrollX() + width / 2) / width;
                if (velocity > SNAP_VELOCITY && currentScreen > 0) {
                    target = currentScreen - 1;
                } else if (velocity < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
                    target = currentScreen + 1;
                }
                snapToScreen(target);
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void snapToScreen(int screen) {
        nextScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        int dx = nextScreen * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (nextScreen != -1) {
            int settled = nextScreen;
            nextScreen = -1;
            if (settled != currentScreen) {
                currentScreen = settled;
                if (listener != null) {
                    listener.select(currentScreen);
                }
            }
        }
    }
}
