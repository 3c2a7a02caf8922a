/*
 * Lays its children side by side as equal pages separated by pageSpacing and moves between them by
 * changing the horizontal scroll. Touch input flows from onInterceptTouchEvent and onTouchEvent
 * into trackMotionScroll while dragging, then into finishScroll on release. finishScroll either
 * selects the page at once or hands the remaining distance to a SlideScrollRunnable through
 * snapToChild. touchState, pendingPage, currentScreen and pageLeft are shared with other classes
 * through the static accessors. Page steps asked for while touchState is 4 are counted and
 * replayed one at a time by continuePendingScroll.
 */
package net.renrira.launcher.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import unnamed.AutoScroller;
import unnamed.PageLayoutInfo;
import unnamed.SlideFlingRunnable;
import unnamed.SlideListener;
import unnamed.SlideScrollRunnable;

/**
 * A pager: its children are pages of the content width, side by side, one shown at a time. A
 * swipe moves the content with the finger and settles on the nearest page, or on the next one
 * after a fling. The listener hears every scroll step through onPageChanged(view, delta) and a
 * settled page through onPageScrolled(view, 4, index).
 * Touch states: -1 at rest, 0 finger down, 1 dragging, 4 animating.
 */
public class MySlideView2 extends ViewGroup {
    /**
     * Duration handed to startAutoScroll by step, and to other classes through getFlingDuration.
     */
    private static final int FLING_DURATION = 300;
    private static final int SCROLL_BASE_DURATION = 100;
    private static final int SCROLL_DURATION_FACTOR = 1;
    /**
     * Compared with the tracker's x velocity, which is computed in pixels per second; a release
     * faster than this turns the page even when the center has not crossed a snap bound.
     */
    private static final int SNAP_VELOCITY = 500;

    /**
     * Index of the settled page; only setCurrentScreen and onPageSelected change it.
     */
    protected int currentScreen;
    /** The scroll position at which the current page shows. */
    public int pageLeft;
    /**
     * Gap in pixels after each page, added both in onLayout and in pageOffset so child positions
     * and scroll offsets agree.
     */
    private int pageSpacing;
    /**
     * Read by step to queue steps while animating, and by onLayout to avoid re-aligning the scroll
     * mid-gesture.
     */
    private int touchState = -1;
    private boolean overScrollEnabled;
    private boolean edgeFlingEnabled;
    /**
     * Recomputed by trackMotionScroll on every drag step from the unclamped target.
     */
    private int edgeDirection;
    /**
     * Steps queued while animating; continuePendingScroll runs and decrements them one by one.
     */
    private int pendingScrollCount;
    /**
     * Only the latest queued direction is kept: a forward request followed by a back request
     * replays as two back steps.
     */
    private int pendingDirection;
    /**
     * Target of the settle in progress, or -1 when none; it takes precedence over currentScreen in
     * getPendingScroll and finishScroll.
     */
    private int pendingPage = -1;
    /**
     * X of the last position used for a drag delta.
     */
    private float lastMotionX;
    private final int touchSlop;
    /**
     * Obtained on the first touch event and recycled and nulled on up or cancel, so each gesture
     * gets a fresh tracker.
     */
    private VelocityTracker velocityTracker;
    private SlideListener listener;
    private SlideFlingRunnable flingRunnable;
    private SlideScrollRunnable scrollRunnable;
    private final AutoScroller autoScroller;

    public MySlideView2(Context context) {
        this(context, null);
    }

