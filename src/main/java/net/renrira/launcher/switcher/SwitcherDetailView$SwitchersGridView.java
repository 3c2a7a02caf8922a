/*
 * Four-column grid for the detail screen. It builds one SwitcherBase per type id, shows them
 * through SwitcherListAdapter, and converts between cell indices and pixel positions for drag
 * handling. layoutChildren ties each child view to its resolver and records the first cell's
 * position and size, which the two conversion methods use together with the spacing.
 */
package net.renrira.launcher.switcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DragController;
import unnamed.IconHelper;
import unnamed.SwitcherBase;
import unnamed.SwitcherListAdapter;

public class SwitcherDetailView$SwitchersGridView extends GridView {

public static List getSwitchers(SwitcherDetailView$SwitchersGridView view) {
    return view.switchers;
}

public SwitcherDetailView$SwitchersGridView(Context context, AttributeSet attr) {
    super(context, attr);
    this.context = context;
}

public SwitcherDetailView$SwitchersGridView(Context context, AttributeSet attr, int def) {
    this(context, attr);
}

/**
 * These are static, so every instance shares them; bindItems sets them.
 */
private static int horizontalSpacing = 0;
private static int verticalSpacing = 0;

private int originX;
private int originY;
private int cellWidth;
private int cellHeight;

private Context context;
SwitcherListAdapter adapter;
List switchers;
{
    this.switchers = new ArrayList();
}

@Override
protected void onVisibilityChanged(View changedView, int visibility) {
    // When the grid becomes visible, each child's switching flag is cleared and the child is
    // redrawn; every child must be a ManagerSwitcherInnerView.
    if (visibility == View.VISIBLE) {
	for (int i = 0; i < getChildCount(); i++) {
	    ((AbstractSwitcherView$ManagerSwitcherInnerView) getChildAt(i)).getResolver().switching = false;
	    ((AbstractSwitcherView$ManagerSwitcherInnerView) getChildAt(i))
		    .updateView();
	}
    }

    super.onVisibilityChanged(changedView, visibility);
}

public final void bindItems(List switcherListIds,
	DragController dragController) {
    // Appends to the existing list, so a second call adds the ids again.
    Iterator members = switcherListIds.iterator();
    while (members.hasNext()) {
	int item = ((Integer) members.next()).intValue();
	this.switchers.add(SwitcherBase.create(this.context, item));
    }

    adapter = new SwitcherListAdapter(this.context, this.switchers,
	    dragController);

    setNumColumns(4);
    horizontalSpacing = IconHelper
	    .dpToPx(context, 1.0F);
    this.setHorizontalSpacing(horizontalSpacing);
    verticalSpacing = IconHelper.dpToPx(context,
	    (float) 10.0F);
    this.setVerticalSpacing(verticalSpacing);

    this.setFocusable(true);
    this.setFocusableInTouchMode(true);

    setVisibility(View.VISIBLE);

    adapter.setNotifyOnChange(false);
    this.setAdapter(adapter);
}

@Override
protected void layoutChildren() {
    super.layoutChildren();
    int childCount = getChildCount();

    for (int i = 0; i < childCount; i++) {
	// Pairs child i with switchers entry i, which holds only while the grid's first visible
	// position is 0.
	SwitcherBase resolve = ((SwitcherBase) this.switchers
		.get(i));
	AbstractSwitcherView view = (AbstractSwitcherView) this
		.getChildAt(i);
	resolve.setView(view);
    }

    View v = null;
    // The first child stands for every cell: its size and top-left corner become the cell size and
    // the grid origin.
    if (this.getChildCount() > 0 && (v = getChildAt(0)) != null) {
	int rw;
	int rh;
	int rx;
	int ry;
	rw = v.getWidth();
	rh = v.getHeight();
	rx = v.getLeft();
	ry = v.getTop();
	cellWidth = rw;
	cellHeight = rh;
	originX = rx;
	originY = ry;
    }
}

/**
 * calculate coordinate by index
 *
 * @param cellIndex
 * @return
 */
public final int[] getCellCoordinates(int cellIndex) {
    // Example: origin (10, 20), cell 100x80 and spacing 2 and 10; index 6 is column 2, row 1, so x
    // = 10 + 2*102 = 214 and y = 20 + 1*90 = 110.
    int x = this.originX + cellIndex % 4
	    * (cellWidth + horizontalSpacing);
    int y = this.originY + cellIndex / 4
	    * (cellHeight + verticalSpacing);
    return new int[] { x, y };
}

/**
 * calculate index by coordinate
 *
 * @param left
 * @param top
 * @return
 */
public final int getCellIndex(int left, int top) {
    // Inverse of getCellCoordinates using truncating division: (214, 110) gives column 2, row 1
    // and index 6. It needs layoutChildren to have set the cell size first.
    int col = (left - this.originX)
	    / (cellWidth + horizontalSpacing);
    int row = (top - this.originY)
	    / (cellHeight + verticalSpacing);
    return row * 4 + col;
}

}
