/*
 * Launcher item for a hosted widget. It fixes itemType at 5, writes its widget id under
 * appWidgetId when values are stored, and drops its view reference after the base class unbinds.
 */
package unnamed;

import android.content.ContentValues;

import net.renrira.launcher.widget.WidgetView;

public final class WidgetItem extends ItemInfo2
{

	@Override
    public final void putValues(ContentValues contentvalues)
    {
        super.putValues(contentvalues);
        contentvalues.put("appWidgetId", Integer.valueOf(widgetId));
    }

    public final String toString()
    {
        return "WidgetView(type=" + Integer.toString(widgetId) + ")";
    }
	
    @Override
    final void unbind()
    {
        super.unbind();
        widgetView = null;
    }
	
    public WidgetView widgetView;
    public int widgetId;
    public WidgetItem(int widgetId1)
    {
        widgetView = null;
        widgetId = widgetId1;
        itemType = 5;
    }
}