    public MySlideView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        autoScroller = new AutoScroller(this);
    }

    /**
     * These public static accessors give other classes read or write access to the private state
     * by passing the view.
     */
    public static int getTouchState(MySlideView2 view) {
        return view.touchState;
    }

    public static void setTouchState(MySlideView2 view, int state) {
        view.touchState = state;
    }

    /**
     * Width inside the padding; onMeasure sizes every page to exactly this.
     */
    public static int getContentWidth(MySlideView2 view) {
        return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
    }

    public static int getFlingDuration(MySlideView2 view) {
        return FLING_DURATION;
    }

    public static int getScrollBaseDuration(MySlideView2 view) {
        return SCROLL_BASE_DURATION;
    }

    public static int getScrollDurationFactor(MySlideView2 view) {
        return SCROLL_DURATION_FACTOR;
    }

    public static boolean isOverScrollEnabled(MySlideView2 view) {
        return view.overScrollEnabled;
    }

    public static boolean isEdgeFlingEnabled(MySlideView2 view) {
        return view.edgeFlingEnabled;
    }

    /** -1 at the first page's edge, 1 at the last one's, else 0. */
    public static int getEdgeDirection(MySlideView2 view) {
        return view.edgeDirection;
    }

    public static SlideFlingRunnable getFlingRunnable(MySlideView2 view) {
        return view.flingRunnable;
    }

    public static void setFlingRunnable(MySlideView2 view, SlideFlingRunnable runnable) {
        view.flingRunnable = runnable;
    }

    public static SlideScrollRunnable getScrollRunnable(MySlideView2 view) {
        return view.scrollRunnable;
    }

    public static void setScrollRunnable(MySlideView2 view, SlideScrollRunnable runnable) {
        view.scrollRunnable = runnable;
    }

    /** The distance from the scroll position to the page being settled on. */
    public static int getPendingScroll(MySlideView2 view) {
        // Positive means the content must scroll further right; with width 480, no spacing,
        // pendingPage 2 and scrollX 700, the result is 960 - 700 = 260.
        int page = view.pendingPage >= 0 ? view.pendingPage : view.currentScreen;
        return view.pageOffset(page) - view.getScrollX();
    }

    public static int getPendingScrollCount(MySlideView2 view) {
        return view.pendingScrollCount;
    }

    /** Runs one of the page steps asked for while the pager was moving. */
    public static void continuePendingScroll(MySlideView2 view) {
        if (view.pendingPage >= 0) {
            int page = view.pendingPage;
            // Cleared before onPageSelected so the replayed step starts from a settled page rather
            // than the old target.
            view.pendingPage = -1;
            view.onPageSelected(page);
        }
        // Must drop out of state 4 first, or step would just queue itself again instead of moving.
        view.touchState = -1;
        // Decremented even when step then finds the target out of range and does nothing.
        view.pendingScrollCount--;
        view.step(view.pendingDirection);
    }

    public void setOnScrollListener(SlideListener listener) {
        this.listener = listener;
    }

    public int getPageSpacing() {
        return pageSpacing;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * With content width 480 and spacing 20, page 3 starts at 3 * 500 = 1500.
     */
    private int pageOffset(int page) {
        return page * (getContentWidth(this) + pageSpacing);
    }

    /** Shows the page at once. */
    public void setCurrentScreen(int index) {
        if (getChildCount() == 0) {
            return;
        }
        // Clamped to the children: index 7 with five children becomes 4, and -2 becomes 0.
        index = Math.max(0, Math.min(index, getChildCount() - 1));
        // Leaving state 4 here means later steps run at once instead of being queued.
        touchState = -1;
        scrollTo(pageOffset(index), 0);
        currentScreen = index;
        pageLeft = pageOffset(index);
    }

    /** Slides to the page. */
    public void snapToChild(int index) {
        if (getChildCount() == 0) {
            return;
        }
        // Recorded before scrolling so getPendingScroll measures the distance toward this page.
        pendingPage = Math.max(0, Math.min(index, getChildCount() - 1));
        // Created on first use and reused afterward.
        if (scrollRunnable == null) {
            scrollRunnable = new SlideScrollRunnable(this);
        }
        scrollRunnable.scroll(getPendingScroll(this));
    }

    public void snapToNext() {
        step(1);
    }

    public void snapToPrevious() {
        step(-1);
    }

    /** One page on; while the pager moves, the step waits its turn. */
    private void step(int direction) {
        // While animating, the request is queued for continuePendingScroll instead of run.
        if (touchState == 4) {
            pendingDirection = direction;
            pendingScrollCount++;
            return;
        }
        int target = currentScreen + direction;
        // A step past the first or last page is silently ignored.
        if (target < 0 || target >= getChildCount()) {
            return;
        }
        pendingPage = target;
        // The distance is from the current scroll position, so a partly dragged page still lands
        // exactly on the target offset.
        autoScroller.startAutoScroll(pageOffset(target) - getScrollX(), FLING_DURATION);
    }

    /** Drops the scroll state: at rest on the current page, or on the last one left after a removal. */
    public void clearPages() {
        touchState = -1;
        // With no children, setCurrentScreen returns early and leaves scroll and currentScreen as
        // they were.
        setCurrentScreen(currentScreen);
    }

    /** Moves the content by offset pixels. */
    public void scrollByOffset(int offset) {
        scrollBy(offset, 0);
        if (listener != null) {
            // The listener gets the same offset that was applied to the scroll.
            listener.onPageChanged(this, offset);
        }
    }

    /**
     * Moves the content by delta, stopping at the first and last page; true when it stopped
     * there.
     */
    public boolean trackMotionScroll(int delta) {
        // Offset of the last page; with no children it is page 0, so max is 0.
        int max = pageOffset(Math.max(0, getChildCount() - 1));
        int target = getScrollX() + delta;
        // With scrollX 10 and delta -30 the target is -20, so edgeDirection is -1; without
        // over-scroll it is clamped to 0 and the content moves by -10.
        edgeDirection = target < 0 ? -1 : (target > max ? 1 : 0);
        if (edgeDirection != 0 && !overScrollEnabled) {
            target = Math.max(0, Math.min(target, max));
        }
        // Passes the clamped difference so the listener hears the actual movement.
        scrollByOffset(target - getScrollX());
        return edgeDirection != 0;
    }

    /** Settles on a page: the next or previous one when past its bound or flung, else this one. */
    public void finishScroll(int velocity) {
        if (getChildCount() == 0) {
            return;
        }
        PageLayoutInfo info = new PageLayoutInfo(this);
        // A settle already under way keeps its target, and the bound and velocity tests are
        // skipped.
        int target = pendingPage >= 0 ? pendingPage : info.currentIndex;
        if (pendingPage < 0) {
            // A negative velocity means the finger moved left, which reveals the next page; -800
            // turns forward when a next page exists.
            if ((info.viewCenter > info.nextSnapBound || velocity < -SNAP_VELOCITY) && info.nextWidth >= 0) {
                target++;
            } else if ((info.viewCenter < info.prevSnapBound || velocity > SNAP_VELOCITY) && info.prevWidth >= 0) {
                target--;
            }
        }
        // Already exactly on the target offset, so the page is selected without an animation.
        if (getScrollX() == pageOffset(target)) {
            pendingPage = -1;
            onPageSelected(target);
        } else {
            snapToChild(target);
        }
    }

    /** A scroll animation ended. */
    public void onScrollFinished(int velocity) {
        int page = pendingPage;
        pendingPage = -1;
        // Without a pending target, rounds the scroll to the nearest page: width 480 and scrollX
        // 250 give (250 + 240) / 480 = 1.
        if (page < 0) {
            int width = getContentWidth(this) + pageSpacing;
            // The zero check keeps a zero-width pager from dividing by zero.
            page = width > 0 ? (getScrollX() + width / 2) / width : 0;
        }
        // Clamped so a scroll past the last page still selects a real child.
        onPageSelected(Math.max(0, Math.min(page, getChildCount() - 1)));
    }

    /** The page at index is now the current one. */
    public void onPageSelected(int index) {
        currentScreen = index;
        pageLeft = pageOffset(index);
        if (listener != null) {
            listener.onPageScrolled(this, 4, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured exactly to the padded content size, whatever its own layout
        // params ask for.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            // The next page starts after this width plus the gap, matching pageOffset.
            left += child.getMeasuredWidth() + pageSpacing;
        }
        // Re-aligns only when the layout changed and no drag or animation is running, so a layout
        // pass mid-gesture does not make the content jump.
        if (changed && touchState != 4 && touchState != 1) {
            scrollTo(pageOffset(Math.min(currentScreen, Math.max(0, getChildCount() - 1))), 0);
            pageLeft = getScrollX();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The mask strips the pointer index bits from the action.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                // A touch during an animation goes straight to dragging, so the pager intercepts
                // it and the finger catches the moving content.
                touchState = touchState == 4 ? 1 : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    touchState = 1;
                    // Updated only once the slop is passed, so the first drag delta counts from
                    // the point where dragging began.
                    lastMotionX = ev.getX();
                }
                break;
            default:
                break;
        }
        return touchState == 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = x;
                touchState = touchState == 4 ? 1 : 0;
                // Lets the view's own press and click handling track the touch until a drag
                // starts.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchState != 1 && Math.abs(x - lastMotionX) > touchSlop) {
                    touchState = 1;
                    // A drag is no click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (touchState == 1) {
                    // Moving the finger left scrolls toward the next page: lastMotionX 300 and x
                    // 280 give a delta of +20.
                    trackMotionScroll((int) (lastMotionX - x));
                    lastMotionX = x;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, the scale SNAP_VELOCITY is measured in.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getXVelocity();
                // The tracker is released before settling, so the next gesture obtains a new one.
                velocityTracker.recycle();
                velocityTracker = null;
                if (touchState == 1) {
                    touchState = -1;
                    finishScroll(velocity);
                } else {
                    touchState = -1;
                    super.onTouchEvent(ev);
                }
                return true;
            default:
                // All other actions are consumed so the gesture stays with this view.
                return true;
        }
    }
}
