/*
 * Lets a drag controller reorder switchers in the detail grid. It maps page indexes to grid cells
 * and child views, and moves entries in the grid's switcher list.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.switcher.SwitcherDetailView;
import net.renrira.launcher.switcher.SwitcherDetailView$SwitchersGridView;

public final class SwitcherDetailDragCallback extends SlideController
{
	private SwitcherDetailView detailView;
	
	public SwitcherDetailDragCallback(SwitcherDetailView detailView)
	{
		this.detailView = detailView;
	}

	@Override
	public final void onSettled()
	{
		// The grid is redrawn before drops are allowed again.
		detailView.refresh();
		detailView.clearSuppressDrop();
	}

	@Override
	public final void swapPages(int from, int to)
	{
		// Remove then insert moves one entry and shifts the ones between: moving 0 to 2 turns A,
		// B, C into B, C, A.
		final SwitcherBase sa = (SwitcherBase) SwitcherDetailView$SwitchersGridView.getSwitchers(SwitcherDetailView.getGridView(detailView)).remove(from);
		SwitcherDetailView$SwitchersGridView.getSwitchers(SwitcherDetailView.getGridView(detailView)).add(to, sa);
	}

	@Override
	public final boolean isPageEnabled(int indexTag)
	{
		// Any index below the switcher count is enabled.
		return indexTag < SwitcherDetailView$SwitchersGridView.getSwitchers(SwitcherDetailView.getGridView(detailView)).size();
	}

	@Override
	public final int[] getPageOffset(int indexTag)
	{
		return SwitcherDetailView.getGridView(detailView).getCellCoordinates(indexTag);
	}

	@Override
	public final int[] getPageCenter(int indexTag)
	{
		// Center and offset are the same cell coordinates taken from the grid.
		return getPageOffset(indexTag);
	}

	@Override
	public final Integer findPageAt(int x, int y)
	{
		return SwitcherDetailView.getGridView(detailView).getCellIndex(x, y);
	}

	@Override
	public final View getPageView(int indexTag)
	{
		return SwitcherDetailView.getGridView(detailView).getChildAt(indexTag);
	}

	@Override
	public final int getPageIndex(View page)
	{
		// Linear scan over the grid's children; returns -1 when the view is not one of them.
		for (int i = 0, cc = SwitcherDetailView.getGridView(detailView).getChildCount(); i < cc; ++i)
		{
			if (SwitcherDetailView.getGridView(detailView).getChildAt(i) == page)
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public final int getPageCount()
	{
		// Reports one less than the number of switchers in the list.
		return SwitcherDetailView$SwitchersGridView.getSwitchers(SwitcherDetailView.getGridView(detailView)).size() - 1;
	}
}
