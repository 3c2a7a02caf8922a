/*
 * Drives a vertical fast-scroll strip beside a ListView. Touching or dragging it maps the finger's
 * y to a section of a ListSectionIndexer, moves the list to that section's position, and moves a
 * handle view to follow. setup must run before any touch, because every other method reads the
 * list, handle, bubble and indexer that it stores. A ScrollDecoratorHandler receives messages 1
 * and 2 from this class, and the static helpers give outside code access to the bubble, the
 * handle, the current section and the scroll animation.
 */
package net.renrira.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.LauncherUtils;
import unnamed.ListSectionIndexer;
import unnamed.ScrollDecoratorAnimationListener;
import unnamed.ScrollDecoratorHandler;

public class ListScrollDecoratorView extends ImageView {

    private final Handler hideHandler = new ScrollDecoratorHandler(this);

    private TextView bubbleText;
    private ImageView handle;
    private ListView listView;
    private ListSectionIndexer indexer;

    private int currentSection;
    private boolean dragging;

    private TranslateAnimation scrollAnimation;

    public static void hideBubble(ListScrollDecoratorView view) {
        if (view.bubbleText != null) {
            view.bubbleText.setText("");
            view.bubbleText.setVisibility(View.GONE);
        }
    }

    // shows the section title for the given list position and hides it again after a second
    public static void showSectionBubble(ListScrollDecoratorView view, int position) {
        int section = view.indexer.getSectionForPosition(position);
        String title = null;
        if (section >= 0 && section < view.indexer.titles.length) {
            title = view.indexer.titles[section];
        }
        if (title != null) {
            view.bubbleText.setText(title);
            view.bubbleText.setVisibility(View.VISIBLE);
            // Removing message 1 first restarts the one-second delay, so repeated calls keep the
            // bubble up until a second after the last one.
            view.hideHandler.removeMessages(1);
            view.hideHandler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    public static void setCurrentSection(ListScrollDecoratorView view, int section) {
        view.currentSection = section;
    }

    public static ImageView getHandle(ListScrollDecoratorView view) {
        return view.handle;
    }

    public static TranslateAnimation clearScrollAnimation(ListScrollDecoratorView view, TranslateAnimation animation) {
        view.scrollAnimation = animation;
        return animation;
    }

    public ListScrollDecoratorView(Context context) {
        super(context);
    }

    public ListScrollDecoratorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setup(ListView listView, TextView bubble, ImageView handle, ListSectionIndexer indexer) {
        this.listView = listView;

        this.bubbleText = bubble;
        this.handle = handle;
        this.indexer = indexer;

        final ListSectionIndexer ri = this.indexer;
        this.bubbleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ri.context.getResources().getInteger(ri.source.getPageCount()));
        this.bubbleText.invalidate();

        this.handle.setVisibility(ri.isEmpty() ? View.VISIBLE : View.GONE);
        this.currentSection = 0;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.handle.getLayoutParams();
        params.topMargin = 0;
        this.handle.setLayoutParams(params);
        setImageDrawable(indexer.context.getResources().getDrawable(ri.source.getColumnCount()));
    }

    /**
     * Maps y linearly so that the handle centre's travel range spans the first title to the last.
     * For example, with a 40 px handle, a 440 px view and 11 titles, y 220 gives round(200 * 10 /
     * 400) = 5. A y beyond either end can give an index below 0 or past the last title.
     */
    private int sectionForY(float y) {
        final int handleHeight = handle.getHeight();
        final float handleHalf = handleHeight / 2.0F;
        return Math.round((y - handleHalf) * (indexer.titles.length - 1) / (getHeight() - handleHeight));
    }

    /**
     * Inverse of sectionForY, giving the handle-centre y for a section; with the numbers above,
     * section 5 gives 20 + 400 * 5 / 10 = 220.
     */
    private float yForSection(int section) {
        final int handleHeight = handle.getHeight();
        final float handleHalf = handleHeight / 2.0F;
        return handleHalf + (getHeight() - handleHeight) * section * 1.0F / (indexer.titles.length - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y;
        switch (event.getAction()) {
        // There is no break, so a press falls through to the move handling and the list jumps as
        // soon as the strip is touched.
        case MotionEvent.ACTION_DOWN:
            dragging = true;
            if (!indexer.isEmpty()) {
                handle.setVisibility(View.VISIBLE);
            }
            handle.setPressed(true);
        case MotionEvent.ACTION_MOVE:
            y = event.getY();
            currentSection = sectionForY(y);
            moveHandle((int) y);

            int pos = -1;
            // pageStarts gives the list position to select for each section; an out-of-range
            // section skips the list jump, but the handle still moves.
            if (currentSection >= 0 && currentSection < indexer.pageStarts.length) {
                pos = indexer.pageStarts[currentSection];
            }
            if (pos != -1) {
                listView.setSelection(pos);
                Message msg = Message.obtain(hideHandler, 2);
                msg.arg1 = pos;
                hideHandler.sendMessage(msg);
            }
            break;
        case MotionEvent.ACTION_UP:
            y = event.getY();
            currentSection = sectionForY(y);
            // On release, the handle snaps to the centre of the chosen section instead of staying
            // under the finger.
            y = yForSection(currentSection);
            moveHandle((int) y);
            handle.setPressed(false);

            if (!indexer.isEmpty()) {
                handle.setVisibility(View.GONE);
            }
            dragging = false;
            break;
        default:
            break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns a top margin that keeps the whole handle inside the view, centred on top where
     * possible. For example, a 40 px handle in a 440 px view gives 0 for 10, 200 for 220 and 400
     * for 430.
     */
    private int clampHandleTop(int top) {
        int handleHeight = handle.getHeight();
        if (top - handleHeight / 2 < 0) {
            top = handleHeight / 2;
        }
        if (top + handleHeight / 2 > getHeight()) {
            top = getHeight() - handleHeight / 2;
        }
        return top - handleHeight / 2;
    }

    private void moveHandle(int y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) handle.getLayoutParams();
        params.topMargin = clampHandleTop(y);
        handle.setLayoutParams(params);
    }

    public final void press() {
        setPressed(true);
    }

    public final void release() {
        setPressed(false);
    }

    public final boolean isDragging() {
        return dragging;
    }

    public final void scrollToSection(int sectionIndex) {
        // Proceeds only when indexer.isEmpty() reports true; otherwise the handle is not animated.
        if (!indexer.isEmpty()) return;

        if (scrollAnimation != null) {
            // Any earlier animation is cancelled before the section check, so a call with the
            // current section still stops a scroll in progress.
            LauncherUtils.cancelAnimation(scrollAnimation);
            scrollAnimation = null;
        }
        if (currentSection == sectionIndex) return;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) handle.getLayoutParams();
        int toY = clampHandleTop((int)yForSection(sectionIndex));
        // The animation only offsets drawing by toY minus the current margin, without changing the
        // layout margin here; the listener receives the target section and top.
        scrollAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, toY - params.topMargin);
        // Three milliseconds per pixel of travel; for example, going from margin 100 to 160 takes
        // 180 ms.
        scrollAnimation.setDuration(3L * Math.abs(toY - params.topMargin));
        scrollAnimation.setAnimationListener(new ScrollDecoratorAnimationListener(this, sectionIndex, toY));

        handle.startAnimation(scrollAnimation);
    }
}
