/*
 * Moves a bitmap snapshot of a view under the finger and sends enter, over, exit and drop calls to
 * the registered DragSource targets. onInterceptTouchEvent records where the finger went down,
 * startDrag uses that point for the touch offsets, and then onTouchEvent calls moveTo on each move
 * and drop on release. While the drag lasts, moveTo uses the state field to post the dispatcher
 * when the finger enters an edge zone and to cancel it when the finger leaves. drop and cancelDrag
 * both finish in endDrag, which makes the dragged view visible again, hides the zones and bars the
 * drag showed, and removes the drag view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import net.renrira.launcher.DeleteZone;
import net.renrira.launcher.DragLayer;
import net.renrira.launcher.DragView;
import net.renrira.launcher.MoveToHomeBar;

/**
 * Carries a view's picture under the finger from a drag source to the drop targets registered
 * here. Near the left or right edge the StateListeners in listeners are told through a
 * StateDispatcher, which after a pause asks them to change screen.
 */
public final class DragController {
    /**
     * Milliseconds the finger must stay in an edge zone before the posted dispatcher runs.
     */
    private static final int SCROLL_DELAY = 600;
    private static final int SCROLL_ZONE_DP = 20;

    public final ArrayList listeners = new ArrayList();
    private final ArrayList targets = new ArrayList();
    private final Context context;
    private final Handler handler = new Handler();
    private final StateDispatcher dispatcher = new StateDispatcher(this);
    private final int scrollZone;
    private final Rect rect = new Rect();
    private final int[] location = new int[2];
    private DragLayer dragLayer;

    private boolean dragging;
    private boolean dropFinished;
    private boolean deleteZoneShown;
    /**
     * 0 means the finger is outside both edge zones; moveTo sets 1 on entering one, and setState
     * lets other code in the package change it.
     */
    private int state;
    private float motionDownX;
    private float motionDownY;
    private int touchOffsetX;
    private int touchOffsetY;
    private View originator;
    private VisibilityListener source;
    private Object dragInfo;
    private DragView dragView;
    /**
     * The target found by the previous moveTo, used to choose between onDragEnter and onDragOver
     * and to know who gets onDragExit.
     */
    private DragSource lastTarget;

    public DragController(Context context) {
        this.context = context;
        // Converts the zone from dp to pixels, truncating; at density 1.5 the zone is 30 pixels.
        scrollZone = (int) (SCROLL_ZONE_DP * context.getResources().getDisplayMetrics().density);
    }

    public final void setDragLayer(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }

    /** Views hand on their window's token; dragging here needs none. */
    public final void setWindowToken(IBinder token) {
    }

    /**
     * Duplicates are ignored, and order matters: findTarget searches from the end, so a target
     * registered later wins where two overlap.
     */
    public final void addDragSource(DragSource target) {
        if (!targets.contains(target)) {
            targets.add(target);
        }
    }

    public final void removeDragSource(DragSource target) {
        targets.remove(target);
    }

    public final boolean isDragging() {
        return dragging;
    }

    /** True once the current drag has been dropped, until the next drag starts. */
    public final boolean isDropFinished() {
        return dropFinished;
    }

    /** The view the drag started from. */
    public final View getDraggedView() {
        return originator;
    }

    final void setState(int state) {
        this.state = state;
    }

