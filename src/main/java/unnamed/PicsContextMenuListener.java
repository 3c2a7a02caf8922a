/*
 * Builds the picture viewer's context menu for the item on the slider's current screen.
 */
package unnamed;

import android.view.ContextMenu;
import android.view.View;

import net.renrira.launcher.drawer.DrawerPicsViewActivity;

/**
 * 上下文菜单
 */
public final class PicsContextMenuListener implements View.OnCreateContextMenuListener 
{
	final DrawerPicsViewActivity activity;

	public PicsContextMenuListener(DrawerPicsViewActivity paramDrawerPicsActivity)
	{
		this.activity = paramDrawerPicsActivity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu paramContextMenu, View paramView,
			ContextMenu.ContextMenuInfo paramContextMenuInfo) 
	{
		// No menu is built when no media item is found for the current screen.
		MediaItem localMediaItem = DrawerPicsViewActivity.getMediaItem(this.activity,
				DrawerPicsViewActivity.getSlideView(this.activity).slider.getCurrentScreen());
		if (localMediaItem != null) 
		{
			paramContextMenu.setHeaderTitle(localMediaItem.getTitle());
			// Details, share, set-as and delete are added in this order, each with its own
			// PicsViewMenuItemListener tied to this listener and that action. Labels come from
			// getLabel.
			MenuAction[] menuAction = new MenuAction[] { MenuAction.DETAILS, MenuAction.SHARE, MenuAction.SET_AS, MenuAction.DELETE };
			for (MenuAction localObject : menuAction)
				paramContextMenu.add(localObject.getLabel(this.activity)).setOnMenuItemClickListener(
						new PicsViewMenuItemListener(this, localObject));
			
		} 
	}
}
