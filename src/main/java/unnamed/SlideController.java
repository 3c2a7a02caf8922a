/*
 * Animates the reordering of pages while one page is dragged, leaving subclasses to supply page
 * geometry, views and the final swap. pendingPage holds the dragged page's original index (-1 when
 * no drag) and currentPage the slot it now occupies. Pages between the two are drawn shifted one
 * slot toward pendingPage. dragTo queues a delayed slide that SlideHandler animates before
 * advancing currentPage, and prepareItemView reapplies the shift for a given child view. dropAt
 * commits the move through swapPages and clears the drag.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;

public abstract class SlideController {

    /**
     * Delay before a queued slide runs; scheduling another target within this time replaces the
     * queued one.
     */
    private static long scrollDelayMs = 200L;
    /**
     * Length of each one-slot step animation and of the drop animation.
     */
    private static long animDurationMs = 200L;

    /**
     * Slot the dragged page currently occupies; SlideHandler sets it after each slide has been
     * animated.
     */
    int currentPage;

    /**
     * Target last queued by dragTo, so moving over the same page again does not re-queue it; it is
     * null once that slide has run or after a drop.
     */
    Integer lastTarget;

    private Handler handler;

    /**
     * Original index of the dragged page; -1 means no drag is active.
     */
    private int pendingPage;

    public SlideController() {
        pendingPage = -1;
        handler = new SlideHandler(this);
    }

    /**
     * Animates one step per slot between the two pages. Going forward slides the page at i + 1
     * back into slot i; going backward slides the page at i - 1 forward into slot i. Example: 2 to
     * 4 runs animateStep(3, 2) and then animateStep(4, 3).
     */
    protected final void moveStepwise(int lastPage, int nextPage) {
        if (lastPage < nextPage) {
            for (int i = lastPage; i < nextPage; i++) {
                animateStep(i + 1, i);
            }
        } else if (lastPage > nextPage) {
            for (int i = lastPage; i > nextPage; i--) {
                animateStep(i - 1, i);
            }
        }
    }

    /**
     * extraOffset is the slot where a page is currently seen, and realPage the slot it moves to.
     * Slots between currentPage and pendingPage already show a neighbour's view, so the view is
     * looked up one index further: with pending 1 and current 3, slot 2 holds view 3. Both centers
     * are made relative to that view's own layout slot, because TranslateAnimation offsets are
     * relative to where the view is laid out.
     */
    private void animateStep(int extraOffset, int realPage) {
        int[] pageCenter = new int[2];
        int[] extraPageCenter = new int[2];
        int[] realPageCenter = new int[2];

        int _extraOffset = extraOffset;

        if (extraOffset >= Math.min(currentPage, pendingPage)
                && extraOffset <= Math.max(currentPage, pendingPage)) {

            if (currentPage > pendingPage) {
                _extraOffset = extraOffset + 1;
            } else if (currentPage < pendingPage) {
                _extraOffset = extraOffset - 1;
            }
        }

        int[] pageCenterPixel = getPageCenter(_extraOffset);
        extraPageCenter[0] = pageCenterPixel[0];
        extraPageCenter[1] = pageCenterPixel[1];

        pageCenterPixel = getPageCenter(extraOffset);
        pageCenter[0] = pageCenterPixel[0];
        pageCenter[1] = pageCenterPixel[1];

        pageCenterPixel = getPageCenter(realPage);
        realPageCenter[0] = pageCenterPixel[0];
        realPageCenter[1] = pageCenterPixel[1];

        pageCenter[0] -= extraPageCenter[0];
        pageCenter[1] -= extraPageCenter[1];
        realPageCenter[0] -= extraPageCenter[0];
        realPageCenter[1] -= extraPageCenter[1];

        startTranslation(getPageView(_extraOffset), pageCenter, realPageCenter, false);
    }

    /**
     * Null views are skipped. fillAfter keeps the view at its end offset after the animation, and
     * the hide flag is passed on to AnimationEndListener.
     */
    private void startTranslation(View view, int[] offsetFrom, int[] offsetTo, boolean hide) {
        if (view == null) {
            return;
        }

        view.requestLayout();

        TranslateAnimation translateAnimation = new TranslateAnimation(
                offsetFrom[0], offsetTo[0],
                offsetFrom[1], offsetTo[1]);

        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new AnimationEndListener(this, hide));
        translateAnimation.setDuration(animDurationMs);
        view.startAnimation(translateAnimation);
    }

    /**
     * Removing queued what 1 messages first leaves this method's latest slide as the only one
     * pending; SlideHandler reads the index back from target_location.
     */
    private void scheduleSlide(int pageIdx) {
        handler.removeMessages(1);

        Bundle bundle = new Bundle();
        bundle.putInt("target_location", pageIdx);

        Message message = LauncherUtils.obtainMessage(handler, 1, bundle, null);
        handler.sendMessageDelayed(message, scrollDelayMs);
    }

    /**
     * Maps slot x to the page index shown there during a drag, using the same one-slot shift as
     * the animations. Example: with pending 1 and current 3, slot 1 maps to 2 and slot 2 maps to
     * 3. Slot 3, slots outside the range, and any slot when no drag is active map to themselves.
     */
    public final int adjustForDrag(int x) {
        int i;

        int pendingLocation = pendingPage;

        if (!hasPendingPage()) {
            i = x;

        } else if (currentPage == pendingLocation) {
            i = x;

        } else if (currentPage > pendingLocation && pendingLocation <= x
                && x < currentPage) {
            i = x + 1;
        } else if (currentPage < pendingLocation && pendingLocation >= x
                && x > currentPage) {
            i = x - 1;
        } else {
            i = x;
        }

        return i;
    }

    /**
     * The upper bound getPageCount() + 1 is the index that moveToEnd uses.
     */
    public final boolean hasPendingPage() {
        return pendingPage <= getPageCount() + 1
                && pendingPage >= 0;
    }

    /**
     * Reapplies a child's drag position. The dragged page's own view is hidden. A page between
     * pendingPage and currentPage is jumped, by a zero-length fillAfter translation, to the
     * neighbouring slot toward pendingPage. Example: pending 1, current 3, index 2 moves to slot
     * 1's center.
     */
    public final void prepareItemView(View child, int index) {

        int realLocation = index;
        int pendingLocation = pendingPage;

        if (realLocation == pendingLocation) {
            // Pending Page.
            child.setVisibility(View.GONE);
        } else {
            if (!hasPendingPage()) {
                return;
            }

            child.requestLayout();
            // Clearing first means pages outside the shifted range go back to their own slot
            // before the early return below.
            child.clearAnimation();
            int realLoc = -1;
            if (currentPage >= realLocation && pendingLocation < realLocation) {
                realLoc = realLocation - 1;

            } else if (currentPage <= realLocation
                    && pendingLocation > realLocation) {
                realLoc = realLocation + 1;
            } else {
                return;
            }
            int[] extraOffsets = {
                0,
                0,
            };
            int[] realOffsets = {
                0,
                0,
            };

            int[] pageCenter = getPageCenter(realLocation);
            realOffsets[0] = pageCenter[0];
            realOffsets[1] = pageCenter[1];

            pageCenter = getPageCenter(realLoc);

            extraOffsets[0] = pageCenter[0] - realOffsets[0];
            extraOffsets[1] = pageCenter[1] - realOffsets[1];

            TranslateAnimation translateAnimation = new TranslateAnimation(
                    0,
                    extraOffsets[0],
                    0,
                    extraOffsets[1]);

            translateAnimation.setFillAfter(true);

            translateAnimation.setDuration(0L);
            child.startAnimation(translateAnimation);
        }
    }

    public final void moveToEnd() {
        // Puts both current and pending at getPageCount() + 1; passing false keeps that index from
        // being reset to 0.
        setCurrentPage(getPageCount() + 1, false);
    }

    /**
     * Starts drag state with the page in its own slot. When shouldCloseEmptyPage is true, an index
     * below 0 or above getPageCount() becomes 0, while getPageCount() itself is kept.
     */
    public final void setCurrentPage(int i, boolean shouldCloseEmptyPage) {

        int newPage;
        if (shouldCloseEmptyPage && (i > getPageCount()
                || i < 0)) {
            newPage = 0;
        } else {
            newPage = i;
        }

        pendingPage = newPage;
        currentPage = newPage;
    }

    /**
     * Ignores a target that is already queued or is already the current slot, so moving within one
     * page queues at most one slide.
     */
    public final void dragTo(int i, int j) {
        Integer target = resolveTarget(i, j);

        if (target == null
                || lastTarget != null && lastTarget.equals(target)
                || target.equals(currentPage)) {
            return;
        }

        lastTarget = target.intValue();
        scheduleSlide(target);
    }

    /**
     * Queues a slide back to the dragged page's original slot.
     */
    public final void slideToPending() {
        scheduleSlide(pendingPage);
    }

    /**
     * If no drag is active, the view's own page index starts one. The dragged view is fetched
     * before swapPages, so it is the view at pendingPage as it was before the swap. It is animated
     * from the drop point, less k and l, to the target page's offset, both measured from the
     * pending page's offset, and then any queued slide is cancelled and the drag cleared.
     */
    public final void dropAt(int i, int j, int k, int l, View view) {
        if (pendingPage < 0) {
            setCurrentPage(getPageIndex(view), true);
        }

        Integer target = resolveTarget(i, j);
        View pView = getPageView(pendingPage);
        int[] pageOffset = getPageOffset(pendingPage);
        int[] targetOffset = getPageOffset(target);
        int pageLeft = pageOffset[0];
        int pageTop = pageOffset[1];
        int realLeft = targetOffset[0];
        int realTop = targetOffset[1];

        swapPages(pendingPage, target);
        startTranslation(
                pView,
                new int[] {
                        i - pageLeft - k,
                        j - pageTop - l
                },
                new int[] {
                        realLeft - pageLeft,
                        realTop - pageTop
                },
                true
        );
        handler.removeMessages(1);
        lastTarget = null;
        pendingPage = -1;
    }

    /**
     * Only pendingPage is reset; hasPendingPage then returns false, so adjustForDrag and
     * prepareItemView stop shifting.
     */
    public final void cancelDrag() {
        pendingPage = -1;
    }

    public abstract int getPageCount();

    public abstract View getPageView(int i);

    public abstract Integer findPageAt(int i, int j);

    /**
     * Returns the x and y pixel center of a slot; only the first two entries are read.
     */
    public abstract int[] getPageCenter(int i);

    public abstract int[] getPageOffset(int i);

    public abstract int getPageIndex(View v);

    public abstract boolean isPageEnabled(int i);

    public abstract void onSettled();

    public abstract void swapPages(int i, int j);

    /**
     * Falls back to currentPage when findPageAt returns null. A disabled target becomes
     * getPageCount(), or getPageCount() + 1 when the drag is already there. With 5 pages that is
     * 5, or 6 after moveToEnd.
     */
    public final Integer resolveTarget(int i, int j) {
        Integer target = findPageAt(i, j);
        if (target == null) {
            target = currentPage;
        }
        if (!isPageEnabled(target)) {
            boolean shouldFallback = pendingPage == getPageCount() + 1;
            if (shouldFallback) {
                target = getPageCount() + 1;
            } else {
                target = getPageCount();
            }
        }
        return target;
    }
}
