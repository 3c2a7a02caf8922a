/*
 * Menu item handler that runs one fixed MenuAction on the picture viewer that owns its context
 * menu listener.
 */
package unnamed;

import android.view.MenuItem;

import net.renrira.launcher.drawer.DrawerPicsViewActivity;

final class PicsViewMenuItemListener implements MenuItem.OnMenuItemClickListener
{
    private PicsContextMenuListener owner;
    private MenuAction action;
    
    PicsViewMenuItemListener(PicsContextMenuListener menuListener, MenuAction menuAction)
    {
        owner = menuListener;
        action = menuAction;
    }
    
    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        DrawerPicsViewActivity.handleMenuAction(owner.activity, action);
        // Returning true marks the click as handled, so Android does no further processing for
        // this item.
        return true;
    }
}
