/*
 * Pages a row of CellLayout screens that sit side by side, each one viewport wide, and moves
 * between them by changing scrollX. Two paths move the scroll position. A Scroller animation,
 * started by animateToScreen, handles snaps and flings. During a finger drag, computeScroll eases
 * scrollX toward scrollTarget. Touch input moves through onInterceptTouchEvent, which flags a drag
 * once movement passes the touch slop, and then onTouchEvent, which moves scrollTarget and on
 * release chooses a screen from fling velocity and half-page rounding. computeScroll turns
 * nextScreen into currentScreen once the animation finishes. Subclasses supply mode switching,
 * drag status, wrap-around, wallpaper visibility and screen creation, and the StateListener
 * callbacks drive the launcher's left and right move bars.
 */
package net.renrira.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.BackOutInterpolator;
import unnamed.CellInfo3;
import unnamed.DragController;
import unnamed.DragSource;
import unnamed.EffectManager;
import unnamed.LauncherUtils;
import unnamed.OverviewEffect;
import unnamed.StateListener;
import unnamed.WorkspaceHandler;

/**
 * Only CellLayout children are accepted. Screen index and scroll position are converted by
 * multiplying with getWidth(), so every child is expected to be exactly one viewport wide.
 */
public abstract class AbstractWorkspace extends ViewGroup
        implements StateListener {
    /**
     * The mode value lives in mode but is written only by subclasses through setMode. The final
     * helpers below only decide which value to pass and what to keep in savedMode.
     */
    protected static final int MODE_EDIT = 1;
    protected static final int MODE_NORMAL = 0;
    // Time constant for the exponential easing of the scroll position toward its target.
    private static final float SCROLL_TIME_CONSTANT = (float) (0.016 / Math
            .log(0.75D));
    /**
     * Obtained once in the constructor and used both for wallpaper offsets and for forwarding taps
     * on empty space.
     */
    private final WallpaperManager wallpaperManager;
    /**
     * Built with the shared interpolator, so tension changes made in animateToScreen affect the
     * next scroll it runs.
     */
    protected Scroller scroller;
    /**
     * Stored so that views added later through addViewToScreenLayout receive it too.
     */
    protected android.view.View.OnLongClickListener longClickListener;
    public Launcher launcher;
    protected int currentScreen;
    protected int defaultScreen;
    /**
     * Set during a drag from the total displacement since the finger went down: 1 when the finger
     * has moved left (toward higher screens), -1 when it has moved right, 0 when it is back at the
     * start. getWrapOffset reads it.
     */
    protected int scrollDirection;
    public DragController dragController;
    /**
     * Its entries are released and the field cleared before every screen change or child add, so
     * at most one lock is outstanding.
     */
    protected CellInfo3 pendingLock = null;
    /**
     * A value of -1 means there is nothing to settle. Any other value is the screen that
     * computeScroll commits into currentScreen once the Scroller is finished.
     */
    protected int nextScreen = -1;
    /**
     * A running sum kept by adjustStatusBar.
     */
    protected int statusBarOffset;
    protected int tempPosition[] = new int[2];
    protected int mode;
    /**
     * Dereferenced without a null check by setCurrentScreen, animateToScreen, the settle step of
     * computeScroll and drag moves, so it must be set before any of these run.
     */
    protected ScreenIndicator screenIndicator;
    /**
     * 0 means idle and 1 means the workspace owns a horizontal scroll gesture. Every gesture end
     * and clearSelection reset it to 0.
     */
    private int touchState;
    /**
     * Makes onMeasure run its initial scroll and wallpaper setup exactly once.
     */
    private boolean firstLayout;
    private int touchSlop;
    private int maxFlingVelocity;
    private float lastTouchX;
    private float lastTouchY;
    private float downTouchX;
    private VelocityTracker velocityTracker;
    private UserFolder openFolder;
    /**
     * The scroll position that the drag easing in computeScroll moves toward. scrollTo and each
     * Scroller frame overwrite it with the real position so the easing never pulls back to a stale
     * target.
     */
    private float scrollTarget;
    /**
     * Seconds taken from System.nanoTime, and the reference point for the easing factor in
     * computeScroll.
     */
    private float lastScrollTime;
    /**
     * Cleared as soon as a move passes the slop, and the current screen's pending long press is
     * cancelled at the same time.
     */
    private boolean allowLongPress;
    /**
     * A value of -1 means no pointer is being followed.
     */
    private int activePointerId;
    /**
     * A reusable buffer that receives this view's screen position when a tap is forwarded to the
     * wallpaper.
     */
    private int screenLocation[];
    private BackOutInterpolator interpolator;
    /**
     * The effect index that getChildStaticTransformation uses. It is taken from pendingTransition
     * by resolveTransitionIndex.
     */
    private int transitionIndex;
    /**
     * Starts at 0x80000000, which is Integer.MIN_VALUE. Being negative, it selects random effects
     * until a subclass sets another value.
     */
    private int pendingTransition;
    /**
     * The mode that restoreMode reapplies.
     */
    private int savedMode;
    /**
     * resetIdleTimer keeps exactly one message with what 1 queued on it, delivered 5 s after the
     * last reset.
     */
    private Handler idleHandler;

    public static int getTouchState(AbstractWorkspace workspace) {
        return workspace.touchState;
    }

    /**
     * The flag is ignored, so the left bar is always hidden. The same holds for the right bar
     * below.
     */
    public static void hideLeftIndicator(AbstractWorkspace workspace, boolean flag) {
        workspace.updateLeftIndicator(false);
    }

    public static void hideRightIndicator(AbstractWorkspace workspace, boolean flag) {
        workspace.updateRightIndicator(false);
    }

    public AbstractWorkspace(Context context) {
        this(context, null);
    }

    public AbstractWorkspace(Context context, AttributeSet attrset) {
        this(context, attrset, 0);
    }

    /**
     * touchSlop and maxFlingVelocity come from ViewConfiguration and are scaled for the display
     * density.
     */
    public AbstractWorkspace(Context context, AttributeSet attrset, int i) {
        super(context, attrset, i);
        firstLayout = true;
        touchState = 0;
        screenLocation = new int[2];
        allowLongPress = true;
        activePointerId = -1;
        interpolator = new BackOutInterpolator();
        pendingTransition = 0x80000000;
        savedMode = 0;
        mode = 0;
        idleHandler = new WorkspaceHandler(this);
        wallpaperManager = LauncherUtils.getWallpaperManager(context);
        scroller = new Scroller(context, interpolator);
        LauncherApplication application = (LauncherApplication) context
                .getApplicationContext();
        application.getIconCache();
        ViewConfiguration viewconfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewconfiguration.getScaledTouchSlop();
        maxFlingVelocity = viewconfiguration.getScaledMaximumFlingVelocity();
    }

    /**
     * All mode helpers below route their changes through this method and only manage savedMode
     * themselves.
     */
    protected abstract void setMode(int i);

    /**
     * While this returns true, touches, focus searches and transition effects are refused, and an
     * ongoing swipe snaps back to currentScreen.
     */
    protected abstract boolean isDragging();

    public abstract CellInfo3 acquireLock();

    /**
     * When true, scrolling carries on from the last screen to the first and back, instead of
     * stopping at the edges.
     */
    protected abstract boolean isWrapEnabled();

    /**
     * Gates both wallpaper offset updates and forwarding of taps to the wallpaper.
     */
    protected abstract boolean isWallpaperVisible();

    /**
     * addViewToScreenLayout calls this once for each missing index. It then checks the screen
     * count again, so a call that adds nothing causes the child to be skipped instead of a crash.
     */
    public abstract void addScreen();

    /**
     * Pairs with restoreMode. The current mode is remembered and normal mode is applied for the
     * meantime.
     */
    public final void saveModeAndReset() {
        savedMode = mode;
        setMode(0);
    }

    /**
     * The argument is ignored. Only savedMode changes, so edit mode takes effect at the next
     * restoreMode.
     */
    public final void setEditModeState(int i) {
        savedMode = MODE_EDIT;
    }

    /**
     * Reapplies whatever saveModeAndReset, setEditModeState, close or enterMode last stored.
     */
    public final void restoreMode() {
        setMode(savedMode);
    }

    /**
     * Writes both fields, so a later restoreMode stays in normal mode. enterMode does the same for
     * edit mode.
     */
    public final void close() {
        savedMode = MODE_NORMAL;
        setMode(MODE_NORMAL);
    }

    public final void enterMode() {
        savedMode = MODE_EDIT;
        setMode(MODE_EDIT);
    }

    public final int getMode() {
        return mode;
    }

    /**
     * getChildStaticTransformation uses this to switch off page transition effects while editing.
     */
    @Override
    public boolean isInEditMode() {
        return mode == MODE_EDIT;
    }

    /**
     * Called before every addView overload, so a non-CellLayout child is rejected before it is
     * attached.
     */
    private void copyCellLayoutState(View view) {
        if (!(view instanceof CellLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
        }
        // The first screen keeps its own metrics. Each later screen copies the first screen's cell
        // size, gaps and offset keys so all screens share one grid geometry.
        if (getChildCount() != 0) {
            CellLayout celllayout = (CellLayout) view;
            CellLayout celllayout1 = (CellLayout) getChildAt(0);
            celllayout.cellWidth = celllayout1.cellWidth;
            celllayout.cellHeight = celllayout1.cellHeight;
            celllayout.widthGap = celllayout1.widthGap;
            celllayout.heightGap = celllayout1.heightGap;
            // New HashSet instances are created so that a later change to one screen's key set
            // does not show up in the others.
            celllayout.topOffsetKeys = new HashSet(celllayout1.topOffsetKeys);
            celllayout.bottomOffsetKeys = new HashSet(celllayout1.bottomOffsetKeys);
        }
    }

    /**
     * All five addView overloads run the same check and copy, so no path can add a child that
     * skips them.
     */
    @Override
    public void addView(View view, int i, LayoutParams layoutparams) {
        copyCellLayoutState(view);
        super.addView(view, i, layoutparams);
    }

    @Override
    public void addView(View view) {
        copyCellLayoutState(view);
        super.addView(view);
    }

    @Override
    public void addView(View view, int i) {
        copyCellLayoutState(view);
        super.addView(view, i);
    }

    @Override
    public void addView(View view, int i, int j) {
        copyCellLayoutState(view);
        super.addView(view, i, j);
    }

    @Override
    public void addView(View view, LayoutParams layoutparams) {
        copyCellLayoutState(view);
        super.addView(view, layoutparams);
    }

    public final UserFolder getUserFolder() {
        return openFolder;
    }

    final void setOpenFolder(UserFolder userFolder) {
        openFolder = userFolder;
    }

    final boolean isAtDefaultScreen() {
        return currentScreen == defaultScreen;
    }

    public final int getScreenCount() {
        return getChildCount();
    }

    public final int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Jumps straight to the screen without animation. Example: with 5 screens, i = 9 gives 4 and i
     * = -2 gives 0.
     */
    public void setCurrentScreen(int i) {
        resolveTransitionIndex();
        if (!scroller.isFinished())
            scroller.abortAnimation();
        releasePendingLock();
        // nextScreen is set too (not -1), so the next computeScroll sees a finished Scroller and
        // runs the settle step: onScreenSettled and resetIdleTimer.
        currentScreen = nextScreen = Math.max(0, Math.min(i, getChildCount() - 1));
        screenIndicator.selectIndex(currentScreen);
        // Only the Workspace subclass reports the screen to Launcher.
        if (this instanceof Workspace)
            Launcher.setScreen(currentScreen);
        // Goes through the overridden scrollTo, which also resets scrollTarget and the easing
        // clock.
        scrollTo(currentScreen * getWidth(), 0);
        updateWallpaperToEnd();
        invalidate();
    }

    /**
     * The four ints are cellX, cellY, spanX and spanY. The flag picks index 0 instead of -1 for
     * CellLayout.addChildView.
     */
    protected final void addViewToCurrentScreen(View view, int i, int j, int k, int l, boolean flag) {
        addViewToScreen(view, currentScreen, i, j, k, l, flag);
    }

    /**
     * Passes true for the final addChildView argument.
     */
    protected final void addViewToScreen(View view, int i, int j, int k, int l, int i1, boolean flag) {
        addViewToScreenLayout(view, i, j, k, l, i1, flag, true);
    }

    protected final void addViewToScreenLayout(View view, int i, int j, int k, int l, int i1, boolean flag, boolean flag1) {
        // Grows the workspace until screen i exists. Example: with 3 screens and i = 5, addScreen
        // runs for 3, 4 and 5.
        for (int j1 = getChildCount(); j1 <= i; j1++)
            addScreen();

        // Only a negative index, or an addScreen that adds nothing, reaches this log.
        if (i < 0 || i >= getChildCount()) {
            Log.e("Launcher.AbstractWorkspace", "The screen must be >= 0 and < " + getChildCount() + " (was " + i + "); skipping child");
            return;
        }
        releasePendingLock();
        CellLayout celllayout = (CellLayout) getChildAt(i);
        // Existing layout params are updated in place rather than replaced, so other code holding
        // the same params object sees the new cell and span.
        CellLayout.LayoutParams layoutparams = (CellLayout.LayoutParams) view.getLayoutParams();
        if (layoutparams == null) {
            layoutparams = new CellLayout.LayoutParams(j, k, l, i1);
        } else {
            layoutparams.cellX = j;
            layoutparams.cellY = k;
            layoutparams.spanX = l;
            layoutparams.spanY = i1;
        }
        celllayout.addChildView(view, flag ? 0 : -1, layoutparams, flag1);
        // UserFolder views keep their own long-click and haptic settings. Every other child gets
        // the workspace listener with haptics turned off.
        if (!(view instanceof UserFolder)) {
            view.setHapticFeedbackEnabled(false);
            view.setOnLongClickListener(longClickListener);
        }
        // Registration is skipped when there is no drag controller yet, and is not repeated later
        // for these views.
        if ((view instanceof DragSource) && dragController != null)
            dragController.addDragSource((DragSource) view);
    }

    /**
     * Safe to call repeatedly, because the field is cleared after the first release.
     */
    protected final void releasePendingLock() {
        if (pendingLock != null) {
            pendingLock.releaseEntries();
            pendingLock = null;
        }
    }

    /**
     * super is not called, so the workspace view itself gets no listener. The existing screens get
     * it now, and views added later get it through longClickListener.
     */
    @Override
    public void setOnLongClickListener(android.view.View.OnLongClickListener onlongclicklistener) {
        longClickListener = onlongclicklistener;
        int i = getChildCount();
        for (int j = 0; j < i; j++)
            getChildAt(j).setOnLongClickListener(onlongclicklistener);

    }

    /**
     * Unlike the long-click listener, this is not stored, so screens added afterwards get no click
     * listener from here.
     */
    @Override
    public void setOnClickListener(android.view.View.OnClickListener onclicklistener) {
        int i = getChildCount();
        for (int j = 0; j < i; j++)
            getChildAt(j).setOnClickListener(onclicklistener);

    }

    /**
     * The range is the largest scrollX, that is the last screen's right edge minus the viewport.
     * Example: 5 screens of 480 px give 2400 - 480 = 1920.
     */
    private void updateWallpaperToEnd() {
        View view = getChildAt(getChildCount() - 1);
        updateWallpaperOffset(view.getRight() - getWidth());
    }

    /**
     * Returns early unless launcher is set, hasNoWallpaper() is true, isWallpaperVisible() is true
     * and the view is attached to a window.
     */
    private void updateWallpaperOffset(int i) {
        if (launcher == null || !launcher.hasNoWallpaper())
            return;
        if (!isWallpaperVisible())
            return;
        if (getWindowToken() != null) {
            // One wallpaper step per screen gap. Example: 5 screens give steps of 0.25.
            float f = 1.0F / (float) (getChildCount() - 1);
            wallpaperManager.setWallpaperOffsetSteps(f, 0.0F);
            // The fraction of the scroll range, clamped to 0..1. Example: scrollX 960 in a range
            // of 1920 gives 0.5, and an overscrolled -100 gives 0.
            float f1 = Math.max(0.0F, Math.min((float) getScrollX() / (float) i, 1.0F));
            wallpaperManager.setWallpaperOffsets(getWindowToken(), f1, 0.0F);
        }
    }

    /**
     * Resets the easing target and clock, so a direct jump is not undone by the drag easing in
     * computeScroll.
     */
    @Override
    public void scrollTo(int i, int j) {
        super.scrollTo(i, j);
        scrollTarget = i;
        lastScrollTime = (float) System.nanoTime() / 1E+009F;
    }

    /**
     * Hook that computeScroll calls after currentScreen has been committed at the end of an
     * animation.
     */
    protected void onScreenSettled(int i) {
    }

    /**
     * Has three cases: follow a running Scroller; once the Scroller is finished, commit a pending
     * nextScreen; or, during a drag, ease scrollX toward scrollTarget.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // scrollTarget follows the Scroller so that a drag starting mid-animation eases from
            // where the page currently is.
            scrollTarget = scroller.getCurrX(); super.scrollTo(scroller.getCurrX(), getScrollY());
            lastScrollTime = (float) System.nanoTime() / 1E+009F;
            super.scrollTo(getScrollX(), scroller.getCurrY());
        } else {
            // The settle step returns without invalidating, because the scroll is already at rest.
            if (nextScreen != -1) {
                resolveTransitionIndex();
                currentScreen = Math.max(0, Math.min(nextScreen, getChildCount() - 1));
                screenIndicator.selectIndex(currentScreen);
                if (this instanceof Workspace)
                    Launcher.setScreen(currentScreen);
                onScreenSettled(currentScreen);
                nextScreen = -1;
                // Restarts the idle countdown after every settled screen change.
                resetIdleTimer();
                return;
            }
            // Outside a drag there is nothing left to animate.
            if (touchState != 1)
                return;
            float f = (float) System.nanoTime() / 1E+009F;
            // SCROLL_TIME_CONSTANT is negative, so the factor lies in (0, 1]. A frame 0.016 s
            // after the last one gives exp(log 0.75) = 0.75, so scrollX covers three quarters of
            // the gap to scrollTarget. An immediate repeat gives a factor near 1.
            float f1 = (float) Math.exp((f - lastScrollTime) / SCROLL_TIME_CONSTANT);
            float f2 = scrollTarget - (float) getScrollX();
            super.scrollTo((int) (getScrollX() + f2 * f1), getScrollY());
            lastScrollTime = f;
            // When wrapping, scrollX is shifted by the full strip width (the last screen's right
            // edge) once it goes more than half a page past either end.
            if (isWrapEnabled()) {
                int i = getChildCount();
                int j = getWidth();
                // Example: 5 screens of 480 px. scrollX -250 is below -240, so it becomes -250 +
                // 2400 = 2150.
                if (getScrollX() < -(j / 2)) {
                    super.scrollTo((int) (getScrollX() + getChildAt(i - 1).getRight()), getScrollY());
                    // Re-derives the target so that the same remaining gap, (1 - factor) times the
                    // old gap, is kept after the jump.
                    scrollTarget = (float) getScrollX() - (f1 - 1.0F) * f2;
                } else if (getScrollX() >= getChildAt(i - 1).getRight() - j / 2) {
                    super.scrollTo((int) (getScrollX() - getChildAt(i - 1).getRight()), getScrollY());
                    scrollTarget = (float) getScrollX() - (f1 - 1.0F) * f2;
                }
            }
            // Keeps requesting frames only while the target is more than 1 px away.
            if (!(f2 > 1.0F || f2 < -1F))
                return;
        }
        updateWallpaperToEnd();
        postInvalidate();
    }

    /**
     * At rest, only the current screen is drawn. During a drag or a pending settle, the screen at
     * floor(scrollX / width) is drawn together with the next one.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean flag = touchState == 1 || nextScreen != -1;
        if (!flag)
            drawChild(canvas, getChildAt(currentScreen), getDrawingTime());
        else {
            long l = getDrawingTime();
            // Example: scrollX 720 and width 480 give 1.5, so screens 1 and 2 are drawn.
            float f = (float) getScrollX() / (float) getWidth();
            int i = (int) Math.floor(f);
            int k = i + 1;
            int j = i;
            // An index outside the range maps to the last screen. Example: scrollX -240 gives
            // -0.5, so the last screen is drawn and then screen 0 as the neighbour.
            if (i < 0 || i >= getChildCount())
                j = getChildCount() - 1;
            drawChild(canvas, getChildAt(j), l);
            // A whole-number position means exactly one screen is visible. Past the last screen,
            // screen 0 is drawn as the neighbour.
            if (f != i) {
                if (k < 0 || k >= getChildCount()) {
                    if (j != 0)
                        drawChild(canvas, getChildAt(0), l);
                } else if (j != k) {
                    drawChild(canvas, getChildAt(k), l);
                }
            }
        }
    }

    /**
     * Running computeScroll here settles any pending screen change, and the drag controller gets
     * the new window token.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        computeScroll();
        if (dragController != null)
            dragController.setWindowToken(getWindowToken());
    }

    /**
     * Both dimensions must be exact. Each screen is measured with the workspace's own specs, so
     * every screen matches the viewport.
     */
    @Override
    protected void onMeasure(int i, int j) {
        super.onMeasure(i, j);
        int k = android.view.View.MeasureSpec.getSize(i);
        int l = android.view.View.MeasureSpec.getMode(i);
        if (l != android.view.View.MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }
        int i1 = android.view.View.MeasureSpec.getMode(j);
        if (i1 != android.view.View.MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }
        int j1 = getChildCount();
        for (int k1 = 0; k1 < j1; k1++)
            getChildAt(k1).measure(i, j);

        // On the first measure only, the view jumps to currentScreen and sets up wallpaper steps.
        if (firstLayout) {
            setHorizontalScrollBarEnabled(false);
            scrollTo(currentScreen * k, 0);
            setHorizontalScrollBarEnabled(true);
            // The range is width × (count - 1). Example: 480 px and 5 screens give 1920.
            updateWallpaperOffset(k * (getChildCount() - 1));
            firstLayout = false;
        }
    }

    /**
     * Screens are laid out in a row starting at x = 0. Example: 480 px screens get lefts of 0, 480
     * and 960.
     */
    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l) {
        int i1 = getChildCount();
        int j1 = 0;
        for (int k1 = 0; k1 < i1; k1++) {
            View view = getChildAt(k1);
            // GONE screens take no space, so later screens move left while their index stays the
            // same.
            if (view.getVisibility() == View.GONE)
                continue;
            int l1 = view.getMeasuredWidth();
            view.layout(j1, 0, j1 + l1, view.getMeasuredHeight());
            j1 += l1;
        }
    }

    /**
     * The rectangle is ignored. The workspace scrolls to the whole containing screen and reports
     * true whenever it started a scroll.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View view, Rect rect, boolean flag) {
        int i = indexOfChild(view);
        boolean flag1;
        if (i != currentScreen || !scroller.isFinished()) {
            scrollToScreen(i, 0, false);
            flag1 = true;
        } else {
            flag1 = false;
        }
        return flag1;
    }

    /**
     * While a drag runs, nothing takes focus. An open folder receives focus directly.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int i, Rect rect) {
        if (isDragging()) {
            return false;
        }
        int j;
        if (openFolder != null) {
            return openFolder.requestFocus(i, rect);
        } else {
            // Prefers the screen being animated to, so focus lands where the page will end up.
            j = nextScreen != -1 ? nextScreen : currentScreen;
        }
        getChildAt(j).requestFocus(i, rect);
        // Reports false even when the screen accepted focus.
        return false;
    }

    /**
     * Direction 17 moves to the screen with the next lower index, and 66 to the next higher. At
     * the first or last screen the move goes to the default handling.
     */
    @Override
    public boolean dispatchUnhandledMove(View view, int i) {
        if (i == 17) {
            if (currentScreen > 0) {
                scrollToScreen(currentScreen - 1, 0, false);
                return true;
            }
        } else if (i == 66 && currentScreen < getChildCount() - 1) {
            scrollToScreen(currentScreen + 1, 0, false);
            return true;
        }
        return super.dispatchUnhandledMove(view, i);
    }

    /**
     * Offers only the current screen's focusables, plus the neighbour in the given direction, so
     * focus searches cannot jump across the row. An open folder takes the place of all screens.
     */
    @Override
    public void addFocusables(ArrayList arraylist, int i, int j) {
        if (isDragging())
            return;
        if (openFolder == null) {
            getChildAt(currentScreen).addFocusables(arraylist, i);
            if (i == 17) {
                if (currentScreen > 0)
                    getChildAt(currentScreen - 1).addFocusables(arraylist, i);
            } else if (i == 66 && currentScreen < getChildCount() - 1)
                getChildAt(currentScreen + 1).addFocusables(arraylist, i);
        } else {
            openFolder.addFocusables(arraylist, i);
        }
    }

    /**
     * Refusing the down event while dragging means the rest of that gesture is not delivered to
     * this view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN && isDragging())
            return false;
        else
            return super.dispatchTouchEvent(motionevent);
    }

    /**
     * Returning true hands the gesture to onTouchEvent. That happens as soon as touchState is
     * nonzero.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        if (isDragging())
            return false;
        int i = motionevent.getAction();
        // A move during an active scroll is intercepted immediately, without velocity tracking
        // here, because onTouchEvent tracks it.
        if (i == MotionEvent.ACTION_MOVE && touchState != 0)
            return true;
        trackVelocity(motionevent);
        switch (i & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                float f = motionevent.getX();
                float f1 = motionevent.getY();
                lastTouchX = f;
                lastTouchY = f1;
                activePointerId = motionevent.getPointerId(0);
                allowLongPress = true;
                downTouchX = f;
                // A touch that lands while the Scroller is still running catches the page and
                // becomes a scroll gesture at once.
                touchState = scroller.isFinished() ? 0 : 1;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release that was not a scroll and did not hit an occupied cell is forwarded to
                // the wallpaper, but only under the same launcher and visibility conditions as
                // wallpaper offsets.
                if (touchState != 1 && !((CellLayout) getChildAt(currentScreen)).isTouchOnOccupiedCell() && launcher != null && launcher.hasNoWallpaper() && isWallpaperVisible()) {
                    getLocationOnScreen(screenLocation);
                    int l = motionevent.findPointerIndex(activePointerId);
                    WallpaperManager wallpapermanager = wallpaperManager;
                    IBinder ibinder = getWindowToken();
                    // The tap position is sent in screen coordinates: this view's screen location
                    // plus the pointer position inside it.
                    String s = "android.wallpaper.tap";
                    int l1 = screenLocation[0] + (int) motionevent.getX(l);
                    int l2 = screenLocation[1] + (int) motionevent.getY(l);
                    wallpapermanager.sendWallpaperCommand(ibinder, s, l1, l2, 0, null);
                }
                resetIdleTimer();
                touchState = 0;
                activePointerId = -1;
                allowLongPress = false;
                recycleVelocityTracker();
                break;

            // No scroll can start while a folder is open or a dialog is showing.
            case MotionEvent.ACTION_MOVE:
                if (openFolder != null || launcher != null && launcher.isDialogShowing())
                    break;
                int i1 = motionevent.findPointerIndex(activePointerId);
                float f2 = motionevent.getX(i1);
                float f3 = motionevent.getY(i1);
                int i2 = (int) Math.abs(f2 - lastTouchX);
                int j2 = (int) Math.abs(f3 - lastTouchY);
                // Either axis passing the slop sets touchState to 1, so vertical movement is
                // intercepted as well, although only the horizontal one moves scrollTarget.
                boolean flag = i2 > touchSlop;
                boolean flag1 = j2 > touchSlop;
                if (flag || flag1) {
                    if (flag) {
                        touchState = 1;
                        lastTouchX = f2;
                        scrollTarget = getScrollX();
                        lastScrollTime = (float) System.nanoTime() / 1E+009F;
                        enableCacheForRange(currentScreen - 1, currentScreen + 1, false);
                    }
                    // A vertical move updates only the Y reference and the easing clock.
                    // scrollTarget is left alone.
                    if (flag1) {
                        touchState = 1;
                        lastTouchY = f3;
                        lastScrollTime = (float) System.nanoTime() / 1E+009F;
                        enableCacheForRange(currentScreen - 1, currentScreen + 1, false);
                    }
                    // The current screen's long press is cancelled once per gesture, the first
                    // time the slop is passed.
                    if (allowLongPress) {
                        allowLongPress = false;
                        View view = getChildAt(currentScreen);
                        view.cancelLongPress();
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(motionevent);
                break;
        }
        // Also true for a down that caught a running animation.
        return touchState != 0;
    }
    /**
     * The pointer index is taken from the action bits. If the lifted pointer was the one being
     * followed, tracking switches to pointer 0, or to pointer 1 when pointer 0 was lifted.
     */
    private void onPointerUp(MotionEvent motionevent) {
        int i = (motionevent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (motionevent.getPointerId(i) == activePointerId) {
            int j = i != 0 ? 0 : 1;
            lastTouchX = motionevent.getX(j);
            lastTouchY = motionevent.getY(j);
            activePointerId = motionevent.getPointerId(j);
            // Clearing the tracker stops samples from the old pointer from skewing the release
            // velocity.
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * Passes a view on only if walking up its parents reaches the current screen first. Views on
     * other screens, or ones that reach this workspace or a non-View parent first, are ignored.
     */
    @Override
    public void focusableViewAvailable(View view) {
        View view1 = getChildAt(currentScreen);
        for (View view2 = view; view2 != view1; view2 = (View) view2.getParent()) {
            if (view2 == this || !(view2.getParent() instanceof View)) {
                return;
            }
        }
        super.focusableViewAvailable(view);
    }

    /**
     * Turns on child drawing caches for a range of screens. Indices wrap modulo the screen count,
     * so a range of -1..1 with 5 screens covers 4, 0 and 1.
     */
    private void enableCacheForRange(int i, int j, boolean flag) {
        if (i > j) {
            int k = i;
            i = j;
            j = k;
        }
        int l = getChildCount();
        for (int m = i; m <= j; m++) {
            // With the flag set, only the two ends are cached. This is used for wrap animations,
            // where the screens in between are not crossed.
            if (!flag || m == i || m == j) {
                CellLayout celllayout = (CellLayout) getChildAt((m + l) % l);
                celllayout.setDrawingCacheQuality(524288);
                celllayout.setChildrenDrawnWithCacheEnabled(true);
                celllayout.setChildrenDrawingCacheEnabled(true);
            }
        }
    }

    /**
     * Removing first leaves a single queued message, so the 5 s countdown always restarts from the
     * latest call.
     */
    public final void resetIdleTimer() {
        idleHandler.removeMessages(1);
        idleHandler.sendEmptyMessageDelayed(1, 5000L);
    }

    /**
     * With the flag set, the current screen keeps its cache and all other screens lose theirs.
     */
    public final void clearChildCaches(boolean flag) {
        int i = getChildCount();
        for (int j = 0; j < i; j++) {
            if (j != currentScreen || !flag) {
                CellLayout celllayout = (CellLayout) getChildAt(j);
                celllayout.setChildrenDrawnWithCacheEnabled(false);
                celllayout.setChildrenDrawingCacheEnabled(false);
            }
        }

    }

    /**
     * Does nothing when currentScreen is out of range.
     */
    final void setCurrentChildCache(boolean flag) {
        int i = getChildCount();
        if (currentScreen >= 0 && currentScreen < i) {
            CellLayout celllayout = (CellLayout) getChildAt(currentScreen);
            celllayout.setChildrenDrawnWithCacheEnabled(flag);
            celllayout.setChildrenDrawingCacheEnabled(flag);
        }
    }

    /**
     * Always consumes the event. While dragging, any swipe is cancelled and the page is sent back
     * to currentScreen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        if (isDragging()) {
            if (!scroller.isFinished())
                scroller.abortAnimation();
            scrollToScreen(currentScreen, 0, false);
            return false;
        }
        trackVelocity(motionevent);
        switch (motionevent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished())
                    scroller.abortAnimation();
                lastTouchX = motionevent.getX();
                downTouchX = motionevent.getX();
                activePointerId = motionevent.getPointerId(0);
                if (touchState == 1) {
                    enableCacheForRange(currentScreen - 1, currentScreen + 1, false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == 1) {
                    VelocityTracker velocitytracker = velocityTracker;
                    // Velocity is in px/s, capped at the device maximum. A positive value means
                    // the finger moved right, toward lower screens.
                    velocitytracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int j = (int) velocitytracker.getXVelocity();
                    int k = getWidth();
                    // The nearest screen by rounding. Example: scrollX 850 and width 480 give
                    // floor(1090 / 480) = 2.
                    int l = (int) Math.floor((getScrollX() + k / 2) * 1.0 / k);
                    float f = (float) getScrollX() / (float) k;
                    int l1 = getChildCount();
                    int i2;
                    // A fast rightward fling goes back one screen, never past the nearest one.
                    // Example: current screen 2, scrollX 850, 1200 px/s: the position is 1.77,
                    // which is below 2, so the target is min(2, 1) = 1.
                    if (j > 600) {
                        if (f < (float) l)
                            i2 = currentScreen - 1;
                        else
                            i2 = currentScreen;
                        if (currentScreen > 0)
                            scrollToScreen(Math.min(l, i2), j, false);
                        else if (currentScreen == 0) {
                            // From the first screen, a wrap-enabled workspace moves to the last
                            // screen using the wrap animation. Without wrap, it bounces back.
                            if (isWrapEnabled())
                                animateToScreen((currentScreen - 1 + l1) % l1, j, false, true);
                            else
                                scrollToScreen(currentScreen, j, false);
                        }
                    } else if (j < -600) {
                        // The mirror case for a fast leftward fling: forward one screen, or from
                        // the last screen wrap to the first.
                        if (f > (float) l)
                            i2 = currentScreen + 1;
                        else
                            i2 = currentScreen;
                        if (currentScreen < l1 - 1)
                            scrollToScreen(Math.max(l, i2), j, false);
                        else if (currentScreen == l1 - 1) {
                            if (isWrapEnabled())
                                animateToScreen((currentScreen + 1) % l1, j, false, true);
                            else
                                scrollToScreen(currentScreen, j, false);
                        }
                    } else if (j > 0) {
                        // A slow release snaps to the nearest screen, but only to one on the side
                        // the finger moved toward. Example: current screen 2, scrollX 1250, slow
                        // rightward: the nearest is 3, which is above 2, so without wrap it
                        // returns to 2.
                        if (l <= currentScreen && l >= 0 && l < l1)
                            scrollToScreen(l, 0, false);
                        else if (isWrapEnabled())
                            animateToScreen((l + l1) % l1, 0, false, true);
                        else
                            scrollToScreen(currentScreen, 0, false);
                    } else if (l >= currentScreen && l >= 0 && l < l1)
                        scrollToScreen(l, 0, false);
                    else if (isWrapEnabled())
                        animateToScreen((l + l1) % l1, 0, false, true);
                    else
                        scrollToScreen(currentScreen, 0, false);
                }
                touchState = 0;
                activePointerId = -1;
                recycleVelocityTracker();
                break;

            case MotionEvent.ACTION_MOVE:
                // Only horizontal motion moves the page. It changes scrollTarget, and
                // computeScroll eases toward it.
                if (touchState == 1) {
                    int j1 = motionevent.findPointerIndex(activePointerId);
                    float f1 = motionevent.getX(j1);
                    // A positive delta means the finger moved left, so the target moves right.
                    float f2 = lastTouchX - f1;
                    lastTouchX = f1;
                    int k1 = getWidth();
                    if (f2 < 0.0F) {
                        // The room left before the target reaches -width. Without wrap, 5/9 of a
                        // width is taken off, so the target stops at about -4/9 width. Example: at
                        // 540 px it stops at -240.
                        float f5 = (float) k1 + scrollTarget;
                        if (!isWrapEnabled())
                            f5 -= (5 * k1) / 9;
                        if (f5 > 0.0F) {
                            scrollTarget -= Math.min(f5, -f2);
                            lastScrollTime = (float) System.nanoTime() / 1.0E+009F;
                            invalidate();
                        }
                    } else if (f2 > 0.0F) {
                        // The same limit past the end: the target may reach the last right edge
                        // minus 5/9 of a width. Example: 2700 - 300 = 2400, which is 240 px beyond
                        // the last page.
                        float f6 = (float) getChildAt(getChildCount() - 1).getRight() - scrollTarget;
                        if (!isWrapEnabled())
                            f6 -= (5 * k1) / 9;
                        if (f6 > 0.0F) {
                            scrollTarget += Math.min(f6, f2);
                            lastScrollTime = (float) System.nanoTime() / 1.0E+009F;
                            invalidate();
                        }
                    } else {
                        awakenScrollBars();
                    }
                    // Measured from the down position, not the previous move, so it gives the
                    // overall drag direction.
                    if (downTouchX - f1 < 0.0F) {
                        scrollDirection = -1;
                    } else if (downTouchX - f1 > 0.0F) {
                        scrollDirection = 1;
                    } else {
                        scrollDirection = 0;
                    }
                    // The indicator follows the nearest screen live, before the gesture ends.
                    int i3 = (int) Math.floor((getScrollX() + k1 / 2) * 1.0 / k1);
                    screenIndicator.selectIndex(i3);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (touchState == 1) {
                    int i1 = getWidth();
                    // A cancelled gesture snaps to the nearest screen. Integer division truncates,
                    // and animateToScreen clamps the result.
                    int k2 = (getScrollX() + i1 / 2) / i1;
                    scrollToScreen(k2, 0, false);
                }
                touchState = 0;
                activePointerId = -1;
                recycleVelocityTracker();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(motionevent);
                break;
        }
        return true;
    }

    /**
     * The tracker is obtained lazily on the first event of a gesture and fed every event after
     * that.
     */
    private void trackVelocity(MotionEvent motionevent) {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(motionevent);
    }

    /**
     * Released back to the platform pool and nulled, so the next gesture starts with a fresh
     * tracker.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * A plain animated snap, with no fling velocity and the default tension.
     */
    public final void snapToScreen(int i) {
        scrollToScreen(i, 0, false);
    }

    private void scrollToScreen(int i, int j, boolean flag) {
        animateToScreen(i, j, flag, false);
    }

    /**
     * Starts the Scroller toward screen i. j is the fling velocity, the first flag applies tension
     * based on the distance, and the second flag uses the wrap path: only the end screens are
     * cached, and the scroll is shifted first so the move crosses the seam.
     */
    private void animateToScreen(int i, int j, boolean flag, boolean flag1) {
        if (launcher != null)
            launcher.closeFolders(false);
        // Out-of-range targets are clamped. Example: -1 with 5 screens becomes 0.
        int k = Math.max(0, Math.min(i, getChildCount() - 1));
        releasePendingLock();
        enableCacheForRange(currentScreen, k, flag1);
        nextScreen = k;
        screenIndicator.selectIndex(nextScreen);
        View view = getFocusedChild();
        // Focus is dropped only when it sits on the screen being left.
        if (view != null && k != currentScreen && view == getChildAt(currentScreen))
            view.clearFocus();
        int i1 = getChildCount();
        if (flag1) {
            int j1 = getWidth();
            // Example: 5 screens of 480 px, target 4 from scrollX -100. scrollX becomes 2300, so
            // the animation moves 380 px left instead of crossing the whole row.
            if (k == i1 - 1 && getScrollX() <= 0)
                super.scrollTo((int) (getScrollX() + getChildAt(i1 - 1).getRight()), getScrollY());
            else if (k == 0 && getScrollX() >= getChildAt(i1 - 1).getRight() - j1)
                super.scrollTo((int) (getScrollX() - getChildAt(i1 - 1).getRight()), getScrollY());
        }
        int l;
        // A wrap move always counts as a distance of one screen. Otherwise the distance is the
        // number of screens travelled, with at least 1.
        if (flag1)
            l = 1;
        else
            l = Math.max(1, Math.abs(k - currentScreen));
        // The offset from the current scroll to the target's left edge, index × width.
        int k1 = k * getWidth() - getScrollX();
        // The base duration in ms. Example: a one-screen move gives 200.
        int l1 = (l + 1) * 100;
        if (!scroller.isFinished())
            scroller.abortAnimation();
        // Tension is set from the distance only for clearSelection's snap. Every other animation
        // resets it.
        if (flag)
            interpolator.setTension(l);
        else
            interpolator.resetTension();
        // Faster flings give shorter durations. Example: base 200 at 2500 px/s gives 200 / 1 × 0.4
        // + 200 = 280, and at 5000 px/s gives 240. With no velocity, 100 ms is added to give 300.
        int i2 = Math.abs(j);
        if (i2 > 0)
            l1 = (int) ((float) l1 / ((float) i2 / 2500F) * 0.4F + (float) l1);
        else
            l1 += 100;
        awakenScrollBars(l1);
        // Only X is animated. The Y delta is 0.
        scroller.startScroll(getScrollX(), 0, k1, 0, l1);
        invalidate();
    }

    /**
     * Must be set before the StateListener callbacks run, because updateLeftIndicator and
     * updateRightIndicator read launcher's bars without a null check.
     */
    final void setLauncher(Launcher launcher1) {
        launcher = launcher1;
    }

    public void setDragController(DragController dragcontroller) {
        dragController = dragcontroller;
    }

    /**
     * Searches only the direct children of each screen and returns the first view whose tag is the
     * same object. The match uses identity, not equals. Returns null when nothing matches.
     */
    public final View findViewByTag(Object obj) {
        int i = getChildCount();
        for (int j = 0; j < i; j++) {
            CellLayout celllayout = (CellLayout) getChildAt(j);
            int k = celllayout.getChildCount();
            for (int l = 0; l < k; l++) {
                View view = celllayout.getChildAt(l);
                if (view.getTag() == obj)
                    return view;
            }

        }
        return null;
    }

    public final boolean isAllowLongPress() {
        return allowLongPress;
    }

    public void setAllowLongPress(boolean flag) {
        allowLongPress = flag;
    }

    /**
     * Either animates to the default screen or jumps straight to it.
     */
    final void goToDefaultScreen(boolean flag) {
        if (flag)
            scrollToScreen(defaultScreen, 0, false);
        else
            setCurrentScreen(defaultScreen);
        // Focus is requested right away, even while the animation is still running.
        getChildAt(defaultScreen).requestFocus();
    }

    public void setScreenIndicator(ScreenIndicator screenindicator) {
        screenIndicator = screenindicator;
    }

    public final ScreenIndicator getScreenIndicator() {
        return screenIndicator;
    }

    /**
     * Only a changed value does any work. It enables static transformations on the workspace and
     * on each existing screen, so getChildStaticTransformation is consulted when they draw.
     */
    protected final void setPendingTransition(int i) {
        if (i != pendingTransition) {
            pendingTransition = i;
            setStaticTransformationsEnabled(true);
            for (int j = 0; j < getChildCount(); j++)
                ((CellLayout) getChildAt(j)).setStaticTransformationsEnabled(true);

            resolveTransitionIndex();
        }
    }

    /**
     * Runs on every setCurrentScreen and at every settled screen change, so a random effect is
     * chosen again for each page change.
     */
    private void resolveTransitionIndex() {
        transitionIndex = pendingTransition;
        // A negative transition picks a random effect.
        if (transitionIndex < 0) {
            // Rounding gives values from 0 to the maximum. The two end values are half as likely
            // as the values in between.
            transitionIndex = (int) Math.round(EffectManager.getMaxEffectIndex() * Math.random());
        }
    }

    protected final int getTransitionIndex() {
        return transitionIndex;
    }

    /**
     * The shift to add to a page's left edge when it is seen across the wrap seam. Example: 5
     * screens of 480 px, on the last screen scrolling forward with scrollX above 0: screen 0 gets
     * +2400, placing it just right of screen 4 at 1920.
     */
    protected final int getWrapOffset(View view) {
        int i;
        if (!isWrapEnabled()) {
            i = 0;
        } else {
            int j = indexOfChild(view);
            // Each of the four cases pairs an end screen, the page being asked about, the drag
            // direction and which side of the strip scrollX is on.
            if (currentScreen == getChildCount() - 1 && j == getChildCount() - 1 && scrollDirection == 1 && getScrollX() <= 0) {
                i = -(getMeasuredWidth() * getChildCount());
            } else if (currentScreen == getChildCount() - 1 && j == 0 && scrollDirection == 1 && getScrollX() > 0) {
                i = getMeasuredWidth() * getChildCount();
            } else if (currentScreen == 0 && j == 0 && scrollDirection == -1 && getScrollX() >= getMeasuredWidth() * (getChildCount() - 1)) {
                i = getMeasuredWidth() * getChildCount();
            } else if (currentScreen == 0 && j == getChildCount() - 1 && scrollDirection == -1 && getScrollX() < getMeasuredWidth() * (getChildCount() - 1)) {
                i = -(getMeasuredWidth() * getChildCount());
            } else {
                i = 0;
            }
        }
        return i;
    }

    /**
     * This is the page position relative to the viewport, in page widths. For example, a page at
     * left 960, width 480, and getScrollX() 1200 gives -0.5, which is half a page to the right.
     */
    protected final float getPageOffset(View view, int i) {
        float f = view.getMeasuredWidth();
        // Example with a wrap offset: screen 0 at left 0 with offset 2400, scrollX 2160 and width
        // 480 gives (2160 - 2400) / 480 = -0.5.
        int j = i + view.getLeft();
        return (float) (getScrollX() - j) * 1.0F / f;
    }

    /**
     * No effect is applied during a drag or in edit mode.
     */
    @Override
    protected boolean getChildStaticTransformation(View view, Transformation transformation) {
        if (dragController != null && dragController.isDragging()) {
            return false;
        } else if (isInEditMode()) {
            return false;
        } else {
            OverviewEffect oveffect = EffectManager.getEffect(transitionIndex);
            int i = getWrapOffset(view);
            float f = getPageOffset(view, i);
            // Pages that are exactly aligned, or more than one page away, are left untransformed.
            if (f == 0.0F || Math.abs(f) > 1.0F) {
                return false;
            } else {
                // The page offset and the wrap offset are passed to the effect for the current
                // transitionIndex. An index with no effect leaves the page untransformed.
                if (oveffect != null) {
                    int j = currentScreen;
                    return oveffect.applyChildTransform(view, transformation, f, i, true);
                }
                return false;
            }
        }
    }

    /**
     * While an animation runs, this is the screen being moved to.
     */
    protected final CellLayout getCurrentCellLayout() {
        int i = getTargetScreen();
        return (CellLayout) getChildAt(i);
    }

    protected final int getTargetScreen() {
        return scroller.isFinished() ? currentScreen : nextScreen;
    }

    /**
     * j = 0 asks about moving toward lower screens and j = 1 about moving toward higher ones.
     * Example: from screen 4 of 5 with j = 1 it returns false. Drags, open folders and dialogs
     * block both directions.
     */
    protected boolean canScrollInDirection(int i, int j) {
        if (isDragging()) {
            return false;
        } else if (openFolder != null) {
            return false;
        } else if (launcher != null && launcher.isDialogShowing()) {
            return false;
        } else if (j == 0 && i <= 0) {
            return false;
        } else {
            return j != 1 || i < getChildCount() - 1;
        }
    }

    /**
     * Gives the same result as getTargetScreen.
     */
    private int resolveTargetScreen() {
        return scroller.isFinished() ? currentScreen : nextScreen;
    }

    /**
     * Shows only the left bar, and only when a move toward lower screens is possible from the
     * target screen.
     */
    @Override
    public final void onShown() {
        int i = resolveTargetScreen();
        if (canScrollInDirection(i, 0)) {
            updateRightIndicator(false);
            updateLeftIndicator(true);
        }
    }

    /**
     * The mirror of onShown: only the right bar, when a move toward higher screens is possible.
     */
    @Override
    public final void onHidden() {
        int i = resolveTargetScreen();
        if (canScrollInDirection(i, 1)) {
            updateLeftIndicator(false);
            updateRightIndicator(true);
        }
    }

    /**
     * Hides both bars unconditionally.
     */
    @Override
    public final void onBegin() {
        updateLeftIndicator(false);
        updateRightIndicator(false);
    }

    /**
     * Steps one screen lower, from the screen being animated to if there is one, and hides the
     * left bar when no further lower step is possible.
     */
    @Override
    public final void onEnded() {
        int i = resolveTargetScreen();
        if (canScrollInDirection(i, 0)) {
            releasePendingLock();
            if (scroller.isFinished()) {
                if (currentScreen > 0) {
                    snapToScreen(currentScreen - 1);
                    // The check is against the new target. currentScreen has not changed yet, so
                    // currentScreen - 1 is the screen being moved to.
                    if (!canScrollInDirection(currentScreen - 1, 0))
                        updateLeftIndicator(false);
                }
            } else if (nextScreen > 0) {
                snapToScreen(nextScreen - 1);
                // snapToScreen has already lowered nextScreen, so nextScreen here is the new
                // target.
                if (!canScrollInDirection(nextScreen, 0))
                    updateLeftIndicator(false);
            }
        }
    }

    /**
     * The mirror of onEnded: steps one screen higher and hides the right bar at the last screen.
     */
    @Override
    public final void onCancelled() {
        int i = resolveTargetScreen();
        if (canScrollInDirection(i, 1)) {
            releasePendingLock();
            if (scroller.isFinished()) {
                if (currentScreen < getChildCount() - 1) {
                    snapToScreen(currentScreen + 1);
                    if (!canScrollInDirection(currentScreen + 1, 1))
                        updateRightIndicator(false);
                }
            } else if (nextScreen < getChildCount() - 1) {
                snapToScreen(nextScreen + 1);
                if (!canScrollInDirection(nextScreen, 1))
                    updateRightIndicator(false);
            }
        }
    }

    /**
     * Only acts during a scroll gesture. It snaps back to currentScreen with distance-based
     * tension and resets the gesture state the same way a release does.
     */
    public final void clearSelection() {
        if (touchState == 1) {
            // This is the only caller that passes true for tension.
            scrollToScreen(currentScreen, 0, true);
            resetIdleTimer();
            touchState = 0;
            activePointerId = -1;
            allowLongPress = false;
            recycleVelocityTracker();
        }
    }

    /**
     * With the flag true, i is added, otherwise subtracted. Each screen is told about the change
     * under the key "status_bar".
     */
    public final void adjustStatusBar(boolean flag, int i) {
        if (flag)
            statusBarOffset += i;
        else
            statusBarOffset -= i;
        int j = getChildCount();
        for (int k = 0; k < j; k++)
            ((CellLayout) getChildAt(k)).setTabBarTop(flag, "status_bar", i);

    }

    /**
     * The bar shows only when asked to and when a lower screen exists past the target screen.
     */
    private void updateLeftIndicator(boolean flag) {
        if (flag && resolveTargetScreen() > 0)
            launcher.moveToLeftBar.setVisibility(View.VISIBLE);
        else
            launcher.moveToLeftBar.setVisibility(View.GONE);
    }

    /**
     * The bar shows only when asked to and when a higher screen exists past the target screen.
     */
    private void updateRightIndicator(boolean flag) {
        if (flag && resolveTargetScreen() < getChildCount() - 1)
            launcher.moveToRightBar.setVisibility(View.VISIBLE);
        else
            launcher.moveToRightBar.setVisibility(View.GONE);
    }
}
