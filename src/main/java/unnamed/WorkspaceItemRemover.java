/*
 * Removes items belonging to a set of package names from one CellLayout screen. Matching shortcuts
 * and widgets are deleted from the model and their views removed. Folder contents are pruned in
 * place and the folder view stays. Views are collected during the scan and removed afterward; drag
 * sources are then unregistered, and the layout is refreshed once.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;

import net.renrira.launcher.CellLayout;
import net.renrira.launcher.LauncherModel;
import net.renrira.launcher.UserFolder;
import net.renrira.launcher.Workspace;

public final class WorkspaceItemRemover implements Runnable {
  private CellLayout cellLayout;
  private AppWidgetManager appWidgetManager;
  private HashSet packageNames;
  private Workspace workspace;
  
  public WorkspaceItemRemover(Workspace workspace, CellLayout cellLayout, HashSet packageNames, AppWidgetManager appWidgetManager)
  {
    this.workspace = workspace;
    this.cellLayout = cellLayout;
    this.packageNames = packageNames;
    this.appWidgetManager = appWidgetManager;
  }
  
  @Override
  public final void run() {
	  ArrayList viewsToRemove = new ArrayList();
	  viewsToRemove.clear();
	  int i = cellLayout.getChildCount();
	  for (int j = 0; j < i; ++j) {
		  View childView = cellLayout.getChildAt(j);
		  Object tag = childView.getTag();
		  // Tags that are not shortcuts, folders or widget items are left untouched.
		  if (!(tag instanceof ShortcutItemInfo)) {
			  if (tag instanceof FolderInfo) {
				  FolderInfo folderInfo = (FolderInfo)tag;
				  ArrayList contents = folderInfo.contents;
				  ArrayList removedItems = new ArrayList(1);
				  int contentCount = contents.size();
				  int itemsRemoved = 0;
				  for (int index = 0; index < contentCount; ++index) {
					  ShortcutItemInfo folderItem = (ShortcutItemInfo)contents.get(index);
					  Intent intent = folderItem.intent;
					  ComponentName component = intent.getComponent();
					  // Only items with the MAIN action and an explicit component are matched;
					  // other items stay in the folder.
					  if (!"android.intent.action.MAIN".equals(intent.getAction()) || component == null) continue;
					  for(Object entry:packageNames){
						  String packageName = (String)entry;
						  if (packageName.equals(component.getPackageName())) {
							  removedItems.add(folderItem);
							  LauncherModel.deleteItemById(workspace.launcher, folderItem);
							  itemsRemoved = 1;
						  }
					  }
				  }
				  // Items are removed from contents after the loop so the index-based scan is not
				  // disturbed.
				  contents.removeAll(removedItems);
				  // The preview is refreshed even when nothing was removed; the open user folder
				  // is notified only when an item was.
				  folderInfo.getFolderIcon().updatePreviewIcons();
				  if (itemsRemoved != 0) {
					  UserFolder userFolder = workspace.getUserFolder();
					  if (userFolder != null) {
						  userFolder.notifyContentChanged();
					  }
				  }
			  } else if (tag instanceof LauncherAppWidgetItem) {
				  LauncherAppWidgetItem widgetItem = (LauncherAppWidgetItem)tag;
				  AppWidgetProviderInfo providerInfo = appWidgetManager.getAppWidgetInfo(widgetItem.appWidgetId);
				  // A widget id unknown to the manager yields null info, and that widget is kept.
				  if (providerInfo != null) {
					  for(Object entry:packageNames){
						  String packageName = (String)entry;
						  if (packageName.equals(providerInfo.provider.getPackageName())) {
							  LauncherModel.deleteItemById(workspace.launcher, widgetItem);
							  viewsToRemove.add(childView);
						  }
					  }
				  }
			  }
		  } else {
			  ShortcutItemInfo shortcut = (ShortcutItemInfo)tag;
			  Intent intent = shortcut.intent;
			  ComponentName component = intent.getComponent();
			  // Same match rule as folder items: no MAIN action or no component means the shortcut
			  // is kept.
			  if (!"android.intent.action.MAIN".equals(intent.getAction()) || component == null) continue;
			  for(Object entry:packageNames){
				  String packageName = (String)entry;
				  if (packageName.equals(component.getPackageName())) {
					  LauncherModel.deleteItemById(workspace.launcher, shortcut);
					  viewsToRemove.add(childView);
				  }
			  }
		  }
	  }
	  // Removal waits until here because removing children while indexing them above would shift
	  // later children and skip some.
	  int k = viewsToRemove.size();
	  for (int l = 0; l < k; ++l) {
		  View view = (View)viewsToRemove.get(l);
		  cellLayout.removeViewInLayout(view);
		  // Removed views that are drag sources are also unregistered from the workspace's drag
		  // controller.
		  if (!(view instanceof DragSource))
			  continue;
		  workspace.dragController.removeDragSource((DragSource)view);
	  }

	  // removeViewInLayout does not request a layout itself, so layout and redraw are requested
	  // once here, only when at least one view was removed.
	  if (k > 0) {
		  cellLayout.requestLayout();
		  cellLayout.invalidate();
	  }
  }
}
