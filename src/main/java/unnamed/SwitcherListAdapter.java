/*
 * Shows each switcher in a manager inner view, letting the switcher bind itself to a new or
 * recycled view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import net.renrira.launcher.switcher.AbstractSwitcherView$ManagerSwitcherInnerView;

public final class SwitcherListAdapter extends ArrayAdapter<SwitcherBase>
{
	private Context context;
	private DragController dragController;
	private List<SwitcherBase> items = null;
	
	public SwitcherListAdapter(Context context, List<SwitcherBase> items, DragController dragController)
	{
		super(context, 0, items);
		this.context = context;
		this.items = items;
		this.dragController = dragController;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		AbstractSwitcherView$ManagerSwitcherInnerView miv;
		if (convertView == null)
		{
			miv = new AbstractSwitcherView$ManagerSwitcherInnerView(context);
			// Only newly created views are given the drag controller; a recycled view already
			// received it when it was created.
			miv.setDragController(dragController);
		}
		else
		{
			miv = (AbstractSwitcherView$ManagerSwitcherInnerView)convertView;
		}
		items.get(position).bindView(miv);
		// Clears any animation left on a recycled view before it is shown again.
		miv.clearAnimation();
		return miv;
	}
	
	public final void refresh()
	{
		notifyDataSetChanged();
	}
}
