/*
 * Places children on a grid of countX by countY cells. onMeasure splits the free space between the
 * paddings into cell sizes and gaps, each child's LayoutParams.setup turns its cell and span into
 * pixels, and onLayout puts the child there. The cell and pixel conversions, the touch lookup that
 * stores the touched cell as the view's tag, and the vacant-rectangle search all use those sizes,
 * so they give current results only after a measure pass. Drag calls mark a child as dragging or
 * dropped, and a dropped child makes the next layout send a drop command to the wallpaper.
 */
package net.renrira.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;

import unnamed.CellInfo3;
import unnamed.StyleableIds;
import unnamed.VacantCell;

/**
 * One screen of a paged grid: children sit in cells given by their LayoutParams. The grid size
 * comes from getLayout() ({columns, rows}); subclasses read it from the preferences.
 */
public class CellLayout extends ViewGroup {
    /**
     * Cell size in pixels; it starts from the attributes, and onMeasure replaces it when the grid
     * would not fit.
     */
    public int cellWidth;
    public int cellHeight;
    /**
     * Gaps between neighbouring cells, set only by onMeasure from the space the cells leave over.
     */
    public int widthGap;
    public int heightGap;
    /** Offsets added to the top or bottom padding, as (key, pixels) pairs. */
    public HashSet topOffsetKeys = new HashSet();
    public HashSet bottomOffsetKeys = new HashSet();

