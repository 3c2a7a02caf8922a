/*
 * Container of the switcher grid that acts as drag source and drop target for reordering. Drag
 * callbacks go to a SwitcherDetailDragCallback: moves go to dragTo, drops go to dropAt, and exits
 * move the slide to the dragged resolver's index. suppressDrop is set when a drop completes while
 * a drag is still active, and it makes the next exit skip that repositioning; refresh and
 * clearSuppressDrop reset it. The view also reports the current type order and registers or
 * unregisters all resolvers.
 */
package net.renrira.launcher.switcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.renrira.launcher.DragView;
import net.renrira.launcher.R;

import unnamed.DragController;
import unnamed.DragSource;
import unnamed.SlideController;
import unnamed.SwitcherBase;
import unnamed.SwitcherDetailDragCallback;
import unnamed.VisibilityListener;

/**
 * switch list container
 *
 * @see SwitcherDetailActivity
 *
 */
public class SwitcherDetailView extends LinearLayout implements DragSource
{
    private SwitcherDetailView$SwitchersGridView gridView;
    private DragController dragController;
    private boolean suppressDrop;
    private SlideController controller = new SwitcherDetailDragCallback(this);

    public static SwitcherDetailView$SwitchersGridView getGridView(SwitcherDetailView view) {
	return view.gridView;
    }

    public SwitcherDetailView(Context context, AttributeSet attr) {
	super(context, attr);
    }

    public final void refresh() {
	gridView.adapter.refresh();
	this.suppressDrop = false;
    }

    @Override
    protected void onFinishInflate() {
	super.onFinishInflate();

	gridView = (SwitcherDetailView$SwitchersGridView) findViewById(R.id.switch_container);
    }

    public final void bind(List switcherListIds,
	    DragController dragController) {
	// The controller is stored and this view added as a drag source before the grid's adapter
	// receives it.
	setDragController(dragController);
	gridView.bindItems(switcherListIds, this.dragController);
    }

    public void setDragController(DragController dragController) {
	this.dragController = dragController;
	this.dragController.addDragSource(this);
    }

    @Override
    protected void onAttachedToWindow() {
	super.onAttachedToWindow();
	// Uses the controller from bind, so bind must run before the view is attached to a window.
	dragController.setWindowToken(this.getWindowToken());
    }

    public final ArrayList getSequence() {
	ArrayList types = new ArrayList();
	// Types come out in the list's current order, which the activity saves and returns.
	for (SwitcherBase res : (List<SwitcherBase>) SwitcherDetailView$SwitchersGridView.getSwitchers(gridView))
	    types.add(res.getType());
	return types;
    }

    @Override
    public final void onDrop(VisibilityListener dragSource,
	    int originX, int originY, int targetX, int targetY,
	    DragView dragView, Object dragInfo) {
	controller.dropAt(originX, originY, targetX, targetY,
		dragController.getDraggedView());
    }

    @Override
    public final void onDragExit(DragSource dragSource,
	    int originX, int originY,
	    DragView dragView, Object dragInfo)
    {
	if (this.suppressDrop) {
	    this.suppressDrop = false;
	} else {
	    // The dragged view must be a ManagerSwitcherInnerView; a null resolver, or one not in the
	    // list, sends the slide to position 0.
	    SwitcherBase resolver = ((AbstractSwitcherView$ManagerSwitcherInnerView) dragController
		    .getDraggedView())
		    .getResolver();
	    int index = (resolver != null) ? SwitcherDetailView$SwitchersGridView.getSwitchers(gridView).indexOf(
		    resolver) : -1;
	    if (index >= 0) {
		controller.setCurrentPage(index, true);
	    } else {
		controller.setCurrentPage(0, true);
	    }
	}
    }

    @Override
    public final void onDragEnter(int originX, int originY,
	    int targetX, int targetY,
	    DragView dragView, Object dragInfo)
    {
    }

    @Override
    public final void onDragOver(int originX, int originY,
	    int targetX, int targetY,
	    DragView dragView, Object dragInfo)
    {
	// Only the drag's origin coordinates are passed on; the target pair is not used.
	controller.dragTo(originX, originY);
    }

    public final void onDropCompleted(DragSource dragSource,
	    int originX, int originY, DragView dragView, Object dragInfo)
    {
	if (dragController.isDragging()) {
	    controller.slideToPending();
	    this.suppressDrop = true;
	}
    }

    @Override
    public final boolean acceptDrop(
	    VisibilityListener dragSource,
	    int originX, int originY,
	    int targetX, int targetY,
	    DragView dragView, Object dragInfo)
    {
	// Every drop is accepted, whatever its source or position.
	return true;
    }

    public final void clearSuppressDrop() {
	this.suppressDrop = false;
    }

    public final void resumeSwitchers() {
	if (gridView.switchers != null && gridView.switchers.size() > 0) {
	    Iterator members = gridView.switchers.iterator();
	    while (members.hasNext()) {
		SwitcherBase resolver = (SwitcherBase) members
			.next();
		resolver.register();
	    }
	}
    }

    public final void pauseSwitchers() {
	if (gridView.switchers != null && gridView.switchers.size() > 0) {
	    Iterator members = gridView.switchers.iterator();
	    while (members.hasNext()) {
		SwitcherBase resolver = (SwitcherBase) members
			.next();
		resolver.unregister();
	    }
	}
    }

}
