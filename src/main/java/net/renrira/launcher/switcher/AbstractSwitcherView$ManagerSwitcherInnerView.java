/*
 * Switcher cell for the detail grid that adds a title label to the base icon view. A long press
 * passes the view to the DragController given through setDragController, and a visibility change
 * clears the enclosing detail view's drop-suppression flag.
 */
package net.renrira.launcher.switcher;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.renrira.launcher.R;

import unnamed.DragController;
import unnamed.SwitcherBase;
import unnamed.VisibilityListener;

public class AbstractSwitcherView$ManagerSwitcherInnerView extends AbstractSwitcherView
    implements VisibilityListener, View.OnLongClickListener {

public AbstractSwitcherView$ManagerSwitcherInnerView(Context context) {
    super(context);
}

private DragController dragController;
private TextView label;
{
    // Instance initializers run after the superclass constructor, so the layout inflated there
    // already holds the label.
    this.label = (TextView) findViewById(R.id.switcher_text);
}

@Override
public final int getLayoutId() {
    return R.layout.switcher_manage_inner_view;
}

@Override
public final void updateView() {
    if (this.resolver != null) {
	setOnClickListener(this.resolver);
	this.icon.setImageResource(this.resolver.getIcon(mContext));
	this.label.setText(resolver.getTitleRes());
    }
}

@Override
public void setResolver(SwitcherBase resolve) {
    super.setResolver(resolve);
}

public void setDragController(DragController dragController) {
    this.dragController = dragController;
}

@Override
public final void onVisibilityChanged(View changedView, boolean visible) {
    // Assumes the grandparent is the SwitcherDetailView; any other parent chain fails this cast.
    SwitcherDetailView sdv = (SwitcherDetailView) (this.getParent()
	    .getParent());
    sdv.clearSuppressDrop();
}

@Override
public boolean onLongClick(View view) {
    // setDragController must have run before a long press; returning true consumes the press.
    this.dragController.startDrag(this, this, null, 0, true);
    return true;
}

}