    /**
     * Starts dragging v for source. Action 0 moves: v is hidden until the drag ends. With
     * showDeleteZone, the delete zones among the targets show while it lasts.
     */
    public final void startDrag(View v, VisibilityListener source, Object dragInfo, int action,
            boolean showDeleteZone) {
        // Nothing happens before setDragLayer is called or while another drag is running.
        if (dragLayer == null || dragging) {
            return;
        }
        v.getLocationOnScreen(location);
        // The offsets say where inside v the finger went down, using the ACTION_DOWN position that
        // onInterceptTouchEvent recorded.
        touchOffsetX = (int) motionDownX - location[0];
        touchOffsetY = (int) motionDownY - location[1];
        // Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out still
        // gets a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));

        originator = v;
        this.source = source;
        this.dragInfo = dragInfo;
        dragging = true;
        dropFinished = false;
        lastTarget = null;
        dragView = new DragView(context, bitmap, touchOffsetX, touchOffsetY);
        dragLayer.addView(dragView);
        dragView.move(dragLayer, (int) motionDownX, (int) motionDownY);
        if (action == 0) {
            v.setVisibility(View.GONE);
        }
        deleteZoneShown = showDeleteZone;
        if (showDeleteZone) {
            // A zone shown is raised over the targets it lies on, an open folder's halves too.
            for (int i = targets.size() - 1; i >= 0; i--) {
                if (targets.get(i) instanceof DeleteZone) {
                    targets.add(targets.remove(i));
                    ((DeleteZone) targets.get(targets.size() - 1)).show();
                }
            }
        }
        // The loop stops after the first bar it moves, so the index shift caused by remove never
        // affects a later step.
        for (int i = 0; i < targets.size(); i++) {
            // A drag out of the open drawer shows the bar that takes it to the home screen, over
            // the drawer's own targets.
            if (targets.get(i) instanceof MoveToHomeBar && ((MoveToHomeBar) targets.get(i)).launcher.isAllAppsVisible()) {
                MoveToHomeBar bar = (MoveToHomeBar) targets.remove(i);
                targets.add(bar);
                bar.show();
                break;
            }
        }
        v.performHapticFeedback(0);
        // The first moveTo gives the target under the finger its onDragEnter before any real move.
        moveTo((int) motionDownX, (int) motionDownY);
    }

    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (dragging && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            cancelDrag();
            return true;
        }
        return false;
    }

    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            motionDownX = ev.getRawX();
            motionDownY = ev.getRawY();
        }
        // Returning true during a drag makes the parent pass the rest of the gesture to
        // onTouchEvent.
        return dragging;
    }

    /** Screen coordinates come from the raw position of the event. */
    public final boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                moveTo(x, y);
                drop(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    private void moveTo(int x, int y) {
        dragView.move(dragLayer, x, y);
        int[] local = new int[2];
        DragSource target = findTarget(x, y, local);
        if (target != lastTarget && lastTarget != null) {
            // The old target gets the new point in the new target's coordinates, or 0,0 when no
            // target is under the finger.
            lastTarget.onDragExit(sourceAsTarget(), local[0], local[1], dragView, dragInfo);
        }
        if (target != null) {
            if (target != lastTarget) {
                target.onDragEnter(local[0], local[1], touchOffsetX, touchOffsetY, dragView, dragInfo);
            } else {
                target.onDragOver(local[0], local[1], touchOffsetX, touchOffsetY, dragView, dragInfo);
            }
        }
        lastTarget = target;

        // Resting near an edge asks the listeners to change screen after SCROLL_DELAY.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // With a 480-pixel-wide screen and a 30-pixel zone, x below 30 selects mode 0 (left) and x
        // above 450 selects mode 1 (right).
        if (x < scrollZone || x > width - scrollZone) {
            // Only the move into a zone posts the dispatcher; later moves inside the same zone do
            // not post it again.
            if (state == 0) {
                state = 1;
                dispatcher.setMode(x < scrollZone ? 0 : 1);
                dispatcher.dispatchShown();
                handler.postDelayed(dispatcher, SCROLL_DELAY);
            }
        } else if (state != 0) {
            handler.removeCallbacks(dispatcher);
            state = 0;
            dispatcher.dispatchBegin();
        }
    }

    private void drop(int x, int y) {
        int[] local = new int[2];
        DragSource target = findTarget(x, y, local);
        boolean accepted = false;
        if (target != null) {
            // The target gets its exit before acceptDrop, mirroring the enter it had from moveTo.
            target.onDragExit(sourceAsTarget(), local[0], local[1], dragView, dragInfo);
            if (target.acceptDrop(source, local[0], local[1], touchOffsetX, touchOffsetY, dragView, dragInfo)) {
                target.onDrop(source, local[0], local[1], touchOffsetX, touchOffsetY, dragView, dragInfo);
                accepted = true;
            }
        }
        dropFinished = true;
        DragSource from = sourceAsTarget();
        // When the source is also a target and is not the one dropped on, it gets an exit that
        // names the drop target.
        if (from != null && from != target) {
            from.onDragExit(target, local[0], local[1], dragView, dragInfo);
        }
        // With no target under the finger, the source gets null and false.
        source.onVisibilityChanged((View) target, accepted);
        endDrag();
    }

    /** Ends the drag with no drop; the source hears that nothing took the item. */
    public final void cancelDrag() {
        // Calls made when no drag is running do nothing; the last target's exit uses 0,0 because
        // no point is known.
        if (dragging) {
            if (lastTarget != null) {
                lastTarget.onDragExit(sourceAsTarget(), 0, 0, dragView, dragInfo);
            }
            source.onVisibilityChanged(null, false);
            endDrag();
        }
    }

    private void endDrag() {
        dragging = false;
        // Cancels any pending edge run, so a screen change cannot start after the drag is over.
        handler.removeCallbacks(dispatcher);
        if (state != 0) {
            state = 0;
            dispatcher.dispatchBegin();
        }
        if (originator != null) {
            // The dragged view becomes visible whatever action was used, and this also undoes the
            // hiding done for action 0.
            originator.setVisibility(View.VISIBLE);
        }
        // Delete zones are hidden only if this drag showed them.
        if (deleteZoneShown) {
            for (int i = 0; i < targets.size(); i++) {
                if (targets.get(i) instanceof DeleteZone) {
                    ((DeleteZone) targets.get(i)).hide();
                }
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            // Only a home bar that is visible is hidden.
            if (targets.get(i) instanceof MoveToHomeBar && ((View) targets.get(i)).getVisibility() == View.VISIBLE) {
                ((MoveToHomeBar) targets.get(i)).hide();
            }
        }
        if (dragView != null) {
            dragLayer.removeView(dragView);
            dragView = null;
        }
        lastTarget = null;
    }

    /**
     * Null when the source is not itself a DragSource.
     */
    private DragSource sourceAsTarget() {
        return source instanceof DragSource ? (DragSource) source : null;
    }

    /**
     * The last registered shown target under the screen point; local receives the point in the
     * target's own coordinates.
     */
    private DragSource findTarget(int x, int y, int[] local) {
        for (int i = targets.size() - 1; i >= 0; i--) {
            DragSource target = (DragSource) targets.get(i);
            if (target instanceof View && !((View) target).isShown()) {
                continue;
            }
            target.getHitRect(rect);
            target.getLocationOnScreen(location);
            // getHitRect is in the parent's coordinates; shifting by screen position minus left
            // and top gives screen coordinates. For left 10 and screen x 110, a rect starting at
            // 10 moves to 110.
            rect.offset(location[0] - target.getLeft(), location[1] - target.getTop());
            if (rect.contains(x, y)) {
                local[0] = x - location[0];
                local[1] = y - location[1];
                return target;
            }
        }
        return null;
    }
}
