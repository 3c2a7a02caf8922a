/*
 * Lays out the launcher's app drawer as a row of CellLayout pages filled in one linear order,
 * folders first and then apps, with two pairs of index-aligned lists (folderList/folderIconViews
 * and appList/appIconViews) kept in that same order. A linear slot maps to a page, row and column
 * using page 0's grid size; inserts and removals update the lists, then shiftItemsFrom re-places
 * every later icon, with pages added as items grow and the trailing page dropped when it empties.
 * A drag starts in onLongClick, onDragOver posts a handler message carrying the hovered cell,
 * applyTargetLocation runs moveItem to slide icons and carry ranks between slots, and onDrop or
 * onVisibilityChanged settle the dragged icon. The lists and drag fields are guarded by lock, and
 * locations travel as int arrays of {cellX, cellY, page}.
 */
package net.renrira.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.LauncherUtils;
import unnamed.AnimationEndListener2;
import unnamed.CellInfo3;
import unnamed.DeleteConfirmListener;
import unnamed.DragSource;
import unnamed.VisibilityListener;
import unnamed.DrawerFolderInfo;
import unnamed.FolderView;
import unnamed.GridMessageHandler;
import unnamed.ItemInfo;
import unnamed.LauncherPreferences;
import unnamed.LauncherAppInfo;

