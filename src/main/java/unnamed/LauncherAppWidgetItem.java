/*
 * Describes a placed app widget. It marks itself as item type 4, stores its widget id alongside
 * the inherited columns, and can hold the view showing it.
 */
package unnamed;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;

public final class LauncherAppWidgetItem extends ItemInfo2{
    public int appWidgetId;
    public AppWidgetHostView hostView = null;
    
    public LauncherAppWidgetItem(int appWidgetId){
        this.itemType = 4;
        this.appWidgetId = appWidgetId;
    }
    
    @Override
    public final void putValues(ContentValues contentValues){
        // Inherited columns are written first and appWidgetId is added to them.
        super.putValues(contentValues);
        
        contentValues.put("appWidgetId", Integer.valueOf(appWidgetId));
    }
    
    @Override
    public final String toString(){
        // An id of 7 prints as AppWidget(id=7).
        return "AppWidget(id=" + Integer.toString(appWidgetId) + ")";
    }
    
    @Override
    final void unbind(){
        super.unbind();
        
        // After the inherited unbind, the held view reference is cleared too.
        hostView = null;
    }
}