    /**
     * Columns and rows; 4 unless the attributes or a non-null getLayout() set them.
     */
    private int countX = 4;
    private int countY = 4;
    private int[] layout;
    private final int startPadding;
    private final int endPadding;
    private final int topPadding;
    private final int bottomPadding;
    /**
     * Reused for every touch and put in the view's tag, so whoever holds the tag sees later
     * touches' values too.
     */
    private final CellInfo3 cellInfo = new CellInfo3();
    private final Rect rect = new Rect();
    /**
     * True when the last ACTION_DOWN landed on a visible child.
     */
    private boolean touchOnOccupiedCell;
    private boolean staticTransformations;
    private boolean inScreenManager;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CellLayout, defStyle, 0);
        cellWidth = a.getDimensionPixelSize(StyleableIds.CellLayout_cellWidth, 0);
        cellHeight = a.getDimensionPixelSize(StyleableIds.CellLayout_cellHeight, 0);
        startPadding = a.getDimensionPixelSize(StyleableIds.CellLayout_shortAxisStartPadding, 0);
        endPadding = a.getDimensionPixelSize(StyleableIds.CellLayout_shortAxisEndPadding, 0);
        topPadding = a.getDimensionPixelSize(StyleableIds.CellLayout_longAxisStartPadding, 0);
        bottomPadding = a.getDimensionPixelSize(StyleableIds.CellLayout_longAxisEndPadding, 0);
        countX = a.getInt(StyleableIds.CellLayout_shortAxisCells, 4);
        countY = a.getInt(StyleableIds.CellLayout_longAxisCells, 4);
        a.recycle();
        setAlwaysDrawnWithCacheEnabled(false);
        // Run here so a getLayout() result replaces the attribute counts before the first measure.
        applyLayout();
    }

    /** The grid as {columns, rows}, or null to keep the size from the attributes. */
    public int[] getLayout() {
        return layout;
    }

    public void setLayout(int[] layout) {
        this.layout = layout;
    }

    /** Takes the grid size from getLayout() and lays the children out again. */
    public final void applyLayout() {
        int[] l = getLayout();
        // Null or shorter arrays leave the current counts; entries past the second are ignored.
        if (l != null && l.length >= 2) {
            countX = l[0];
            countY = l[1];
        }
        // The new counts take effect in onMeasure, which recomputes cell sizes and gaps.
        requestLayout();
    }

    public final int getColumnCount() {
        return countX;
    }

    public final int getRowCount() {
        return countY;
    }

    public final int getCellCount() {
        return countX * countY;
    }

    public final int getLeftPadding() {
        return startPadding;
    }

    public final int getRightPadding() {
        return endPadding;
    }

    public final int getTopPadding() {
        // Each pair in the set adds its pixels: a base of 10 with pairs (tabs, 40) and (bar, 20)
        // gives 70.
        return topPadding + sum(topOffsetKeys);
    }

    public final int getBottomPadding() {
        return bottomPadding + sum(bottomOffsetKeys);
    }

    private static int sum(HashSet offsets) {
        int total = 0;
        for (Object o : offsets) {
            total += ((Integer) ((Pair) o).second).intValue();
        }
        return total;
    }

    /** Adds (add true) or takes away the top offset held under key. */
    public final void setTabBarTop(boolean add, String key, int offset) {
        applyOffset(topOffsetKeys, add, key, offset);
    }

    public final void setTabBarBottom(boolean add, String key, int offset) {
        applyOffset(bottomOffsetKeys, add, key, offset);
    }

    private void applyOffset(HashSet offsets, boolean add, String key, int offset) {
        Pair entry = new Pair(key, Integer.valueOf(offset));
        // Pair compares both key and pixels, so removing needs the same offset that was added, and
        // adding an equal pair again changes nothing and asks for no layout.
        if (add ? offsets.add(entry) : offsets.remove(entry)) {
            requestLayout();
        }
    }

    public final int cellToIndex(int[] cell) {
        // Row-major: with 4 columns, cell {2,1} is index 6, and indexToCell(6) gives {2,1} back.
        return cell[1] * countX + cell[0];
    }

    public final int[] indexToCell(int index) {
        return new int[] { index % countX, index / countX };
    }

    /** The top left pixel of the cell. */
    public final void cellToPoint(int cellX, int cellY, int[] result) {
        // Example: left padding 10, cell width 80 and gap 5 put column 2 at 10 + 2 * 85 = 180.
        result[0] = getLeftPadding() + cellX * (cellWidth + widthGap);
        result[1] = getTopPadding() + cellY * (cellHeight + heightGap);
    }

    /**
     * The cell under the middle of a cell-sized item whose top left is at the point, kept inside
     * the grid. A third entry, when there is room for it, tells where that middle lies in the
     * cell: 1 the left third, 2 the middle, 3 the right third.
     */
    public final void pointToCell(int x, int y, int[] result) {
        // At least 1, so the divisions below cannot be by zero before a measure sets the sizes.
        int stepX = Math.max(1, cellWidth + widthGap);
        int stepY = Math.max(1, cellHeight + heightGap);
        // dx and dy run from the grid's top left to the item's middle.
        int dx = x + cellWidth / 2 - getLeftPadding();
        int dy = y + cellHeight / 2 - getTopPadding();
        // With padding 10, width 80 and gap 5, x 170 gives dx 200 and column 200 / 85 = 2; points
        // before or past the grid clamp to the first or last column.
        result[0] = Math.max(0, Math.min(countX - 1, dx / stepX));
        result[1] = Math.max(0, Math.min(countY - 1, dy / stepY));
        if (result.length > 2) {
            int inCell = dx - result[0] * stepX;
            // Same example: 200 - 170 = 30 into the cell; 90 is not under 80 but is under 160, so
            // the entry is 2.
            result[2] = inCell * 3 < cellWidth ? 1 : (inCell * 3 < cellWidth * 2 ? 2 : 3);
        }
    }

    /** The child covering the cell, leaving out one being dragged. */
    public final View getViewAtCell(int cellX, int cellY) {
        // From the last child down, so where spans overlap the child added later wins.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (!lp.isDragging && cellX >= lp.cellX && cellX < lp.cellX + lp.spanX
                    && cellY >= lp.cellY && cellY < lp.cellY + lp.spanY) {
                return child;
            }
        }
        return null;
    }

    public final View getViewAtIndex(int index) {
        // Goes through the row-major index, so a spanning child is found from any cell it covers.
        int[] cell = indexToCell(index);
        return getViewAtCell(cell[0], cell[1]);
    }

    public final boolean isEmptyScreen() {
        return getChildCount() == 0;
    }

    public final boolean isTouchOnOccupiedCell() {
        return touchOnOccupiedCell;
    }

    /** Adds the child at index (-1 for the end) with its cell. */
    public final boolean addChildView(View child, int index, LayoutParams lp, boolean markCells) {
        addView(child, index, lp);
        return true;
    }

    /** Forgets the last touched cell, as after removing every child. */
    public final void clearCells() {
        // Set as the tag again so code reading the tag sees no cell.
        cellInfo.cell = null;
        touchOnOccupiedCell = false;
        setTag(cellInfo);
    }

    /**
     * Only getViewAtCell skips a dragging child; findAllVacantCells still counts it unless it is
     * passed as ignore.
     */
    public final void onDragChild(View child) {
        ((LayoutParams) child.getLayoutParams()).isDragging = true;
    }

    public final void onDropChild(View child, int[] cell) {
        if (child != null) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // A null cell keeps the old cell but still marks the drop, so the wallpaper is still
            // told.
            if (cell != null) {
                lp.cellX = cell[0];
                lp.cellY = cell[1];
            }
            lp.isDragging = false;
            lp.dropped = true;
            // In the layout pass this asks for, onMeasure recomputes the child's pixel position
            // from the new cell.
            child.requestLayout();
        }
    }

    /** The dragged child goes back to its own cell. */
    public final void onDropAborted(View child) {
        if (child != null) {
            ((LayoutParams) child.getLayoutParams()).isDragging = false;
            // dropped stays false, so no drop command goes to the wallpaper.
            child.requestLayout();
        }
    }

    /**
     * Every vacant area of the grid, leaving ignore out of the occupied cells. occupied, when
     * given, holds the occupancy row by row instead. The result's own cell is ignore's.
     */
    public final CellInfo3 findAllVacantCells(boolean[] occupied, View ignore) {
        // Indexed [x][y], unlike the row-major occupied array, which must hold at least countX *
        // countY entries.
        boolean[][] grid = new boolean[countX][countY];
        if (occupied != null) {
            for (int y = 0; y < countY; y++) {
                for (int x = 0; x < countX; x++) {
                    grid[x][y] = occupied[y * countX + x];
                }
            }
        } else {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (child == ignore) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Spans are clipped to the grid and negative cells skipped, so an item hanging
                // outside does not index past the array.
                for (int x = lp.cellX; x < lp.cellX + lp.spanX && x < countX; x++) {
                    for (int y = lp.cellY; y < lp.cellY + lp.spanY && y < countY; y++) {
                        if (x >= 0 && y >= 0) {
                            grid[x][y] = true;
                        }
                    }
                }
            }
        }
        CellInfo3 info = new CellInfo3();
        info.cellX = -1;
        info.cellY = -1;
        if (ignore != null) {
            LayoutParams lp = (LayoutParams) ignore.getLayoutParams();
            info.cell = ignore;
            info.cellX = lp.cellX;
            info.cellY = lp.cellY;
            info.spanX = lp.spanX;
            info.spanY = lp.spanY;
        }
        // distance holds this screen's index in its parent, or 0 when the parent is not a
        // ViewGroup.
        info.distance = getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).indexOfChild(this) : 0;
        // Each vacant rectangle, by its top left cell and every width and height that stays free.
        for (int x = 0; x < countX; x++) {
            for (int y = 0; y < countY; y++) {
                if (grid[x][y]) {
                    continue;
                }
                int maxX = countX;
                // Walks down while column x stays free, keeping maxX as the narrowest free run
                // seen so far, so every rectangle added is wholly free.
                for (int y2 = y; y2 < countY && !grid[x][y2]; y2++) {
                    int x2 = x;
                    while (x2 < maxX && !grid[x2][y2]) {
                        x2++;
                    }
                    maxX = x2;
                    // Example: in an empty 2 by 2 grid, top left (0,0) adds 1x1 and 2x1 from row
                    // 0, then 1x2 and 2x2 from row 1.
                    for (int w = 1; w <= maxX - x; w++) {
                        VacantCell cell = VacantCell.obtain();
                        cell.x = x;
                        cell.y = y;
                        cell.spanX = w;
                        cell.spanY = y2 - y + 1;
                        // The occupied list receives the vacant rectangles.
                        info.occupied.add(cell);
                    }
                }
            }
        }
        return info;
    }

    /**
     * The vacant cell of the given span whose top left is nearest to the pixel point, or null.
     */
    public final int[] findNearestVacantArea(int pixelX, int pixelY, int spanX, int spanY,
            CellInfo3 vacant, int[] result) {
        int[] point = new int[2];
        double best = Double.MAX_VALUE;
        int[] found = null;
        // Only rectangles of exactly the asked span count; larger vacant areas are not cut down to
        // fit.
        for (int i = 0, s = vacant.occupied.size(); i < s; i++) {
            VacantCell cell = (VacantCell) vacant.occupied.get(i);
            if (cell.spanX != spanX || cell.spanY != spanY) {
                continue;
            }
            cellToPoint(cell.x, cell.y, point);
            // Measured from the rectangle's top left pixel; with strict less-than, the first of
            // equal distances in the list is kept.
            double d = Math.hypot(point[0] - pixelX, point[1] - pixelY);
            if (d < best) {
                best = d;
                // A given result array is filled and returned, otherwise a new array is made; null
                // comes back when no rectangle has the span.
                found = result != null ? result : new int[2];
                found[0] = cell.x;
                found[1] = cell.y;
            }
        }
        return found;
    }

    // The screen manager hides this screen's items; a snapshot shows them for its drawing.
    public final void onEnterScreenManager() {
        inScreenManager = true;
        restoreChildren();
    }

    public final void onExitScreenManager() {
        inScreenManager = false;
        restoreChildren();
    }

    public final void prepareSnapshot() {
        // Shows every child whatever the mode; restoreChildren then sets them back from
        // inScreenManager.
        setChildrenVisibility(View.VISIBLE);
    }

    public final void restoreChildren() {
        setChildrenVisibility(inScreenManager ? View.INVISIBLE : View.VISIBLE);
    }

    private void setChildrenVisibility(int visibility) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).setVisibility(visibility);
        }
    }

    public final boolean isStaticTransformationsEnabled() {
        return staticTransformations;
    }

    @Override
    public void setStaticTransformationsEnabled(boolean enabled) {
        // Keeps a copy so isStaticTransformationsEnabled can report the flag.
        staticTransformations = enabled;
        super.setStaticTransformationsEnabled(enabled);
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Adding the scroll gives content coordinates, matching the children's hit rects.
            int x = (int) ev.getX() + getScrollX();
            int y = (int) ev.getY() + getScrollY();
            int[] cell = new int[2];
            // Half a cell is taken off because pointToCell adds it back, so the touch point itself
            // is mapped to a cell.
            pointToCell(x - cellWidth / 2, y - cellHeight / 2, cell);
            View child = null;
            // Checks the last child first and only visible ones; the loop stops at the first hit.
            for (int i = getChildCount() - 1; i >= 0 && child == null; i--) {
                View c = getChildAt(i);
                c.getHitRect(rect);
                if (c.getVisibility() == View.VISIBLE && rect.contains(x, y)) {
                    child = c;
                }
            }
            cellInfo.cell = child;
            touchOnOccupiedCell = child != null;
            if (child != null) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                cellInfo.cellX = lp.cellX;
                cellInfo.cellY = lp.cellY;
                cellInfo.spanX = lp.spanX;
                cellInfo.spanY = lp.spanY;
            } else {
                // An empty spot reports the touched cell with a 1 by 1 span.
                cellInfo.cellX = cell[0];
                cellInfo.cellY = cell[1];
                cellInfo.spanX = 1;
                cellInfo.spanY = 1;
            }
            cellInfo.distance = getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).indexOfChild(this) : 0;
            setTag(cellInfo);
        }
        // Always false: the touch is only recorded and never taken from the children.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are read, whatever the measure modes; the view takes the full size
        // offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int freeWidth = width - getLeftPadding() - getRightPadding();
        int freeHeight = height - getTopPadding() - getBottomPadding();
        // With no free space the previous cell sizes and gaps stay.
        if (freeWidth > 0 && freeHeight > 0) {
            // Cells keep their size from the attributes when it fits; the rest goes to the gaps.
            if (cellWidth <= 0 || cellWidth * countX > freeWidth) {
                cellWidth = freeWidth / countX;
            }
            if (cellHeight <= 0 || cellHeight * countY > freeHeight) {
                cellHeight = freeHeight / countY;
            }
            // Example: free width 480, 4 columns and cell width 100 from the attributes: 400 fits,
            // so the gap is (480 - 400) / 3 = 26; with cell width 0 the cells get 480 / 4 = 120
            // and the gap is 0.
            widthGap = countX > 1 ? (freeWidth - cellWidth * countX) / (countX - 1) : 0;
            heightGap = countY > 1 ? (freeHeight - cellHeight * countY) / (countY - 1) : 0;
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // setup turns cell and span into pixel size and position from the sizes just computed.
            lp.setup(this);
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int[] location = null;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Positions come from the LayoutParams set in onMeasure; l, t, r and b are not read.
            child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            if (lp.dropped) {
                // The wallpaper is told where an item landed.
                lp.dropped = false;
                if (location == null) {
                    location = new int[2];
                    // Read once per pass, and only when some child was dropped.
                    getLocationOnScreen(location);
                }
                if (getWindowToken() != null) {
                    // The points sent are the child's middle on screen.
                    WallpaperManager.getInstance(getContext()).sendWallpaperCommand(getWindowToken(), "android.home.drop",
                            location[0] + lp.x + lp.width / 2, location[1] + lp.y + lp.height / 2, 0, null);
                }
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other params fail this check, and ViewGroup then converts them through
        // generateLayoutParams(ViewGroup.LayoutParams).
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies size and margins from the source; the cell stays 0,0 with a 1 by 1 span.
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The width and height given here are replaced by setup in the next measure.
        return new LayoutParams(0, 0, 1, 1);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int spanX = 1;
        public int spanY = 1;
        public boolean isDragging;
        /**
         * Set by onDropChild and cleared by the next onLayout that places the child.
         */
        public boolean dropped;
        /** Pixel position in the parent, set on measure. */
        public int x;
        public int y;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }

        final void setup(CellLayout parent) {
            int[] point = new int[2];
            parent.cellToPoint(cellX, cellY, point);
            // A span includes the gaps between its cells, less the margins: span 2, cell 100, gap
            // 26 and no margins give 226.
            width = spanX * parent.cellWidth + (spanX - 1) * parent.widthGap - leftMargin - rightMargin;
            height = spanY * parent.cellHeight + (spanY - 1) * parent.heightGap - topMargin - bottomMargin;
            // Margins move the child inward from its cell's top left.
            x = point[0] + leftMargin;
            y = point[1] + topMargin;
        }
    }
}