public class DrawerAppsGrid extends AbstractWorkspace implements DragSource, 
	FolderView, VisibilityListener, View.OnClickListener, View.OnLongClickListener {

	/**
	 * Apps shown in the grid, index-aligned with appIconViews; app k sits in linear slot
	 * folderList.size() + k.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList appList = new ArrayList();
	/**
	 * Drawer folders, index-aligned with folderIconViews; folder k sits in linear slot k, ahead of
	 * every app.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList folderList = new ArrayList();
	/**
	 * Icon views for appList in the same order; shiftItemsFrom and removeAppItem rely on the two
	 * lists staying in step.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList appIconViews = new ArrayList();
	@SuppressWarnings("unchecked")
	private ArrayList folderIconViews = new ArrayList();
	
	/**
	 * Cell info of the icon dragged from this grid, set in onLongClick and cleared when the drag
	 * ends; its distance field holds the page the icon currently sits on.
	 */
	private CellInfo3 pendingDrag;
	/**
	 * Where the dragged icon currently sits, as {cellX, cellY, page}; moveItem replaces it after
	 * each slide.
	 */
	private int[] targetLocation;
	private int[] savedLocation = null;
	/**
	 * Rank handed along while icons slide; moveViewTo swaps it with each moved item's position,
	 * and -1 turns the hand-off off.
	 */
	private int draggedRank = -1;
	/**
	 * Cell whose move message is queued, so repeated drag-over events on the same cell do not
	 * reschedule it.
	 */
	private int[] hoverLocation;
	private Handler handler = new GridMessageHandler(this);
	/**
	 * Guards the four lists and the drag fields; Java monitors are reentrant, so a nested call
	 * such as upsertAppItem into addAppItem on the same thread does not block.
	 */
	private Object lock = new Object();
	private DrawerTabHost tabHost;
	private LayoutInflater inflater;
	
	public DrawerAppsGrid(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public DrawerAppsGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSoundEffectsEnabled(false);
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Page 0 is created here and updateWallpaperOffset never removes index 0, so getChildAt(0)
		// is always there to supply the grid size every slot calculation reads.
		CellLayout screen = (CellLayout) inflater.inflate(
				R.layout.drawer_screen, this, false);
		screen.setStaticTransformationsEnabled(true);
		screen.setOnClickListener(this);
		screen.setOnLongClickListener(this);
		addView(screen);
	}

	@Override
	protected void onFinishInflate() {
		setOnClickListener(this);
		setOnLongClickListener(this);
	}

	protected final void updateWallpaperToEnd() {
		setPendingTransition(LauncherPreferences.getDrawerTransformationType
				(getContext()).intValue());
	}

	@Override
	protected final boolean isWallpaperVisible() {
		return false;
	}

	@Override
	public final void onVisibilityChanged(View view, boolean visible) {
		// Any visibility change ends the drag: the chrome is restored first and the drag fields
		// reset at the end. The dragged icon is dropped at targetLocation when this grid hides or
		// when any other view changes visibility.
		synchronized (lock) {
			dismiss();
			if (view == this) {
				if (!visible) {
					resolveTargetScreen();
				}
			} else {
				resolveTargetScreen();
				// Only another view hiding closes the screen manager.
				if (!visible && launcher.isScreenManagerShown()) {
					launcher.hideScreenManagerIfShown();
				}
			}
			pendingDrag = null;
			targetLocation = null;
			draggedRank = -1;
		}
	}

	@Override
	public final void onPrepare() {
		// Empties the model lists and every page; icons that are drag sources are unregistered
		// from the drag controller before their views go. The pages themselves stay.
		appList.clear();
		appIconViews.clear();
		folderList.clear();
		folderIconViews.clear();
		
		int screenCount = getChildCount();
		for (int i = 0; i < screenCount; i++) {
			CellLayout screen = (CellLayout) getChildAt(i);
			int childCount = screen.getChildCount();
			for (int j = 0; j < childCount; j++) {
				View view = screen.getChildAt(j);
				if (view instanceof DragSource) {
					dragController.removeDragSource((DragSource) view);
				}
			}
			screen.removeAllViews();
			screen.clearCells();
		}
	}

	@Override
	public final void onFinish() {
		// With the drawer open the current page's cache is also set up and the grid redrawn;
		// otherwise caches are only cleared.
		if (launcher.isDrawerOpen()) {
			clearChildCaches(true);
			setCurrentChildCache(true);
			invalidate();
		} else {
			clearChildCaches(false);
		}
		// Drops empty pages from the end, stopping at the first page that holds any icon.
		for (int i = -1 + getChildCount(); i >= 0; i--) {
			if (((CellLayout) getChildAt(i)).getChildCount() != 0) {
				break;
			}
			updateWallpaperOffset(i);
		}
	}

	@Override
	public void setApps(List apps) {
		synchronized (lock) {
			appList.clear();
			
			// Detaches every app icon from its page; folders keep their slots, so apps are
			// re-added after them.
			Iterator iter = appIconViews.iterator();
			while (iter.hasNext()) {
				View child = (View) iter.next();
				((CellLayout) child.getParent()).removeView(child);
			}
			appIconViews.clear();
			// Mode 0 matches neither 1 nor 2 in insertAppItem, so each app is appended in list
			// order.
			addAppsAt(apps, 0);
			
			// Unlike onFinish, this checks every page from the end down and removes each empty
			// one; going downward keeps the indices still to be checked valid.
			for (int i = -1 + getChildCount(); i >= 0; i--) {
				if (((CellLayout) getChildAt(i)).getChildCount() == 0) {
					updateWallpaperOffset(i);
				}
			}
		}
	}

	@Override
	public final void refresh() {
		UserFolderIcon folder;
		// The update clause runs after each assignment, so every folder icon rebuilds its preview.
		for (Iterator iter = folderIconViews.iterator(); iter.hasNext(); 
				folder.updatePreviewIcons()) {
			folder = (UserFolderIcon) iter.next();
		}
	}

	/**
	 * The set holds page indices as Integers; each listed page gets one layout pass and redraw
	 * after all edits are done.
	 */
	private void invalidateCells(Set screens) {
		Iterator iter = screens.iterator();
		while (iter.hasNext()) {
			Integer screenId = (Integer) iter.next();
			CellLayout layout = (CellLayout) getChildAt(screenId.intValue());
			layout.requestLayout();
			layout.invalidate();
		}
	}

	@Override
	public final void addAppsAt(List list, int index) {
		Set set = new HashSet();
		int size;
		// index is passed through as insertAppItem's mode: 1 sorts by title, 2 by position,
		// anything else appends.
		LauncherModel model = ((LauncherApplication) launcher.getApplication()).getLauncherModel();
		synchronized (lock) {
			size = list.size();
			for (int i = 0; i < size; i++) {
				LauncherAppInfo item = (LauncherAppInfo) list.get(i);
				// Skips apps with a pending shortcut in the model, hidden apps, and apps whose
				// container is not -100, the value onDrop assigns before adding an app.
				if (!model.hasPendingShortcut(item.componentName) 
						&& item.visible && item.container == -100) {
					insertAppItem(item, index, set);
				}
			}
		}
		// Pages are refreshed outside the lock, once after all inserts.
		invalidateCells(set);
	}

	public final void addAppItem(LauncherAppInfo item, int index) {
		Set set = new HashSet();
		synchronized (lock) {
			// Always inserts in position order, as mode 2.
			insertAppItem(item, 2, set);
		}
		invalidateCells(set);
	}

	private void insertAppItem(LauncherAppInfo item, int index, Set set) {
		int insertIndex;
		// Mode 1 counts the apps whose title collates at or before the new one, so equal titles
		// land after existing ones; titles A, C, D with new B give insertIndex 1.
		if (index == 1) {
			insertIndex = 0;
			for (int i = 0; i < appList.size(); i++) {
				LauncherAppInfo child = (LauncherAppInfo) appList.get(i);
				if (LauncherUtils.collator.compare(item.title, child.title) >= 0) {
					insertIndex++;
				} 
			}
		} else if (index == 2) {
			// Mode 2 counts by position the same way: existing positions 1, 4, 4 with new position
			// 4 give insertIndex 3.
			insertIndex = 0;
			for (int i = 0; i < appList.size(); i++) {
				LauncherAppInfo child = (LauncherAppInfo) appList.get(i);
				if (item.position >= child.position) {
					insertIndex++;
				} 
			}
		} else {
			insertIndex = appList.size();
		}
		
		// Apps follow the folders in linear order, so the slot is offset by the folder count.
		int location = insertIndex + folderList.size();
		appList.add(insertIndex, item);
		CellLayout defaultLayout = (CellLayout) getChildAt(0);
		int columns = defaultLayout.getColumnCount();
		int side = columns * defaultLayout.getRowCount();
		// Pages needed for all items, rounded up: with 4 columns by 5 rows (20 slots) and 21
		// items, (21 - 1) / 20 + 1 = 2.
		int screens = (-1 + folderList.size() + appList.size()) 
				/ side + 1;
		int screenCount = getChildCount();
		if (screenCount < screens) {
			for (int i = screenCount; i < screens; i++) {
				addScreen();
			}
		}
		
		// Slot to page and cell: slot 27 with 4 columns and 20 slots per page gives page 1, cell
		// 7, cellY 7 / 4 = 1, cellX 7 % 4 = 3.
		int screen = location / side;
		int cellX = location % side;
		int tmp = cellX / columns;
		cellX %= columns;
		int cellY = tmp;
		item.screen = screen;
		item.cellX = cellX;
		item.cellY = cellY;
		
		// Inflated against the target page so it gets CellLayout params, but not attached here;
		// addViewToScreenLayout places it.
		WorkspaceAppIcon icon = (WorkspaceAppIcon) inflater.inflate(
				R.layout.tip_view, (CellLayout) getChildAt(screen), false);
		icon.setIconDrawable(item.icon);
		icon.setTitle(item.title);
		icon.setTag(item);
		icon.setOnClickListener(this);
		
		// Newly installed apps get a badge, which removeApp(ComponentName) clears from the view.
		if (launcher.isNewlyInstalled(item.componentName)) {
			icon.setTipDrawable(mContext.getResources().getDrawable(
					R.drawable.new_install_app));
		}
		
		addViewToScreenLayout(icon, screen, cellX, cellY, 1, 1, false, false);
		set.add(screen);
		appIconViews.add(insertIndex, icon);
		// Everything after the new slot moves one slot on; the new icon is already placed, so
		// shifting starts at location + 1.
		shiftItemsFrom(location + 1, set);
		
		// New icons take the grid's current mode to match the existing ones.
		icon.setState(getMode());
	}

	@Override
	public final void showApps(List folders) {
		Set screens = new HashSet();
		synchronized (lock) {
			int size = folders.size();
			for (int i = 0; i < size; i++) {
				// Each folder is appended after the folders already present.
				insertFolderItem((DrawerFolderInfo) folders.get(i), screens);
			}
		}
		
		invalidateCells(screens);
	}

	public final void addFolder(DrawerFolderInfo folder) {
		Set screens = new HashSet();
		synchronized (lock) {
			insertFolderItem(folder, screens);
		}
		
		invalidateCells(screens);
	}

	private void insertFolderItem(DrawerFolderInfo folder, Set set) {
		// Folders always join the end of the folder section, so index is the new folder's linear
		// slot and every app moves up one.
		int index = folderList.size();
		folderList.add(folder);
		int screen = getChildCount();
		CellLayout cellLayout = (CellLayout) getChildAt(0);
		int columns = cellLayout.getColumnCount();
		int side = columns * cellLayout.getRowCount();
		
		int screens = (-1 + folderList.size() + appList.size()) 
				/ side + 1;
		// screen holds the page count here before it is reused for the target page.
		if (screen < screens) {
			for (int i = screen; i < screens; i++) {
				addScreen();
			}
		}
		screen = index / side;
		int cellX = index % side;
		int tmp = cellX / columns;
		cellX %= columns;
		int cellY = tmp;
		folder.screen = screen;
		folder.cellX = cellX;
		folder.cellY = cellY;
		
		UserFolderIcon folderIcon = UserFolderIcon.create(launcher, 
				(CellLayout) getChildAt(screen), folder);
		UserFolderIcon userfoldericon = folderIcon;
		userfoldericon.setOnClickListener(this);
		
		addViewToScreenLayout(userfoldericon, screen, cellX, cellY, 1, 1, 
				false, false);
		set.add(screen);
		folderIconViews.add(folderIcon);
		// Only apps follow the appended folder, so each app moves one slot on, possibly onto the
		// next page.
		shiftItemsFrom(index + 1, set);
		userfoldericon.setState(getMode());
	}

	// Re-places every item from the given position to the end, walking backwards.
	private void shiftItemsFrom(int index, Set screens) {
		CellLayout defaultCellLayout = (CellLayout) getChildAt(0);
		int columns = defaultCellLayout.getColumnCount();
		int vol = columns * defaultCellLayout.getRowCount();
		
		int arraySize = folderList.size() + appList.size();
		int i = -1 + arraySize;
		while (i >= index) {
			View view;
			// Slots below the folder count map to folderIconViews, the rest to appIconViews at i
			// minus that count.
			if (i >= folderIconViews.size()) {
				view = (View) appIconViews.get(i - folderIconViews.size());
			} else {
				view = (View) folderIconViews.get(i);
			}
			
			int screen = i / vol;
			int cellX = i % vol;
			int tmp = cellX / columns;
			cellX %= columns;
			int cellY = tmp;
			
			CellLayout toCellLayout = (CellLayout) getChildAt(screen);
			ItemInfo info = (ItemInfo) view.getTag();
			// info.screen still holds the old page, so a different page means the view changes
			// parent; a view with no parent stays detached but still gets new coordinates.
			if (screen != info.screen) {
				ViewGroup viewGroup = (ViewGroup) view.getParent();
				if (viewGroup != null) {
					viewGroup.removeView(view);
					toCellLayout.addView(view);
				}
			}
			info.cellX = cellX;
			info.cellY = cellY;
			info.screen = screen;
			CellLayout.LayoutParams layoutParams = 
					(CellLayout.LayoutParams) view.getLayoutParams();
			layoutParams.cellX = cellX;
			layoutParams.cellY = cellY;
			layoutParams.isDragging = false;
			layoutParams.dropped = true;
			view.requestLayout();
			// Every page touched is recorded for invalidateCells.
			screens.add(screen);
			i--;
		}
	}

	@Override
	public final void addScreen() {
		CellLayout screen = (CellLayout) inflater.inflate(
				R.layout.drawer_screen, this, false);
		screen.setStaticTransformationsEnabled(true);
		// Each page gets a matching indicator; updateWallpaperOffset removes both together.
		screenIndicator.addIndicator();
		screen.setOnClickListener(this);
		screen.setOnLongClickListener(this);
		addView(screen);
	}

	private void updateWallpaperOffset(int index) {
		// Removes the page at index with its indicator, except page 0, which is never removed; if
		// that page was current, the one before becomes current.
		if (index != 0) {
			removeViewAt(index);
			screenIndicator.removeIndicator(index);
			if (currentScreen == index) {
				setCurrentScreen(index - 1);
			}
		}
	}

	@Override
	public final void removeApps(List list) {
		Set s = new HashSet();
		synchronized (lock) {
			int i = 0;
			int j = list.size();
			while (i < j) {
				LauncherAppInfo shortcutinfo = (LauncherAppInfo) list.get(i);
				removeAppItem(shortcutinfo, s);
				i++;
			}
		}
		invalidateCells(s);
	}

	public final void removeApp(LauncherAppInfo shortcutinfo) {
		Set s = new HashSet();
		synchronized (lock) {
			removeAppItem(shortcutinfo, s);
		}
		invalidateCells(s);
	}
	
	private void removeAppItem(LauncherAppInfo item, Set set) {
		// Apps shown directly in the grid are matched first; otherwise the app is looked up as a
		// folder member through its container.
		int index = LauncherModel.indexOfApp(appList, item);
		if (index >= 0) {
			// Once the lists shrink, the icon that followed the removed app maps to this slot, so
			// re-placing starts here.
			int location = index + folderList.size();
			appList.remove(index);
			
			View child = (View) appIconViews.remove(index);
			CellLayout parent = (CellLayout) child.getParent();
			if (parent != null) {
				// removeViewInLayout skips the immediate layout request; invalidateCells requests
				// one for the page afterwards.
				parent.removeViewInLayout(child);
				set.add(indexOfChild(parent));
			}
			
			shiftItemsFrom(location, set);
			// Only the last page is checked; when it is removed its index leaves the set so
			// invalidateCells does not look up a page that is gone.
			int lastPosition = getChildCount() - 1;
			if (((CellLayout) getChildAt(lastPosition)).getChildCount() == 0) {
				updateWallpaperOffset(lastPosition);
				set.remove(lastPosition);
			}
			return;
		}
		
		index = findFolderIndex(folderList, item);
		if (index >= 0) {
			DrawerFolderInfo appInfo = (DrawerFolderInfo) folderList.get(index);
			// Folder case: the app leaves the folder's contents, the folder preview is redrawn and
			// an open folder view is told to refresh.
			appInfo.removeItem(item);
			UserFolderIcon icon = (UserFolderIcon) folderIconViews.get(index);
			icon.updatePreviewIcons();
			UserFolder folder = getUserFolder();
			if (folder != null) {
				folder.notifyContentChanged();
			}
		} else {
			Log.w("Launcher.DrawerAppsGrid", 
					"couldn't find a match for item \"" + item + "\"");
		}
	}

	public final void removeFolder(DrawerFolderInfo appInfo) {
		Set s = new HashSet();
		synchronized (lock) {
			int index = folderList.indexOf(appInfo);
			if (index >= 0) {
				folderList.remove(index);
				View v = (View) folderIconViews.remove(index);
				CellLayout parent = (CellLayout) v.getParent();
				if (parent != null) {
					parent.removeViewInLayout(v);
					s.add(indexOfChild(parent));
				}
				
				// The removed folder's slot is now filled by whatever followed it, so re-placing
				// starts at index.
				shiftItemsFrom(index, s);
				int lastPosition = getChildCount() - 1;
				if (((CellLayout) getChildAt(lastPosition)).getChildCount() == 0) {
					updateWallpaperOffset(lastPosition);
					s.remove(lastPosition);
				}
				// The folder icon is unregistered from the drag controller after its view is gone.
				if (v instanceof DragSource) {
					dragController.removeDragSource((DragSource) v);
				}
			} else {
				Log.w("Launcher.DrawerAppsGrid", 
						"couldn't find a match for item \"" + appInfo + "\"");
			}
		}
		invalidateCells(s);
	}

	@Override
	public final void addApps(List list) {
		synchronized (lock) {
			LauncherAppInfo item;
			for (int i = 0, j = list.size(); i < j; i++) {
				item = (LauncherAppInfo) list.get(i);
				// needCheck false: apps not yet shown are only logged, never inserted.
				upsertAppItem(item, false);
			}
		}
	}

	@Override
	public final void updateApps(List list) {
		LauncherModel model = ((LauncherApplication) launcher.getApplication()).getLauncherModel();
		synchronized (lock) {
			LauncherAppInfo item;
			for (int i = 0, j = list.size(); i < j; i++) {
				item = (LauncherAppInfo) list.get(i);
				// Same filter as addAppsAt; apps that pass but are not shown yet get inserted by
				// upsertAppItem.
				if (!model.hasPendingShortcut(item.componentName) && item.visible && item.container == -100) {
					upsertAppItem(item, true);
				}
			}
		}
	}

	private void upsertAppItem(LauncherAppInfo item, boolean needCheck) {
		int index = LauncherModel.indexOfApp(appList, item);
		if (index >= 0) {
			// Known app: the existing icon is reused with the new image, title and tag, and the
			// list entry replaced.
			WorkspaceAppIcon icon = (WorkspaceAppIcon) appIconViews.get(index);
			icon.setIconDrawable(item.icon);
			icon.setTitle(item.title);
			icon.setTag(item);
			appList.set(index, item);
		} else {
			// App inside a folder: only the folder preview and an open folder view are refreshed.
			index = findFolderIndex(folderList, item);
			if (index >= 0) {
				UserFolderIcon folderIcon = (UserFolderIcon) folderIconViews.get(index);
				folderIcon.updatePreviewIcons();
				UserFolder folder = getUserFolder();
				if (folder != null) {
					folder.notifyContentChanged();
				}
			} else if (needCheck) {
				addAppItem(item, 2);
			} else {
				Log.w("Launcher.DrawerAppsGrid", 
						"couldn't find a match for item \"" + item + "\"");
			}
		}
	}

	@Override
	public final void removeApp(ComponentName cn) {
		// Clears only the new-install badge from the first app icon whose component matches,
		// searching pages and cells from the end; no view is removed.
		if (cn != null) {
			for (int i = getChildCount() - 1; i >= 0; --i) {
				CellLayout layout = (CellLayout) getChildAt(i);
				for (int j = layout.getChildCount() - 1; j >= 0; --j) {
					View child = layout.getChildAt(j);
					if ((child instanceof WorkspaceAppIcon) 
							&& cn.equals(((LauncherAppInfo) 
							((WorkspaceAppIcon) child).getTag()).componentName)) {
						((WorkspaceAppIcon) child).clearTip();
						return;
					}
				}
			}
		}
	}

	@Override
	public final void onStart() {
		int index = getChildCount() - 1;
		snapToScreen(index);
	}

	/**
	 * A folder matches when its id equals the item's container value; -1 if none does.
	 */
	private static int findFolderIndex(ArrayList list, LauncherAppInfo item) {
		int count = list.size();
		for (int i = 0; i < count; i++) {
			DrawerFolderInfo folder = (DrawerFolderInfo) list.get(i);
			if (folder.id == item.container) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onLongClick(View view) {
		boolean flag = false;
		// With the workspace locked the press is not consumed.
		if (launcher.isWorkspaceLocked()) {
			return flag;
		}
		if (view.getTag() instanceof ItemInfo) {
			ItemInfo info = (ItemInfo) view.getTag();
			View v;
			// Climbs from the pressed view to the enclosing app or folder icon, so pressing a
			// child view drags the whole icon.
			for (v = view; v != null 
					&& !(v instanceof WorkspaceAppIcon) && !(v instanceof UserFolderIcon); 
					v = (View) v.getParent()) {}
			
			// The icon's parent tag supplies the cell info; distance is set to the current page,
			// matching targetLocation[2].
			CellInfo3 cellInfo = (CellInfo3) ((View) v.getParent()).getTag();
			pendingDrag = cellInfo;
			pendingDrag.distance = currentScreen;
			targetLocation = new int[] {
					cellInfo.cellX, cellInfo.cellY, cellInfo.distance
			};
			// The dragged item's rank is the first one moveViewTo hands on as neighbours slide.
			draggedRank = info.position;
			((CellLayout) getChildAt(currentScreen)).onDragChild(v);
			dragController.startDrag(v, this, info, 0, !isInEditMode());
			// Hides the indicator, tab bar and panels for the drag; dismiss brings them back.
			resolveTransitionIndex();
			if (v.getTag() instanceof LauncherAppInfo) {
				ComponentName cn = ((LauncherAppInfo) v.getTag()).componentName;
				launcher.clearNewInstallMark(cn);
			}
			getContext();
			LauncherPreferences.sync();
			enterMode();
			flag = true;
		}
		return flag;
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() instanceof LauncherAppInfo) {
			LauncherAppInfo info = (LauncherAppInfo) view.getTag();
			// Outside edit mode any tap on an app launches it; in edit mode only a tap on the
			// delete_image view acts, starting an uninstall with request code 22.
			if (!isInEditMode()) {
				LauncherAppInfo shortcutInfo = (LauncherAppInfo) view.getTag();
				launcher.launchIntent(shortcutInfo.intent, shortcutInfo);
			} else if (view.getId() == R.id.delete_image) {
				String packageName = info.intent.getComponent().getPackageName();
				LauncherUtils.startUninstallForResult(launcher, packageName, 22);
			}
		} else if (view.getTag() instanceof DrawerFolderInfo) {
			DrawerFolderInfo folderInfo = (DrawerFolderInfo) view.getTag();
			// An empty folder is deleted at once; a non-empty one asks first, with one
			// DeleteConfirmListener serving both buttons.
			if (view.getId() == R.id.delete_image) {
				if (folderInfo.contents.isEmpty()) {
					launcher.deleteFolder(folderInfo);
				} else {
					DeleteConfirmListener delListener = new DeleteConfirmListener(this, folderInfo);
					LauncherUtils.showTwoButtonDialog(this.getContext(),
							this.getContext().getString(R.string.drawer_folder_del_confirm_title),
							this.getContext().getString(R.string.drawer_folder_del_confirm_message),
							this.getContext().getString(android.R.string.yes), delListener,
							this.getContext().getString(android.R.string.no), delListener);
				}
			} else {
				// Any other tap on a folder opens it, in either mode.
				launcher.openFolder(folderInfo);
			}
		}
	}

	@Override
	public final boolean isDragging() {
		// True when there is no launcher or the drawer is closed; the drag enter, over, exit and
		// drop callbacks return early on true.
		return launcher == null || !launcher.isDrawerOpen();
	}

	@Override
	public final boolean acceptDrop(VisibilityListener source, int x, int y, 
			int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		// Every drop is accepted here; onDrop decides what it does.
		return true;
	}

	@Override
	public final void onDrop(VisibilityListener source, int x, int y, int xOffset, 
			int yOffset, DragView dragView, Object dragInfo) {
		if (!isDragging()) {
			// Runs the hover logic once more, then cancels any queued move so none runs after the
			// drop.
			onDragOver(x, y, xOffset, yOffset, dragView, dragInfo);
			handler.removeMessages(0);
			hoverLocation = null;
			synchronized (lock) {
				// A drop from another source, such as an open folder, brings an app into the grid;
				// a drop from this grid only settles the dragged icon through resolveTargetScreen.
				if (source != this) {
					if (dragInfo instanceof LauncherAppInfo) {
						LauncherAppInfo item = (LauncherAppInfo) dragInfo;
						CellLayout currentScreen = getCurrentCellLayout();
						int[] targetLocation = computeDropLocation(currentScreen, x, y, xOffset, yOffset);
						Pair<View, Boolean> destPair = findViewAt(currentScreen, targetLocation);
						// Dropping onto an app icon places the newcomer through sliding moves
						// first; a drop elsewhere goes straight to addAppItem.
						if (destPair != null && destPair.first.getTag() instanceof LauncherAppInfo) {
							int[] sourceLocation;
							CellLayout lastWorkspaceCellLayout = (CellLayout) 
									getChildAt(getChildCount() - 1);
							// The free slot after the last item: a full last page gets a new page
							// and the slot is its cell (0,0); otherwise indexToCell of the child
							// count gives the first empty cell.
							if (lastWorkspaceCellLayout.getChildCount() == 
									lastWorkspaceCellLayout.getCellCount()) {
								addScreen();
								sourceLocation = new int[] {
										0, 0
								};
							} else {
								sourceLocation = lastWorkspaceCellLayout
										.indexToCell(lastWorkspaceCellLayout.getChildCount());
							}
							int[] lastWorkspaceLocation = new int[] {
									sourceLocation[0], sourceLocation[1], 
									getChildCount() - 1
							};
							// Insertion point of the dropped app among the apps by position,
							// turned into a linear slot after the folders.
							int index = Collections.binarySearch(appList, item, 
									LauncherModel.sPositionComparator);
							if (index < 0) {
								index = -(1 + index);
							}
							index += folderList.size();
							int screenLayoutColumn = currentScreen.getColumnCount();
							int screenLayoutSide = currentScreen.getRowCount() * screenLayoutColumn;
							int screenIndex = index / screenLayoutSide;
							int index2 = index % screenLayoutSide;
							// cellX here is the row and cellY the column, so the array below is
							// {column, row, page}: with 4 columns and index2 6, cellX is 1 and
							// cellY 2, giving {2, 1, page}.
							int cellX = index2 / screenLayoutColumn;
							int cellY = index2 % screenLayoutColumn;
							// Make room at the item's sorted position, then move the dragged item.
							moveItem(lastWorkspaceLocation, new int[] {
									cellY, cellX, screenIndex
							});
							// The first move leaves targetLocation at the sorted slot; the second
							// starts there and goes to the hit cell, or back to the free end slot
							// when findViewAt only snapped to the last icon.
							draggedRank = item.position;
							if (destPair.second) {
								moveItem(this.targetLocation, targetLocation);
							} else {
								moveItem(this.targetLocation, lastWorkspaceLocation);
							}
							// moveViewTo swaps draggedRank along the chain of moved icons, so the
							// rank left over becomes the dropped app's position.
							item.position = draggedRank;
						}
						// The app gets the -100 container, is inserted in position order, and is
						// then taken out of the folder it came from.
						LauncherModel.setItemContainer(launcher, item, -100);
						addAppItem(item, 2);
						if (source instanceof UserFolder) {
							((UserFolder)source).removeItem(item);
						}
					}
				} else {
					resolveTargetScreen();
				}
				// Drag state is reset on every drop that gets past isDragging.
				pendingDrag = null;
				targetLocation = null;
				draggedRank = -1;
			}
		}
	}

	private void resolveTargetScreen() {
		if (pendingDrag != null && targetLocation != null) {
			View view = pendingDrag.cell;
			// Nothing is dropped when the dragged cell is no longer one of this grid's icons.
			if (!folderIconViews.contains(view) && !appIconViews.contains(view)) {
				return;
			}
			CellLayout cellLayout = (CellLayout) getChildAt(targetLocation[2]);
			savedLocation = targetLocation;
			// Hands the icon to the page at targetLocation[2] at its final cell.
			cellLayout.onDropChild(view, savedLocation);
		}
		
	}

	@Override
	public final void onDragEnter(int x, int y, int xOffset, int yOffset, 
			DragView dragView, Object dragInfo) {
		if (isDragging()) {
			return;
		}
	}

	@Override
	public final void onDragOver(int x, int y, int xOffset, int yOffset, 
			DragView dragView, Object dragInfo) {
		
		if (isDragging()) {
			return;
		}
		CellLayout currentScreen = (CellLayout) getChildAt(this.currentScreen);
		int[] targetLocation = null;
		Object lastItem = null;
		// Hover targets are only computed for drags that started in this grid.
		if (pendingDrag != null) {
			targetLocation = computeDropLocation(currentScreen, x, y, xOffset, yOffset);
			Pair pair = findViewAt(currentScreen, targetLocation);
			if (pair != null) {
				View view = (View) pair.first;
				lastItem = (ItemInfo) view.getTag();
			}
			
			if (lastItem != null) {
				// A folder may only hover over a folder and an app only over an app; mismatched
				// pairs count as no target.
				if (lastItem instanceof DrawerFolderInfo && !(dragInfo instanceof DrawerFolderInfo)) {
					lastItem = null;
				} else if (!(lastItem instanceof DrawerFolderInfo) && (dragInfo instanceof DrawerFolderInfo)) {
					lastItem = null;
				}
			}
		}
		
		// No valid target cancels any queued move.
		if (lastItem == null) {
			handler.removeMessages(0);
			hoverLocation = null;
			return;
		}
		// Arrays.equals compares the cells by content, so staying on the same cell keeps the
		// queued message and its delay running.
		if (!Arrays.equals(targetLocation, hoverLocation)) {
			handler.removeMessages(0);
			hoverLocation = null;
			
			Bundle data = new Bundle();
			// applyTargetLocation reads the cell back from this same key.
			data.putIntArray("target_location", targetLocation);
			Message message = LauncherUtils.obtainMessage(handler, 0, data, null);
			hoverLocation = targetLocation;
			
			// A target on another page than the one the dragged icon sits on moves at once; within
			// the same page the move waits 300 ms of hovering.
			if (this.targetLocation[2] != targetLocation[2]) {
				handler.sendMessage(message);
			} else {
				handler.sendMessageDelayed(message, 300);
			}
		}
		
	}

	@Override
	public final void onDragExit(DragSource dropTarget, int x, int y, 
			DragView dragView, Object dragInfo) {
		if (isDragging()) {
			return;
		} else {
			// Leaving the grid cancels any queued move.
			handler.removeMessages(0);
			hoverLocation = null;
			return;
		}
	}

	private void moveItem(int[] srcScreenX, int[] destScreenX) {
		// Both arrays are {cellX, cellY, page}; cellToIndex turns each into a cell index on its
		// own page.
		int sourceIndex = srcScreenX[2];
		int destIndex = destScreenX[2];
		CellLayout sourceCellLayout = (CellLayout) getChildAt(sourceIndex);
		CellLayout destCellLayout = (CellLayout) getChildAt(destIndex);
		int sourceCellLayoutId = sourceCellLayout.cellToIndex(srcScreenX);
		int destCellLayoutId = destCellLayout.cellToIndex(destScreenX);

		int i;
		// Moving to a later page: each page from the source up to the one before the destination
		// shifts its cells down by one, then pulls the next page's first icon into its last cell.
		if (sourceIndex < destIndex) {
			i = sourceIndex;
			while (i < destIndex) {
				CellLayout sourceCellLayout2 = (CellLayout) getChildAt(i);
				CellLayout destCellLayout2 = (CellLayout) getChildAt(i + 1);
				int start;
				// Only the source page starts at the dragged cell; pages in between shift from
				// cell 0.
				if (i == sourceIndex) {
					start = sourceCellLayoutId;
				} else {
					start = 0;
				}
				
				int tmp = -1 + sourceCellLayout2.getCellCount();
				shiftCells(sourceCellLayout2, i, 
						start, tmp, i == currentScreen);
				View view = destCellLayout2.getViewAtIndex(0);
				if (view != null) {
					destCellLayout2.removeView(view);
					sourceCellLayout2.addView(view);
					placeViewAt(sourceCellLayout2, i, view, 
							-1 + sourceCellLayout2.getCellCount());
				}
				i++;
			}
			
			// The dragged icon changes parent to the destination page, and distance records the
			// new page.
			if (pendingDrag != null) {
				sourceCellLayout.removeView(pendingDrag.cell);
				destCellLayout.addView(pendingDrag.cell);
				pendingDrag.distance = destIndex;
			}
			int tmp = destIndex;
			
			sourceIndex = destCellLayoutId;
			// On the destination page, cells 0 to the target shift down one, freeing the target
			// cell.
			shiftCells(destCellLayout, tmp, 0, sourceIndex, destIndex == currentScreen);
		} else if (sourceIndex > destIndex) {
			i = sourceIndex;
			while (i > destIndex) {
				CellLayout sourceCellLayout2 = (CellLayout) getChildAt(i);
				CellLayout destCellLayout2 = (CellLayout) getChildAt(i - 1);
				int tmp;
				if (i == sourceIndex) {
					tmp = sourceCellLayoutId;
				} else {
					tmp = sourceCellLayout2.getCellCount() - 1;
				}
				shiftCells(sourceCellLayout2, i, tmp, 0, i == currentScreen);
				View view = destCellLayout2.getViewAtIndex(destCellLayout2.getCellCount() - 1);
				if (view != null) {
					destCellLayout2.removeView(view);
					sourceCellLayout2.addView(view);
					placeViewAt(sourceCellLayout2, i, view, 0);
				}
				i--;
			}
			if (pendingDrag != null) {
				sourceCellLayout.removeView(pendingDrag.cell);
				destCellLayout.addView(pendingDrag.cell);
				pendingDrag.distance = destIndex;
			}
			int lastCell;
			
			lastCell = destCellLayout.getCellCount() - 1;
			// On the destination page, cells from the target to the last shift up one, freeing the
			// target cell.
			shiftCells(destCellLayout, destIndex, lastCell, destCellLayoutId, destIndex == currentScreen);
		} else {
			// Same page: a single shift between the two cells frees the target.
			sourceIndex = destIndex;
			shiftCells(destCellLayout, sourceIndex, sourceCellLayoutId, destCellLayoutId, destIndex == currentScreen);
		}
		
		targetLocation = destScreenX;
		if (pendingDrag != null) {
			ItemInfo tag = (ItemInfo)pendingDrag.cell.getTag();
			tag.cellX = targetLocation[0];
			tag.cellY = targetLocation[1];
			tag.screen = targetLocation[2];
			// The dragged item takes the rank left in draggedRank after the shifts, which is the
			// rank its target slot carried.
			tag.position = draggedRank;
			LauncherModel.saveItemPosition(launcher, tag);
			
			View view = pendingDrag.cell;
			LauncherAppInfo childShortcutInfo;
			// The dragged icon is taken out of both lists and reinserted at one index from its new
			// rank, keeping the pair aligned.
			if (appIconViews.contains(view)) {
				childShortcutInfo = (LauncherAppInfo) view.getTag();
				appList.remove(childShortcutInfo);
				appIconViews.remove(view);
				// binarySearch gives a meaningful position only if the list is already in
				// sPositionComparator order.
				sourceIndex = Collections.binarySearch(appList, childShortcutInfo, 
						LauncherModel.sPositionComparator);
				if (sourceIndex < 0) {
					sourceIndex = -(1 + sourceIndex);
				}
				appList.add(sourceIndex, childShortcutInfo);
				appIconViews.add(sourceIndex, view);
				
			} else if (folderIconViews.contains(view)) {
				DrawerFolderInfo appInfo = (DrawerFolderInfo)view.getTag();
				folderList.remove(appInfo);
				folderIconViews.remove(view);
				sourceIndex = Collections.binarySearch(folderList, appInfo, 
						LauncherModel.sPositionComparator);
				if (sourceIndex < 0) {
				  sourceIndex = -(1 + sourceIndex);
				}
				folderList.add(sourceIndex, appInfo);
				folderIconViews.add(sourceIndex, view);
			}
		}
		// The whole grid is redrawn, since several pages may have changed.
		requestLayout();
		invalidate();
	}

	private void shiftCells(CellLayout cellLayout, int page, int sourceIndex, 
			int destIndex, boolean animate) {
		View view;
		// Frees the cell at destIndex by moving each view between the two cells one cell toward
		// sourceIndex: from 2 to 5, views at 3, 4, 5 go to 2, 3, 4; from 5 to 2, views at 4, 3, 2
		// go to 5, 4, 3. Each move's destination has just been vacated.
		if (sourceIndex < destIndex) {
			for (int i = sourceIndex; i < destIndex; i++) {
				view = cellLayout.getViewAtIndex(i + 1);
				int[] sourceLocation = cellLayout.indexToCell(i + 1);
				int[] destLocation = cellLayout.indexToCell(i);
				if (view == null) {
					Log.e("Launcher.DrawerAppsGrid", "Source location " + (i+1) + " is null");
				}
				moveViewTo(cellLayout, page, view, sourceLocation, destLocation, animate);
			}
		} else if (sourceIndex > destIndex) {
			int targetCell = destIndex;
			for (int i = sourceIndex; i > targetCell; i--) {
				view = cellLayout.getViewAtIndex(i - 1);
				int[] sourceLocation = cellLayout.indexToCell(i - 1);
				int[] destLocation = cellLayout.indexToCell(i);
				if (view == null) {
					Log.e("Launcher.DrawerAppsGrid", "Source location " + (i-1) + " is null");
				}
				moveViewTo(cellLayout, page, view, sourceLocation, destLocation, animate);
			}
		}
	}

	/**
	 * Places a view that just changed page at a cell, made visible and without animation.
	 */
	private void placeViewAt(CellLayout cellLayout, int index, View view, int destCellIndex) {
		view.setVisibility(View.VISIBLE);
		moveViewTo(cellLayout, index, view, null, cellLayout.indexToCell(destCellIndex), false);
	}

	private void moveViewTo(CellLayout screen, int page, View view,
			int[] oldLocation, int[] newLocation, boolean animate) {
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
		int initPixelPosition[] = null;
		// A null oldLocation gives no start point, so the view jumps without animating.
		if (oldLocation != null) {
			initPixelPosition = new int[2];
			screen.cellToPoint(oldLocation[0], oldLocation[1], initPixelPosition);
		}
		
		int newPixelPosition[] = new int[2];
		screen.cellToPoint(newLocation[0], newLocation[1], newPixelPosition);
		
		// Both the item and its layout params get the new cell and page.
		ItemInfo info = (ItemInfo) view.getTag();
		info.cellX = newLocation[0];
		info.cellY = newLocation[1];
		info.screen = page;
		lp.cellX = newLocation[0];
		lp.cellY = newLocation[1];
		lp.isDragging = false;
		lp.dropped = true;
		view.requestLayout();
		
		if (initPixelPosition != null && animate) {
			// The animation starts at the old spot relative to the new one and ends at 0: old x
			// 100 and new x 300 give deltaX -200, so the icon slides 200 px right into place over
			// 400 ms.
			int deltaX = -(newPixelPosition[0] - initPixelPosition[0]);
			int deltaY = -(newPixelPosition[1] - initPixelPosition[1]);
			TranslateAnimation translate = new TranslateAnimation(deltaX, 0.0F, deltaY, 0.0F);
			translate.setAnimationListener(new AnimationEndListener2(this, view));
			translate.setDuration(400);
			view.startAnimation(translate);
		} else {
			view.invalidate();
		}
		// Rank hand-off: the moved item takes draggedRank and is saved, and its old rank becomes
		// the next draggedRank. Dragging rank 3 from slot 3 to slot 5 gives the icon from slot 4
		// rank 3 and the icon from slot 5 rank 4, leaving 5 for the dragged item, so ranks stay
		// with slots.
		if (draggedRank >= 0) {
			int rank = info.position;
			info.position = draggedRank;
			LauncherModel.saveItemPosition(launcher, info);
			draggedRank = rank;
		}
	}

	private int[] computeDropLocation(CellLayout cellLayout, int x, int y, 
			int xOffset, int yOffset) {
		int index[] = new int[3];
		// Subtracting the offsets maps the drag view's origin rather than the touch point to a
		// cell; the page is always the current one.
		cellLayout.pointToCell(x - xOffset, y - yOffset, index);
		index[2] = currentScreen;
		return index;
	}

	// Returns the view at the cell and whether it was hit directly; an empty cell
	// resolves to the last item of the screen when that item precedes it.
	private static Pair findViewAt(CellLayout cellLayout, int index[]) {
		boolean normal = true;
		View view = cellLayout.getViewAtCell(index[0], index[1]);
		if (view == null) {
			// Scans backward from the cell before the empty one; the nearest occupied cell counts
			// only when it is the last child index, and then index is overwritten with its cell,
			// so callers see the snapped location.
			int cellIndex = -1 + cellLayout.cellToIndex(index);
			do {
				// Going past cell 0 leaves nothing to snap to, so null is returned.
				if (cellIndex < 0) {
					view = null;
					normal = false;
					break;
				}
				
				int index2[] = cellLayout.indexToCell(cellIndex);
				view = cellLayout.getViewAtCell(index2[0], index2[1]);
				if (view != null) {
					// With 6 children on a 4-column page, an empty cell 9 scans 8, 7, 6 and stops
					// at 5, rewriting index to (1, 1) and returning the icon with false.
					if (-1 + cellLayout.getChildCount() == cellIndex) {
						index[0] = index2[0];
						index[1] = index2[1];
						normal = false;
						break;
					}
					normal = false;
					view = null;
					break;
					
				} 
				cellIndex--;
			} while (true);
		}
		
		Pair pair;
		if (view == null) {
			pair = null;
		} else {
			pair = new Pair(view, Boolean.valueOf(normal));
		}
		return pair;
	}

	/**
	 * Returns the number of folders.
	 */
	public final int recycleVelocityTracker() {
		return folderList.size();
	}

	@Override
	public final CellInfo3 acquireLock() {
		// Returns the current drag's cell info, or null when no drag from this grid is running.
		return pendingDrag;
	}

	@Override
	protected final boolean isWrapEnabled() {
		// Page looping needs more than one page and the loop preference.
		return getChildCount() > 1 && LauncherPreferences.isLoopDrawerScreen(getContext());
	}

	@Override
	protected final boolean canScrollInDirection(int index, int direction) {
		boolean result = false;
		if (!super.canScrollInDirection(index, direction)) {
			result = false;
		} else if (pendingDrag != null && pendingDrag.cell.getTag() instanceof DrawerFolderInfo) {
			if (direction == 0) {
				result = true;
			} else {
				int count = folderList.size();
				CellLayout layout = (CellLayout) getChildAt(0);
				result = count > (index + 1) * (layout.getColumnCount() * layout.getRowCount());
			}
		} else {
			result = true;
		}
		return result;
	}

	@Override
	protected final void setMode(int state) {
		// Only a real change walks every page and pushes the state to each app and folder icon.
		if (state != mode) {
			mode = state;
			for (int i = getChildCount() - 1; i >= 0; i--) {
				CellLayout cl = (CellLayout) getChildAt(i);
				for (int j = cl.getChildCount() - 1; j >= 0; j--) {
					View v = cl.getChildAt(j);
					if (v instanceof WorkspaceAppIcon) {
						((WorkspaceAppIcon) v).setState(state);
					} else if (v instanceof UserFolderIcon) {
						((UserFolderIcon) v).setState(state);
					}
				}
			}
		}
	}

	/**
	 * Hides the indicator and tab bar as INVISIBLE, keeping their space, and takes the top and
	 * bottom panels out of layout as GONE.
	 */
	public final void resolveTransitionIndex() {
		getContext();
		LauncherPreferences.sync();
		launcher.getIndicatorBar().setVisibility(View.INVISIBLE);
		if (tabHost != null) {
			tabHost.hideChrome();
		}
		launcher.getTabBar().setVisibility(View.INVISIBLE);
		launcher.getTopPanel().setVisibility(View.GONE);
		launcher.getBottomPanel().setVisibility(View.GONE);
	}

	@Override
	public final void dismiss() {
		getContext();
		LauncherPreferences.sync();
		launcher.getIndicatorBar().setVisibility(View.VISIBLE);
		if (tabHost != null) {
			tabHost.showChrome();
		}
		launcher.getTabBar().setVisibility(View.VISIBLE);
		// The panels return only while the drawer is open.
		if (launcher.isDrawerOpen()) {
			launcher.getTopPanel().setVisibility(View.VISIBLE);
			launcher.getBottomPanel().setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final boolean hasApps() {
		return false;
	}

	@Override
	public final int getItemCount() {
		return -1;
	}

	@Override
	public void setOrderType(int orderType) {
	}

	public void setTabHost(DrawerTabHost tabHost) {
		this.tabHost = tabHost;
	}

	/**
	 * Moves the dragged icon from its current targetLocation to the cell stored under
	 * target_location, holding the grid's lock.
	 */
	public static void applyTargetLocation(DrawerAppsGrid instance, Bundle bundle) {
		synchronized (instance.lock) {
			int oldLocation[] = instance.targetLocation;
			int newLocation[] = bundle.getIntArray("target_location");
			instance.moveItem(oldLocation, newLocation);
		}
	}

	public static int[] clearHoverLocation(DrawerAppsGrid drawerAppsGrid, int i[]) {
		// Forgets the queued hover cell, so the next drag-over posts a fresh message even for the
		// same cell; always returns null.
		drawerAppsGrid.hoverLocation = null;
		return null;
	}
	
}
