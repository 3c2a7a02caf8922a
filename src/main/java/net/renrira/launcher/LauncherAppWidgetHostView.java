/*
 * Hosts an app widget while watching its touches for a long press. A press schedules a
 * WidgetLongPressChecker to run after the system long-press timeout, and lifting the finger, a
 * cancel, or cancelLongPress removes it again. When skipNextTouch is set through the static
 * setter, the next intercepted event is taken away from the widget and the flag is cleared. The
 * static accessors give outside code the parent, the window attach count and the flag.
 */
package net.renrira.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewConfiguration;

import unnamed.WidgetLongPressChecker;

public class LauncherAppWidgetHostView extends AppWidgetHostView {

    private LayoutInflater inflater;
    private boolean skipNextTouch;
    private WidgetLongPressChecker longPressChecker;

    public LauncherAppWidgetHostView(Context context) {
        super(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public static ViewParent getParentView(LauncherAppWidgetHostView view) {
        return view.getParent();
    }

    /** How often the view has been attached to a window, as the long-press check compares it. */
    public static int getAttachCount(LauncherAppWidgetHostView view) {
        return view.getWindowAttachCount();
    }

    /**
     * Returns the same value as getAttachCount.
     */
    public static int getAttachCountSnapshot(LauncherAppWidgetHostView view) {
        return view.getWindowAttachCount();
    }

    public static boolean isSkipNextTouch(LauncherAppWidgetHostView view) {
        return view.skipNextTouch;
    }

    public static boolean setSkipNextTouch(LauncherAppWidgetHostView view, boolean skip) {
        view.skipNextTouch = skip;
        return skip;
    }

    protected View getErrorView() {
        // attachToRoot is false, so the error layout is returned rather than added;
        // AppWidgetHostView adds it itself.
        return inflater.inflate(R.layout.appwidget_error, this, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture away from the widget's own views, which then receive a
        // cancel; each time the flag is set, only one event is consumed.
        if (skipNextTouch) {
            skipNextTouch = false;
            return true;
        }

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            skipNextTouch = false;
            if (longPressChecker == null) {
                longPressChecker = new WidgetLongPressChecker(this);
            }
            longPressChecker.captureTriggerCount();
            postDelayed(longPressChecker, ViewConfiguration.getLongPressTimeout());
            return false;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            skipNextTouch = false;
            if (longPressChecker != null) {
                removeCallbacks(longPressChecker);
            }
            return false;
        default:
            return false;
        }
    }


    @Override
    public void cancelLongPress() {
        super.cancelLongPress();

        skipNextTouch = false;
        if (longPressChecker != null) {
            removeCallbacks(longPressChecker);
        }
    }
}
