/*
 * Robolectric tests of CellLayout on a 4x4 grid. Children are placed with addChildView, and the
 * tests then check the vacancy search, the mapping between points, cells and indices, and a
 * child's drag and drop. Tests that need pixel geometry first measure and lay out the grid at
 * 400x400, which makes each cell 100 pixels wide and high, as cellToPoint(1, 3) giving (100, 300)
 * shows.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.View.MeasureSpec;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CellInfo3;

/** The home screen grid: vacancy search, cell and point conversion, drag and drop of a child. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CellLayoutTest {
    private CellLayout grid;

    @Before
    public void setUp() {
        // A new grid for each test, so no child carries over between tests.
        grid = new CellLayout(RuntimeEnvironment.getApplication());
        grid.setLayout(new int[] { 4, 4 });
        grid.applyLayout();
    }

    private View add(int x, int y, int spanX, int spanY) {
        View v = new View(grid.getContext());
        // The LayoutParams give cell x, cell y, span x and span y, so add(0, 0, 4, 1) fills all of
        // row 0.
        grid.addChildView(v, -1, new CellLayout.LayoutParams(x, y, spanX, spanY), true);
        return v;
    }

    private void layout() {
        grid.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 400);
    }

    @Test
    public void vacancySearchSkipsOccupiedCellsAndFindsTheFirstFreeArea() {
        add(0, 0, 4, 1);
        add(0, 1, 1, 1);
        int[] cell = new int[2];
        // Row 0 is full and cell (0,1) is taken; the test expects the 2x2 area at column 0, row 2.
        assertTrue(grid.findAllVacantCells(null, null).findCellForSpan(cell, 2, 2, true));
        assertArrayEquals(new int[] { 0, 2 }, cell);
        // A 4x4 item no longer fits beside them.
        assertFalse(grid.findAllVacantCells(null, null).findCellForSpan(cell, 4, 4, true));
        // A failed search leaves the output array as it was.
        assertArrayEquals(new int[] { 0, 2 }, cell);
    }

    @Test
    public void fullGridHasNoRoomButTheDraggedItemsOwnCellCounts() {
        View dragged = null;
        for (int i = 0; i < 16; i++) {
            View v = add(i % 4, i / 4, 1, 1);
            if (i == 6) {
                dragged = v;
            }
        }
        // The array is seeded with -1 so the test can see that a failed search writes nothing.
        int[] cell = { -1, -1 };
        assertFalse(grid.findAllVacantCells(null, null).findCellForSpan(cell, 1, 1, true));
        assertArrayEquals(new int[] { -1, -1 }, cell);
        // Passing the dragged view makes its own cell count as free. That view sits at i = 6,
        // which is column 6 % 4 = 2 and row 6 / 4 = 1, the cell the search returns.
        CellInfo3 info = grid.findAllVacantCells(null, dragged);
        assertSame(dragged, info.cell);
        assertTrue(info.findCellForSpan(cell, 1, 1, true));
        assertArrayEquals(new int[] { 2, 1 }, cell);
    }

    @Test
    public void pointsMapToCellsIndicesAndThirdsOfACell() {
        layout();
        assertEquals(100, grid.cellWidth);
        int[] target = new int[4];
        grid.pointToCell(60, 200, target);
        // The first two values are the cell's column and row; the third and fourth are the finer
        // position the test name calls thirds.
        assertArrayEquals(new int[] { 1, 2, 1, 0 }, target);
        grid.pointToCell(100, 200, target);
        assertEquals(2, target[2]);
        // A y far below the 400-pixel grid still maps to the last row, 3.
        grid.pointToCell(140, 949, target);
        assertArrayEquals(new int[] { 1, 3, 3, 0 }, target);
        // The index is row * 4 + column: row 3, column 1 gives 13, and indexToCell turns it back.
        assertEquals(13, grid.cellToIndex(target));
        assertArrayEquals(new int[] { 1, 3 }, grid.indexToCell(13));
        int[] point = new int[2];
        grid.cellToPoint(1, 3, point);
        assertArrayEquals(new int[] { 100, 300 }, point);
    }

    @Test
    public void nearestVacantAreaIsTheFreeCellClosestToTheDropPoint() {
        layout();
        add(3, 3, 1, 1);
        CellInfo3 vacant = grid.findAllVacantCells(null, null);
        // Only (3,3) is taken, and the point (310, 290) lies in column 3 near the border of rows 2
        // and 3, so the nearest free 1x1 cell is (3,2).
        assertArrayEquals(new int[] { 3, 2 }, grid.findNearestVacantArea(310, 290, 1, 1, vacant, null));
        // A span 5 wide cannot fit 4 columns, so the result is null.
        assertNull(grid.findNearestVacantArea(0, 0, 5, 1, vacant, null));
    }

    @Test
    public void draggedChildLeavesItsCellAndTakesTheDropCell() {
        layout();
        View v = add(0, 0, 1, 1);
        assertSame(v, grid.getViewAtCell(0, 0));
        grid.onDragChild(v);
        // Index 0 is cell (0,0), which is empty once the drag has started.
        assertNull(grid.getViewAtIndex(0));
        grid.onDropChild(v, new int[] { 2, 1 });
        // A second layout is needed so the child's bounds follow its new cell: (2,1) is at left
        // 200, top 100.
        layout();
        assertSame(v, grid.getViewAtCell(2, 1));
        assertEquals(200, v.getLeft());
        assertEquals(100, v.getTop());
    }
}
