/*
 * Acts as a drop target that reacts only while the launcher's all-apps view is visible. On drag
 * enter it reverses the background TransitionDrawable and records the hover start time and the
 * drag view. The first drag-over after that posts message 0 to its handler with a 300 ms delay. On
 * drag exit it cancels that message, reverses the transition back and clears the hover time. The
 * handler is built with this bar, and the static accessors clearHoverTime and getDragView give it
 * the hover time and the drag view that were remembered on enter. acceptDrop always returns false.
 */
package net.renrira.launcher;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.LauncherUtils;
import unnamed.VisibilityListener;
import unnamed.DragSource;
import unnamed.MoveToHomeBarHandler;

public class MoveToHomeBar extends RelativeLayout implements DragSource {
    public Launcher launcher;
    private TextView moveToHomeImage;
    private TransitionDrawable transition;
    private DragView dragView;
    private long hoverStartTime = 0;
    private Handler handler = new MoveToHomeBarHandler( this );

    public MoveToHomeBar(Context context) {
        this( context, null );
    }

    public MoveToHomeBar(Context context, AttributeSet attrs) {
        super( context, attrs );
    }
    
    final void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected void onFinishInflate() {
        this.moveToHomeImage = (TextView) findViewById( R.id.move_to_home_image );
        // The layout must contain a TextView with id move_to_home_image whose background is a
        // TransitionDrawable, or this cast throws.
        this.transition = (TransitionDrawable) this.moveToHomeImage
                .getBackground();
    }

    /**
     * True while the all-apps view is hidden; the drag callbacks below do their work only when
     * this is false.
     */
    private boolean canAcceptDrop() {
        return !launcher.isAllAppsVisible();
    }

    public final void show() {
        bringToFront();
        setVisibility( View.VISIBLE );
    }

    public final void hide() {
        setVisibility( View.INVISIBLE );
        // Returning the drawable to its first layer lets the next drag enter start its 250 ms
        // reversal from a known state.
        transition.resetTransition();
    }

    @Override
    public final void onDragExit(DragSource dropTarget, int x, int y, DragView dragView,
            Object extra) {
        if (!canAcceptDrop()) {
            transition.reverseTransition( 250 );
            // Removing message 0 cancels the delayed message from onDragOver when the pointer
            // leaves within 300 ms; clearing the paint and hover time undoes what onDragEnter set
            // up.
            handler.removeMessages( 0 );
            dragView.setPaint( null );
            hoverStartTime = 0;
        }
    }

    @Override
    public final void onDrop(VisibilityListener dragObject, int x, int y, int xOffset,
            int yOffset, DragView dragView, Object extra) {
        if (canAcceptDrop()) {
        }
    }

    @Override
    public final void onDragEnter(int x, int y, int xOffset, int yOffset,
            DragView dragView, Object extra) {
        if (!canAcceptDrop()) {
            transition.reverseTransition( 250 );
            this.dragView = dragView;
            // A nonzero hoverStartTime means no delayed message has been posted yet for this
            // hover.
            hoverStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void onDragOver(int x, int y, int xOffset, int yOffset,
            DragView dragView, Object extra) {
        if (!canAcceptDrop()) {
            // Only the first drag-over after an enter posts a message; zeroing hoverStartTime
            // keeps later drag-over events from queueing more.
            if (hoverStartTime != 0) {
                handler.sendMessageDelayed( LauncherUtils.obtainMessage( handler, 0, null, null ),
                        300 );
                hoverStartTime = 0;
            }
        }
    }

    @Override
    public final boolean acceptDrop(VisibilityListener dragObject, int x, int y, int xOffset,
            int yOffset, DragView dragView, Object extra) {
        if (canAcceptDrop()) {
        }
        return false;
    }

    /**
     * Ignores its hoverStartTime argument, zeroes the bar's field and always returns 0.
     */
    public static long clearHoverTime(MoveToHomeBar moveToHomeBar, long hoverStartTime) {
        moveToHomeBar.hoverStartTime = 0;
        return 0;
    }

    public static DragView getDragView( MoveToHomeBar moveToHomeBar ) {
        return moveToHomeBar.dragView;
    }
}
