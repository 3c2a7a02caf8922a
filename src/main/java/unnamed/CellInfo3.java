/*
 * Context-menu info for a grid cell: holds the touched cell's position and span plus a pool of
 * VacantCell entries, which findCellForSpan searches for room for a requested span.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.View;

import java.util.ArrayList;

/**
 * Position and span of a cell together with a list of vacant cells.
 */
public final class CellInfo3 implements ContextMenu.ContextMenuInfo {

	public View cell;

	public int cellX;
	public int cellY;

	public boolean dirty;

	public int spanX;
	public int spanY;

	public int pixelWidth;
	public int pixelHeight;

	/**
	 * Holds VacantCell objects; releaseEntries recycles each before clearing the list.
	 */
	public final ArrayList occupied = new ArrayList(100);
	public final Rect bounds = new Rect();
	public int distance;

	public int pixelX;
	public int pixelY;

	public final void releaseEntries() {
		final ArrayList occupied = this.occupied;
		for (int i = 0, s = occupied.size(); i < s; i++) {
			((VacantCell) occupied.get(i)).recycle();
		}
		occupied.clear();
	}

	public final boolean findCell(int[] cellXY, int spanX, int spanY) {
		return findCellForSpan(cellXY, spanX, spanY, true);
	}

	/**
	 * Each matching stage overwrites cellXY, so the result comes from the first VacantCell at
	 * least as large as the request, and from this cell only when no vacant entry fits; found is
	 * true if any stage matched.
	 */
	public final boolean findCellForSpan(int[] cellXY, int spanX, int spanY, boolean release) {
		boolean found = false;
		final ArrayList occupied = this.occupied;

		{
			if (this.spanX >= spanX && this.spanY >= spanY) {
				cellXY[0] = this.cellX;
				cellXY[1] = this.cellY;
				found = true;
			}
		}

		int i = 0;
		for (int s = occupied.size(); i < s; i++) {
			final VacantCell vc = (VacantCell) occupied.get(i);
			if (vc.spanX == spanX && vc.spanY == spanY) {
				cellXY[0] = vc.x;
				cellXY[1] = vc.y;
				found = true;
				break;
			}
		}

		i = 0;
		for (int s = occupied.size(); i < s; i++) {
			final VacantCell vc = (VacantCell) occupied.get(i);
			if (vc.spanX >= spanX && vc.spanY >= spanY) {
				cellXY[0] = vc.x;
				cellXY[1] = vc.y;
				found = true;
				break;
			}
		}

		// findCell passes true, so its entries are recycled and cleared after one search.
		if (release) {
			releaseEntries();
		}

		return found;
	}

	public final String toString() {
		return "Cell[view=" + (cell == null ? "null" : cell.getClass()) + ", x=" + this.cellX
				+ ", y=" + this.cellY + "]";
	}
}
