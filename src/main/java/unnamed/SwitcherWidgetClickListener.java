/*
 * Opens the switcher detail screen for the clicked widget, passing its widget id and its current
 * switcher ids, and then flags the widget to reload.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import net.renrira.launcher.switcher.SwitcherDetailActivity;
import net.renrira.launcher.switcher.SwitcherWidgetView;

/**
 * Click listener for switcher widget view
 * 
 */
public final class SwitcherWidgetClickListener implements View.OnClickListener
{
	private SwitcherWidgetView widget;

	public SwitcherWidgetClickListener(SwitcherWidgetView widget)
	{
		this.widget = widget;
	}
	
	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(SwitcherWidgetView.getHostContext(widget), SwitcherDetailActivity.class);
		intent.putExtra("switcher_widget_id", SwitcherWidgetView.getWidgetId(widget));
		// The switcher ids are sent as an Integer list, in their current order, under
		// switcher_seq.
		intent.putIntegerArrayListExtra("switcher_seq", SwitcherWidgetView.getSwitcherIds(widget));
		SwitcherWidgetView.startActivityFor(widget, intent);
		SwitcherWidgetView.setNeedsReload(widget, true);
	}
}
