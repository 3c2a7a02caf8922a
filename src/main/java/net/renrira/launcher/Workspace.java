/*
 * Hosts the home screens as CellLayout children and acts as both drag source and drop target for
 * the icons, folders and widgets on them. The screen count and the default screen are kept in
 * default SharedPreferences under SCREEN_NUMBER and DEFAULT_SCREEN, and are written again whenever
 * screens are added, removed or moved. During a drag, onDragOver posts a delayed handler message
 * carrying the hovered cell in a Bundle. The static shiftItemsToTarget and pressShortcutAt take
 * such a Bundle's target_location and either shift neighbours aside or mark a shortcut for the
 * folder merge that onDrop then performs. Shifted views are tracked in movingViews and in view
 * tags, so restoreMovingViews can undo the shift. dispatchDraw paints the wallpaper behind the
 * screens, and onTouchEvent turns a two-finger pinch into opening the screen manager.
 */
package net.renrira.launcher;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.VisibilityListener;
import unnamed.DrawerFolderInfo;
import unnamed.ItemInfo;
import unnamed.FolderEntry;
import unnamed.FolderInfo;
import unnamed.ItemInfo2;
import unnamed.DragSource;
import unnamed.LauncherAppWidgetHost;
import unnamed.LauncherAppWidgetItem;
import unnamed.LauncherPreferences;
import unnamed.WidgetItem;
import unnamed.ShortcutItemInfo;
import unnamed.StatsReporter;
import unnamed.WorkspaceHandler2;
import unnamed.WidgetDeleteThread;
import unnamed.ViewAnimationListener;
import unnamed.WorkspaceItemRemover;
import unnamed.PageSavedState;
import unnamed.LauncherUtils;
import unnamed.LauncherAppInfo;
import unnamed.CellInfo3;
import unnamed.DeviceUtils;

public class Workspace extends AbstractWorkspace implements VisibilityListener,
		DragSource {

	/**
	 * Views moved aside during the current drag, used as a set.
	 */
	private HashMap movingViews = new HashMap();
	/**
	 * The last drop location: cell x, cell y, region and screen.
	 */
	private int[] lastDropLocation;
	/**
	 * The pending destination location, null if there is no pending drop.
	 */
	private int[] pendingLocation;
	/**
	 * Cell info of an item picked up from this workspace, or null when the drag did not start
	 * here; its distance field holds the source screen index.
	 */
	private CellInfo3 dragInfo;
	/**
	 * Shortcut currently masked as a folder-merge target; pressShortcutAt sets it and
	 * cancelPendingDrop unmasks and clears it.
	 */
	private Shortcut pressedShortcut;
	/**
	 * The workspace handler for handling pending drop.
	 */
	private Handler handler;
	/**
	 * Reused by dispatchDraw for the translucent second wallpaper pass.
	 */
	private Paint paint;

	/**
	 * Shifts the items of the target screen so that the target cell becomes
	 * free, moving them towards the nearest empty cell.
	 */
	public static void shiftItemsToTarget(Workspace workspace, Bundle bundle) {
		// Without a previous drop on this screen, the search for a free cell runs from the target
		// toward index 0 and then toward the end. Example: target 5, cells 3 to 5 holding one-cell
		// items, cell 2 empty: emptyIndex is 2, and shiftItemsRange moves 3 to 2, 4 to 3 and 5 to
		// 4, freeing cell 5.
		int[] lastDrop = workspace.lastDropLocation;
		int[] target = bundle.getIntArray("target_location");
		int screen = target[3];
		CellLayout cellLayout = (CellLayout) workspace.getChildAt(screen);
		int targetIndex = cellLayout.cellToIndex(target);
		if (lastDrop == null || lastDrop[3] != screen) {
			// look backwards for an empty cell, passing only single-cell items
			int emptyIndex = -1;
			for (int index = targetIndex; index >= 0; index--) {
				View child = cellLayout.getViewAtIndex(index);
				if (child == null) {
					emptyIndex = index;
					break;
				}
				ItemInfo2 item = (ItemInfo2) child.getTag();
				// A multi-cell item can't be slid one index at a time, so it ends the search in
				// this direction.
				if (item.spanX > 1 || item.spanY > 1) {
					break;
				}
			}
			// then forwards
			if (emptyIndex == -1) {
				for (int index = targetIndex; index < cellLayout.getCellCount(); index++) {
					View child = cellLayout.getViewAtIndex(index);
					if (child == null) {
						emptyIndex = index;
						break;
					}
					ItemInfo2 item = (ItemInfo2) child.getTag();
					if (item.spanX > 1 || item.spanY > 1) {
						break;
					}
				}
			}
			// No free cell is reachable without crossing a multi-cell item, so nothing moves and
			// lastDropLocation keeps its old value.
			if (emptyIndex == -1) {
				return;
			}
			workspace.shiftItemsRange(cellLayout, screen, emptyIndex, targetIndex);
		} else {
			// On the same screen, only the cells between the target and the last drop are
			// searched. Example: last drop at index 2 and target 6 scans 6, 5, 4, 3, 2 for a gap.
			// When both indexes are equal, no branch runs, but lastDropLocation is still updated
			// below.
			int lastIndex = cellLayout.cellToIndex(lastDrop);
			if (lastIndex < targetIndex) {
				int emptyIndex = -1;
				for (int index = targetIndex; index >= lastIndex; index--) {
					View child = cellLayout.getViewAtIndex(index);
					if (child == null) {
						emptyIndex = index;
						break;
					}
					ItemInfo2 item = (ItemInfo2) child.getTag();
					if (item.spanX > 1 || item.spanY > 1) {
						break;
					}
				}
				if (emptyIndex == -1) {
					return;
				}
				workspace.shiftItemsRange(cellLayout, screen, emptyIndex, targetIndex);
			} else if (lastIndex > targetIndex) {
				int emptyIndex = -1;
				for (int index = targetIndex; index <= lastIndex; index++) {
					View child = cellLayout.getViewAtIndex(index);
					if (child == null) {
						emptyIndex = index;
						break;
					}
					ItemInfo2 item = (ItemInfo2) child.getTag();
					if (item.spanX > 1 || item.spanY > 1) {
						break;
					}
				}
				if (emptyIndex == -1) {
					return;
				}
				workspace.shiftItemsRange(cellLayout, screen, emptyIndex, targetIndex);
			}
		}
		// Remembering the target lets the next shift search only between it and the following
		// hovered cell.
		workspace.lastDropLocation = target;
		workspace.requestLayout();
		workspace.invalidate();
	}

	/**
	 * Forgets the pending destination so that the next onDragOver schedules a message again.
	 * Always returns null.
	 */
	public static int[] clearPendingLocation(Workspace workspace, int[] location) {
		workspace.pendingLocation = null;
		return null;
	}

	/**
	 * Puts the shortcut at the target location into the pressed state.
	 */
	public static void pressShortcutAt(Workspace workspace, Bundle bundle) {
		// Only a Shortcut view is marked; an empty cell or any other view leaves pressedShortcut
		// unchanged.
		int[] target = bundle.getIntArray("target_location");
		CellLayout cellLayout = (CellLayout) workspace.getChildAt(target[3]);
		View child = cellLayout.getViewAtIndex(cellLayout.cellToIndex(target));
		if (child instanceof Shortcut) {
			workspace.pressedShortcut = (Shortcut) child;
			workspace.pressedShortcut.setMaskVisible(true);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// Constructor
	public Workspace(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Workspace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		handler = new WorkspaceHandler2(this);
		paint = new Paint();
		// The screen views must exist before the default screen is validated against
		// getChildCount.
		resolveTransitionIndex();

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getContext());

		final int screenCount = getChildCount();
		// A stored value outside the screen range, or a missing one (-1), falls back to the middle
		// screen. Example: 5 screens and a stored 7 give screen 2. setDefaultScreen then writes
		// the result back.
		int defaultScreen = sp.getInt("DEFAULT_SCREEN", -1);
		if (defaultScreen < 0 || defaultScreen >= screenCount) {
			defaultScreen = screenCount / 2;
		}
		setDefaultScreen(defaultScreen);
		super.defaultScreen = defaultScreen;
		super.currentScreen = super.defaultScreen;
		Launcher.setScreen(super.currentScreen);
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// Workspace inner services
	/**
	 * Resolve how many screens we will have when the workspace is opened.
	 */
	private void resolveTransitionIndex() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		// On first run, SCREEN_NUMBER is stored as 5, and screens are inflated until the child
		// count reaches the stored number. Existing children are kept even if they outnumber it.
		if (!sp.contains("SCREEN_NUMBER")) {
			saveScreenCount(5);
		}
		int i = sp.getInt("SCREEN_NUMBER", 5);
		while (getChildCount() < i) {
			CellLayout cl = (CellLayout) LayoutInflater.from(getContext())
					.inflate(R.layout.workspace_screen, this, false);
			addView(cl);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// Overriding services
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int pointerCount = ev.getPointerCount();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (pointerCount != 1) {
				break;
			}
			ev.getY();
			ev.getX();
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Pinch tracking across touch events: the start separation of the two pointers and, once one
	 * pointer lifts, the lifted pointer's position.
	 */
	private float pinchStartDistance = 0;
	private float pinchStartX = 0;
	private float pinchStartY = 0;
	// 0: idle, 1: two-finger pinch started, 2: one pointer lifted during the pinch
	private int pinchState = 0;
	/**
	 * Shrinkage in pixels that the pointer separation must exceed to count as a pinch.
	 */
	private float pinchThreshold = 100;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx, dy;
		final int action = ev.getAction();
		int pointerCount = ev.getPointerCount();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			// After one pointer lifted, the final separation is measured from the lifted pointer's
			// position to the remaining pointer. Example: a start distance of 400 and a final
			// distance of 250 shrink by 150, which is over 100, so the picker opens. Either way
			// the state is reset.
			if (pinchState == 2) {
				dx = pinchStartX - ev.getX(0);
				dy = pinchStartY - ev.getY(0);
				double newDistance = Math.sqrt(dx * dx + dy * dy);
				if (pinchStartDistance - newDistance > pinchThreshold) {
					showScreenPicker();
				}
				resolveTargetScreen();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (pointerCount <= 1) {
				return super.onTouchEvent(ev);
			}
			// The first two-pointer move records the start separation; later moves open the picker
			// as soon as the separation has shrunk by more than the threshold.
			if (pointerCount == 2 && pinchState == 0) {
				dx = ev.getX(1) - ev.getX(0);
				dy = ev.getY(1) - ev.getY(0);
				pinchStartDistance = (float) Math.sqrt(dx * dx + dy * dy);
				pinchState = 1;
			} else if (pointerCount == 2 && pinchState == 1) {
				dx = ev.getX(1) - ev.getX(0);
				dy = ev.getY(1) - ev.getY(0);
				double newDistance = Math.sqrt(dx * dx + dy * dy);
				if (pinchStartDistance - newDistance > pinchThreshold) {
					showScreenPicker();
					resolveTargetScreen();
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (pinchState == 1) {
				// The index of the pointer that went up is taken from the action bits, so its last
				// position is recorded rather than that of pointer 0.
				int index = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				pinchStartX = ev.getX(index);
				pinchStartY = ev.getY(index);
				pinchState = 2;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void resolveTargetScreen() {
		// Returns the pinch state machine to idle so that the next two-finger move starts a new
		// measurement.
		pinchState = 0;
		pinchStartDistance = 0;
		pinchStartX = 0;
		pinchStartY = 0;
	}

	private void showScreenPicker() {
		// The picker opens only while no screen manager or dialog is showing and the workspace is
		// visible. A locked home screen shows a notification instead.
		if (!super.launcher.isScreenManagerShown()
				&& !super.launcher.isDialogShowing()
				&& getVisibility() == View.VISIBLE) {
			if (LauncherPreferences.isLockHomeScreen(getContext())) {
				LauncherPreferences
						.showHomeScreenLockedNotification(getContext());
				return;
			}
			super.launcher.showScreenManager();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (!super.launcher.hasNoWallpaper()) {

			Bitmap bitmap = super.launcher.getWallpaperBitmap();
			// For the device the DeviceUtils check selects, a recycled wallpaper bitmap is
			// reloaded. If it is still recycled, the frame is drawn black and redrawn after 200 ms
			// instead of drawing a recycled bitmap.
			if (DeviceUtils.isMeizuM9()) {
				if (bitmap.isRecycled()) {
					super.launcher.setWallpaperBitmap(LauncherUtils
							.getWallpaperBitmap(getContext()));
				}
				bitmap = super.launcher.getWallpaperBitmap();
				if (bitmap.isRecycled()) {
					canvas.drawARGB(255, 0, 0, 0);
					postInvalidateDelayed(200);
					super.dispatchDraw(canvas);
					return;
				}
			}

			int renderWidth = getWidth();
			// Vertical shift that lines the bitmap up with the status bar offset kept by the
			// superclass.
			float yDelta = super.statusBarOffset - super.launcher.getStatusBarHeight();
			// Without looping wallpaper, the bitmap is centred and stays fixed to the viewport.
			// Example: a 960 px bitmap in a 480 px view starts at column 240. Adding scrollX to
			// the translation cancels the scroll.
			if (!(isWallpaperVisible())) { // wallpaper does not scroll, draw it centered
				int maxWidth = bitmap.getWidth();
				int startX = (maxWidth - renderWidth) / 2;
				if (startX < 0) {
					startX = 0;
				}

				int xDelta = getScrollX() - startX;
				canvas.translate(xDelta, yDelta);
				canvas.drawBitmap(bitmap, 0, 0, null);
				canvas.translate(-xDelta, -yDelta);

			} else {
				// The bitmap's left end moves in proportion to the scroll. Example: 5 screens of
				// 480 px put the last right edge at 2400, so actualX is 1920; a 960 px bitmap
				// gives startX 480. At scrollX 960, renderIndex is 240 and xDelta is 720, so the
				// viewport shows bitmap columns 240 to 720.
				int maxMoveX = getChildAt(getChildCount() - 1).getRight();
				int actualX = maxMoveX - renderWidth;
				int maxWidth = bitmap.getWidth();
				int startX = maxWidth - renderWidth;
				int renderIndex = 0;

				// The clamp keeps overscroll past either end from exposing space beyond the
				// bitmap.
				renderIndex = (int) (Math.floor(getScrollX() * 1.0 / actualX * startX));// 壁纸的位置
				if (renderIndex < 0) {
					renderIndex = 0;
				} else if (renderIndex > startX) {
					renderIndex = startX;
				}

				int xDelta = getScrollX() - renderIndex;

				// 循环屏幕
				if (isWrapEnabled()) {
					Float alpha = null;

					// While scrolling past the last screen or before the first, the two bitmap
					// ends are cross-faded. alpha grows from 0 to 1 across one view width; for
					// example, scrollX 2160 with actualX 1920 and width 480 gives alpha 0.5,
					// drawing the opposite end at alpha 127.
					if (scrollDirection == 1) {
						if (getScrollX() > actualX) {
							alpha = (getScrollX() - actualX) * 1.0f / renderWidth;
						} else if (getScrollX() < 0) {
							alpha = (getScrollX() + renderWidth) * 1.0f
									/ renderWidth;
						}
						if (alpha != null) {
							canvas.translate(getScrollX() - startX, yDelta);
							canvas.drawBitmap(bitmap, 0, 0, null);
							canvas.translate(-getScrollX() + startX, -yDelta);

							canvas.translate(getScrollX(), yDelta);
							paint.setAlpha((int) (alpha * 255));
							canvas.drawBitmap(bitmap, 0, 0, paint);
							canvas.translate(-getScrollX(), -yDelta);

						} else {
							canvas.translate(xDelta, yDelta);
							canvas.drawBitmap(bitmap, 0, 0, null);
							canvas.translate(-xDelta, -yDelta);
						}
					} else if (scrollDirection == -1) {
						if (getScrollX() > actualX) {
							alpha = (getScrollX() - actualX) * 1.0f / renderWidth;
						} else if (getScrollX() < 0) {
							alpha = (getScrollX() + renderWidth) * 1.0f
									/ renderWidth;
						}

						if (alpha != null) {
							// In this direction, the left end of the bitmap is drawn opaque and
							// the right end is faded over it with the inverse weight.
							canvas.translate(getScrollX(), yDelta);
							canvas.drawBitmap(bitmap, 0, 0, null);
							canvas.translate(-getScrollX(), -yDelta);
							
							canvas.translate(getScrollX() - startX, yDelta);
							paint.setAlpha((int) ((1 - alpha) * 255));
							canvas.drawBitmap(bitmap, 0, 0, paint);
							canvas.translate(-getScrollX() + startX, -yDelta);
						} else {
							canvas.translate(xDelta, yDelta);
							canvas.drawBitmap(bitmap, 0, 0, null);
							canvas.translate(-xDelta, -yDelta);
						}

					} else {
						canvas.translate(xDelta, yDelta);
						canvas.drawBitmap(bitmap, 0, 0, null);
						canvas.translate(-xDelta, -yDelta);
					}

				} else {
					canvas.translate(xDelta, yDelta);
					canvas.drawBitmap(bitmap, 0, 0, null);
					canvas.translate(-xDelta, -yDelta);
				}
			}

		}

		super.dispatchDraw(canvas);
	}

	/**
	 * Sets the superclass's pending transition to the home transformation type stored in
	 * preferences.
	 */
	protected final void updateWallpaperToEnd() {
		setPendingTransition(LauncherPreferences.getHomeTransformationType(
				getContext()).intValue());
	}

	@Override
	protected final boolean isWallpaperVisible() {
		// True only with more than one screen and the loop-wallpaper preference set; dispatchDraw
		// then scrolls the wallpaper instead of centring it.
		return getChildCount() > 1 && LauncherPreferences.isLoopWallpaper(
				getContext());
	}

	@Override
	public final void addScreen() {
		CellLayout cl = (CellLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.workspace_screen, this, false);
		// New screens get the same click handlers as inflated ones, and the count is persisted so
		// that the next start inflates this many.
		cl.setStaticTransformationsEnabled(true);
		StatsReporter.recordLauncherOther("ScreenAdded");
		cl.setOnClickListener(launcher);
		cl.setOnLongClickListener(launcher);
		addView(cl);
		updateScreenCount();
	}

	public final boolean updateWallpaperOffset(int screen) {
		// Reports whether the layout at the given screen index is empty.
		return ((CellLayout) getChildAt(screen)).isEmptyScreen();
	}

	public final void removeScreen(int screen) {
		StatsReporter.recordLauncherOther("ScreenRemoved");
		int currentScreen = getCurrentScreen();

		// Current and default screen move down by one when a screen at or before them is removed;
		// at 0 they stay. Example: removing screen 1 while on screen 3 leaves screen 2 current.
		if (screen <= currentScreen) {
			setCurrentScreen(currentScreen > 0 ? currentScreen - 1
					: currentScreen);
		}
		int defaultScreen = super.defaultScreen;
		if (screen <= defaultScreen) {
			setDefaultScreen(defaultScreen > 0 ? defaultScreen - 1
					: defaultScreen);
		}
		// The model swaps the removed screen's data to the last slot and deletes that slot; the
		// views themselves are removed separately below.
		LauncherModel.swapScreens(getContext(), screen, getChildCount() - 1);
		LauncherModel.deleteScreen(getContext(), getChildCount() - 1);
		CellLayout workspaceScreen = (CellLayout) getChildAt(screen);
		// The children are copied into a list first, so the loop works on a fixed snapshot of the
		// screen's views.
		List views = new ArrayList();
		int c_size = workspaceScreen.getChildCount();
		for (int j = 0; j < c_size; j++) {
			View e = workspaceScreen.getChildAt(j);
			views.add(e);
		}
		Iterator i = views.iterator();
		while (i.hasNext()) {
			View v = (View) i.next();
			if (v instanceof DragSource) {
				super.dragController.removeDragSource((DragSource) v);
			}
			ItemInfo2 itemInfo = (ItemInfo2) v.getTag();
			// Container -100 is the value this class writes for items placed directly on a
			// workspace screen.
			if (itemInfo.container == -100L) { // delete Item
				if (itemInfo instanceof LauncherAppWidgetItem) {
					super.launcher
							.onWidgetRemoved((LauncherAppWidgetItem) itemInfo);
				} else if (itemInfo instanceof WidgetItem) {
					super.launcher.removeWidget((WidgetItem) itemInfo);
				}
			}
			if (itemInfo instanceof FolderInfo) {
				FolderInfo folder = (FolderInfo) itemInfo;
				super.launcher.removeHomeFolder(folder);
			} else if (itemInfo instanceof LauncherAppWidgetItem) {
				LauncherAppWidgetItem apw = (LauncherAppWidgetItem) itemInfo;
				LauncherAppWidgetHost apwHost = super.launcher
						.getWidgetHostField();
				// The app widget id is released on a WidgetDeleteThread, and only when the
				// launcher has a widget host.
				if (apwHost != null) {
					int widgetId = apw.appWidgetId;
					WidgetDeleteThread wdt = new WidgetDeleteThread(
							this,
							"deleteAppWidgetId",
							apwHost, widgetId);
					wdt.start();
				}
			}
		}

		removeViewAt(screen);

		updateScreenCount();
	}

	public final void moveScreen(int start, int end) {
		if (start != end) {
			int currentScreen = getCurrentScreen();
			int defaultScreen = super.defaultScreen;

			// Moving a screen forward pulls the screens between start and end back by one, and
			// moving it backward pushes them forward; current and default indexes follow. Example:
			// moving 1 to 3 while on 2 makes 1 current; being on 1 makes 3 current.
			if (start < end) {
				if (currentScreen == start) {
					currentScreen = end;
				} else if (currentScreen >= Math.min(start, end)
						&& currentScreen <= Math.max(start, end)) {
					currentScreen--;
				}
				if (defaultScreen == start) {
					defaultScreen = end;
				} else if (defaultScreen >= Math.min(start, end)
						&& defaultScreen <= Math.max(start, end)) {
					defaultScreen--;
				}
			}
			if (start > end) {
				if (currentScreen == start) {
					currentScreen = end;
				} else if (currentScreen >= Math.min(start, end)
						&& currentScreen <= Math.max(start, end)) {
					currentScreen++;
				}
				if (defaultScreen == start) {
					defaultScreen = end;
				} else if (defaultScreen >= Math.min(start, end)
						&& defaultScreen <= Math.max(start, end)) {
					defaultScreen++;
				}
			}
			LauncherModel.swapScreens(getContext(), start, end);
			setCurrentScreen(currentScreen);
			setDefaultScreen(defaultScreen);
			// The view is taken out and reinserted at end, so the child order matches the swap
			// recorded in the model.
			View v = getChildAt(start);
			removeViewAt(start);
			addView(v, end);
			updateScreenCount();
		}
	}

	private void updateScreenCount() {
		saveScreenCount(this.getChildCount());
	}

	private void saveScreenCount(int num) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor e = sp.edit();
		e.putInt("SCREEN_NUMBER", num);
		// commit writes synchronously, so the stored count matches the views before any later
		// read.
		e.commit();
	}

	/**
	 * Collects the ItemInfo2 tag of every child view on the screen, in child order; a child
	 * without a tag adds null.
	 */
	final List getScreenItems(int screenNumber) {
		CellLayout workspaceScreen = (CellLayout) getChildAt(screenNumber);
		List list = new ArrayList();
		int c_size = workspaceScreen.getChildCount();
		for (int j = 0; j < c_size; j++) {
			View view = workspaceScreen.getChildAt(j);
			list.add((ItemInfo2) view.getTag());
		}
		return list;
	}

	public final int recycleVelocityTracker() {
		return defaultScreen;
	}

	public void setDefaultScreen(int screenNumber) {
		super.defaultScreen = screenNumber;
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("DEFAULT_SCREEN", screenNumber);
		editor.commit();
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// DragSource interface methods
	final CellInfo3 findDropCell(boolean[] occupied) {
		CellLayout cellLayout = (CellLayout) getChildAt(super.currentScreen);
		if (cellLayout != null) {
			return cellLayout.findAllVacantCells((boolean[]) null, (View) null);
		}
		return null;
	}

	final void startDragItem(CellInfo3 dragInfo) {
		View v = dragInfo.cell;

		// A drag starts only in touch mode. lastDropLocation begins at the item's own cell on its
		// source screen, so onDragOver compares hovered cells against where the item came from.
		if (v.isInTouchMode()) {
			this.dragInfo = dragInfo;
			this.dragInfo.distance = super.currentScreen;
			lastDropLocation = new int[] { dragInfo.cellX, dragInfo.cellY, 0,
					this.dragInfo.distance };

			CellLayout layout = (CellLayout) getChildAt(super.currentScreen);

			layout.onDragChild(v);

			Object tag = v.getTag();
			super.dragController.startDrag(v, this, tag, 0, true);
			invalidate();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// Save / Restore view state
	@Override
	protected Parcelable onSaveInstanceState() {
		final PageSavedState state = new PageSavedState(
				super.onSaveInstanceState());
		state.selectedPage = super.currentScreen;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		PageSavedState savedState = (PageSavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// A selectedPage of -1 means no page was saved, and the current screen is left as
		// constructed.
		if (savedState.selectedPage != -1) {
			super.currentScreen = savedState.selectedPage;
			Launcher.setScreen(super.currentScreen);
		}
	}

	@Override
	protected final void setMode(int mode) {
	}

	/**
	 * Puts the item at the cell the dragged view currently occupies on its source screen. Returns
	 * false without changes when no drag from this workspace is under way.
	 */
	final boolean placeDragItem(ShortcutItemInfo itemInfo) {
		boolean v = false;
		if (dragInfo != null) {
			View dragView = dragInfo.cell;
			CellLayout.LayoutParams lp2 = (CellLayout.LayoutParams) dragView
					.getLayoutParams();

			tempLocation = new int[] { lp2.cellX, lp2.cellY };
			addItemToScreen(tempLocation, itemInfo, dragInfo.distance, false);
			v = true;
		}
		return v;
	}

	final void alignItemToCell(ShortcutItemInfo itemInfo, CellInfo3 cellInfo) {
		alignItemToCellAnimated(itemInfo, cellInfo, false);
	}

	final void alignItemToCellAnimated(ShortcutItemInfo itemInfo,
			CellInfo3 cellInfo, boolean animation) {
		// The cell is converted to a pixel point and passed to addItemAt, so if that cell is
		// taken, the nearest vacant 1x1 area is used.
		CellLayout cellLayout = (CellLayout) getChildAt(cellInfo.distance);
		int[] loc = new int[2];
		cellLayout.cellToPoint(cellInfo.cellX, cellInfo.cellY, loc);
		addItemAt(loc[0], loc[1], itemInfo, cellInfo.distance, animation);
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// Accessing methods
	@Override
	public final CellInfo3 acquireLock() {
		return dragInfo;
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// Wrap effects
	@Override
	protected final boolean isWrapEnabled() {
		return getChildCount() > 1 && LauncherPreferences.isLoopHomeScreen(
				getContext());
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// DragController.DropTarget interfaces
	@Override
	public final boolean acceptDrop(VisibilityListener view, int x, int y, int sx, int sy,
			DragView dragView, Object info) {
		// isDragging is true whenever the launcher is not on the workspace, so drops are refused
		// there.
		if (isDragging()) {
			return false;
		}

		// A pressed shortcut means a folder merge, which needs no vacant cell.
		if (pressedShortcut != null
				&& (info instanceof ShortcutItemInfo || info instanceof LauncherAppInfo)) {
			return true;
		}

		final CellLayout cellLayout = getCurrentCellLayout();
		final CellInfo3 dragCell = dragInfo;

		// A drag from elsewhere is treated as one cell; a drag started here uses its own span.
		int spanX = 1;
		int spanY = 1;
		if (dragCell != null) {
			spanX = dragCell.spanX;
			spanY = dragCell.spanY;
		} else {
			spanX = 1;
			spanY = 1;
		}

		// pendingLock caches the vacancy map and is rebuilt only while null; releasePendingLock is
		// called from onDragEnter, onDragExit and onVisibilityChanged. Passing the dragged view as
		// the second argument makes its own cells count as free.
		if (pendingLock == null) {
			if (dragCell == null) {
				pendingLock = cellLayout.findAllVacantCells(null, null);
			} else {
				pendingLock = cellLayout.findAllVacantCells(null, dragCell.cell);
			}
		}
		boolean result = pendingLock.findCellForSpan(tempPosition, spanX, spanY, false);
		if (!result) {
			LauncherUtils.showToastResource(getContext(), R.string.room_full_alert);
		}
		return result;
	}

	private int[] computeDropCell(int x, int y, int spanX,
									   int spanY, View dragView, CellLayout parent, int[] loc) {
		// Reuses the cached vacancy map when present, then picks the free span area nearest to the
		// pixel point and writes it into loc.
		if (pendingLock == null) {
			pendingLock = parent.findAllVacantCells(null, dragView);
		}
		return parent.findNearestVacantArea(x, y, spanX, spanY, pendingLock, loc);
	}

	@Override
	public final void onDrop(VisibilityListener source, int x, int y, int sx, int sy, DragView view,
			Object info) {
		if (isDragging()) {
			return;
		}
		// The local copy is needed because cancelPendingDrop clears the field.
		final Shortcut pressedShortcut = this.pressedShortcut;
		cancelPendingDrop();
		// Clearing the bookkeeping keeps items already shifted aside where they are.
		clearMovingViews();
		final int currentScreen = getTargetScreen();
		final CellLayout cellLayout = (CellLayout) getChildAt(currentScreen);
		if (source != this) {
			if (pressedShortcut != null
					&& (info instanceof ShortcutItemInfo || info instanceof LauncherAppInfo)) { // drop
																							// to
																							// press
																							// shortcut
																							// and
																							// create
																							// folder
				StatsReporter.recordHomeFolder("Merge");
				ShortcutItemInfo ii1 = (ShortcutItemInfo) pressedShortcut
						.getTag();
				ShortcutItemInfo ii2 = (info instanceof LauncherAppInfo) ? ((LauncherAppInfo) info)
						.toRecord() : (ShortcutItemInfo) info;
				((ViewGroup) pressedShortcut.getParent())
						.removeView(pressedShortcut);
				final List list = new ArrayList();
				list.add(ii1);
				list.add(ii2);
				ii2.selected = false;
				super.launcher.addUserFolderAtPosition(
						super.launcher.getString(R.string.folder_name),
						list, ii1.cellX, ii1.cellY);
			} else {
				// The sx, sy offset is subtracted from the drop point before the item is placed at
				// the nearest free cell.
				addItemAt(x - sx, y - sy, info, currentScreen, false);
			}
			// An item dragged out of a folder is removed from it only when the folder's info is a
			// FolderInfo.
			if (source instanceof UserFolder) { // if from folder
				UserFolder uf = (UserFolder) source;
				if (uf.getFolderInfo() instanceof FolderInfo) {
					uf.removeItem((ShortcutItemInfo) info);
				}
			}
		} else {
			if (dragInfo != null) {
				View v = dragInfo.cell;
				// While the scroller is still running, the drop counts for the screen being
				// scrolled to.
				int index = scroller.isFinished() ? super.currentScreen
						: super.nextScreen;

				// remove the view from the parent - the view will be attached
				// to the new target parent
				if (index != dragInfo.distance) {
					CellLayout parent = (CellLayout) getChildAt(dragInfo.distance);
					parent.removeView(v);
					cellLayout.addView(v);
				}

				if (pressedShortcut != null && (v.getTag() instanceof ShortcutItemInfo
						|| v.getTag() instanceof LauncherAppInfo)) { // drop to press shortcut
					ShortcutItemInfo ii1 = (ShortcutItemInfo) pressedShortcut
							.getTag();
					ShortcutItemInfo ii2 = (info instanceof LauncherAppInfo) ? ((LauncherAppInfo) v
							.getTag()).toRecord()
							: (ShortcutItemInfo) v.getTag();

					((ViewGroup) pressedShortcut.getParent())
							.removeView(pressedShortcut);
					((ViewGroup) v.getParent()).removeView(v);
					final List list = new ArrayList();
					list.add(ii1);
					list.add(ii2);
					super.launcher
							.addUserFolderAtPosition(
									super.launcher
											.getString(R.string.folder_name),
									list, ii1.cellX, ii1.cellY);
				} else {
					// The view takes the nearest free area for its span, and the model records it
					// with container -100 on screen index.
					tempLocation = computeDropCell(x - sx, y - sy,
							dragInfo.spanX, dragInfo.spanY, v, cellLayout,
							tempLocation);
					cellLayout.onDropChild(v, tempLocation);
					final ItemInfo2 item = (ItemInfo2) v.getTag();
					CellLayout.LayoutParams cellParams = (CellLayout.LayoutParams) v
							.getLayoutParams();
					LauncherModel.moveItemToCell(super.launcher, item, -100L,
							index, cellParams.cellX, cellParams.cellY);
				}

			}
		}

		// Clearing both fields ends the drag, whichever branch ran.
		dragInfo = null;
		lastDropLocation = null;
	}

	@Override
	public final void onDragEnter(int x, int y, int sx, int sy, DragView view,
			Object info) {
		// A new drag over the workspace starts without a cached vacancy map.
		if (!isDragging()) {
			releasePendingLock();
		}
	}

	@Override
	public final void onDragOver(int x, int y, int sx, int sy, DragView view, Object info) {
		if (isDragging()) {
			return;
		}

		// if target screen has changed, restore the previous one
		if (lastDropLocation != null && lastDropLocation[3] != super.currentScreen) {
			restoreMovingViews(lastDropLocation[3]);
		}

		CellLayout cellLayout = (CellLayout) getChildAt(super.currentScreen);
		ItemInfo2 pressed = null;
		int[] target = null;
		// Only one-cell items get a target; pointToCell fills cell x, cell y and a region value in
		// slots 0 to 2, and slot 3 holds the screen.
		if (info instanceof ItemInfo
				|| (info instanceof ItemInfo2 && ((ItemInfo2) info).spanX == 1 && ((ItemInfo2) info).spanY == 1)) {
			// only icons can create folders
			target = new int[4];
			// get target location
			cellLayout.pointToCell(x - sx, y - sy, target);
			// get target screen
			target[3] = super.currentScreen;

			View child = cellLayout.getViewAtCell(target[0], target[1]);
			if (child != null) {
				pressed = (ItemInfo2) child.getTag();
				// A multi-cell item under the pointer is treated like no item at all.
				if (pressed != null && (pressed.spanX > 1 || pressed.spanY > 1)) {
					pressed = null;
				}
			}
		}

		if (pressed == null) { // no pressed shortcut or press non-icon shortcut
			// Without this, every move event would restart the 200 ms delay, so a message for the
			// same cell is left to fire.
			cancelPendingDrop();
		} else if (Arrays.equals(target, pendingLocation)) {
			// same target as the pending message, keep waiting
		} else if (target[2] == 2 && pressed instanceof ShortcutItemInfo
				&& (info instanceof ShortcutItemInfo || info instanceof LauncherAppInfo)
				&& !((FolderEntry) pressed).isSameComponent((FolderEntry) info)) {
			// over the center of another shortcut, schedule pressing it
			cancelPendingDrop();
			Bundle bundle = new Bundle();
			bundle.putIntArray("target_location",
					target);
			Message msg = LauncherUtils.obtainMessage(handler,
					0, bundle, null);
			msg.arg1 = 1;
			pendingLocation = target;
			handler.sendMessageDelayed(msg, 200);
		} else {
			int currentLocation = -1;
			if (lastDropLocation != null) {
				currentLocation = cellLayout.cellToIndex(lastDropLocation);
			}
			int targetLocation = cellLayout.cellToIndex(target);
			// make sure it is not pressing back and forth
			if (currentLocation != -1 && targetLocation == currentLocation + 1
					&& target[2] == 1) {
				cancelPendingDrop();
			} else if (currentLocation != -1
					&& targetLocation == currentLocation - 1
					&& target[2] == 3) {
				cancelPendingDrop();
			} else {
				// schedule shifting the items towards the target
				cancelPendingDrop();
				Bundle bundle = new Bundle();
				bundle.putIntArray("target_location", target);
				Message msg = LauncherUtils.obtainMessage(handler,
						0, bundle, null);
				pendingLocation = target;
				handler.sendMessageDelayed(msg, 200);
			}
		}
	}

	private void cancelPendingDrop() {
		// Removes every what-0 message, both shift and press requests, and unmasks any marked
		// shortcut.
		handler.removeMessages(0);
		pendingLocation = null;
		if (pressedShortcut != null) {
			pressedShortcut.setMaskVisible(false);
			pressedShortcut = null;
		}
	}

	@Override
	public final void onDragExit(DragSource source, int x, int y, DragView view, Object info) {
		if (isDragging()) {
			return;
		}

		// Only a drag from another source is undone on exit. A drag started here keeps
		// lastDropLocation so that re-entry compares against the source cell.
		if (this != source) {
			cancelPendingDrop();
			restoreMovingViews(super.currentScreen);
			releasePendingLock();

			if (dragInfo == null) {
				lastDropLocation = null;
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// Moving methods
	private int[] tempLocation = null;

	/**
	 * The item at each index is moved one step toward start, beginning next to the empty cell so
	 * that each step fills the cell vacated by the step before. Example: start 7 and end 5 move 6
	 * to 7, then 5 to 6, freeing 5.
	 */
	private void shiftItemsRange(CellLayout cellLayout, int screenNumber,
			int start, int end) {
		if (start < end) {
			for (int i = start; i < end; i++) {
				int targetIndex = i + 1;
				View child = cellLayout.getViewAtIndex(targetIndex);
				if (child == null) {
					Log.e("Launcher.Workspace", "Source location " + targetIndex
							+ " is null");
				}
				moveItemBetween(cellLayout, screenNumber, child, targetIndex,
						i, true, true);
			}
		} else if (start > end) {
			for (int i = start; i > end; i--) {
				int targetIndex = i - 1;
				View child = cellLayout.getViewAtIndex(targetIndex);
				if (child == null) {
					Log.e("Launcher.Workspace", "Source location " + targetIndex
							+ " is null");
				}
				moveItemBetween(cellLayout, screenNumber, child, targetIndex,
						i, true, true);
			}
		}
	}

	/**
	 * Moves child from the cell at the first index argument to the cell at the second, sets its
	 * layout params, and persists the move in its current container.
	 */
	private void moveItemBetween(CellLayout cellLayout, int screenNumber,
			View child, int targetIndex, int sourceIndex, boolean record,
			boolean animate) {
		int source[] = cellLayout.indexToCell(targetIndex); // get source location
		int target[] = cellLayout.indexToCell(sourceIndex); // get target location
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child
				.getLayoutParams();

		int[] sSource = new int[2];
		cellLayout.cellToPoint(source[0], source[1], sSource);

		int[] sTarget = new int[2];
		cellLayout.cellToPoint(target[0], target[1], sTarget);

		lp.cellX = target[0];
		lp.cellY = target[1];
		lp.isDragging = false;
		lp.dropped = true;

		child.requestLayout();

		if (animate) {
			// The layout already holds the new cell, so the animation starts at the negative
			// offset and slides the view from its old place over 400 ms.
			final TranslateAnimation av = new TranslateAnimation(
					-(sTarget[0] - sSource[0]), 0.0f, -(sTarget[1] - sSource[1]),
					0.0f);
			av.setAnimationListener(new ViewAnimationListener(this, child));
			av.setDuration(400);
			child.startAnimation(av);
		}

		ItemInfo2 info = (ItemInfo2) child.getTag();
		LauncherModel.moveItemToCell(super.launcher, info, info.container, screenNumber,
				lp.cellX, lp.cellY);

		if (record) {
			// update moving views
			Integer oldSource = (Integer) child.getTag(R.id.workspace); // get old
																// source
			if (oldSource == null) {
				child.setTag(R.id.workspace, Integer.valueOf(targetIndex));
				movingViews.put(child, child);
			} else if (oldSource.equals(Integer.valueOf(sourceIndex))) {
				child.setTag(R.id.workspace, null);
				movingViews.remove(child);
			}
			child.setTag(R.id.ok, Integer.valueOf(targetIndex)); // update
																// source
			child.setTag(R.id.cancel, Integer.valueOf(sourceIndex)); // update
																	// target
		}
	}

	/**
	 * Restore the occupied moving views to the destination items.
	 */
	private void restoreMovingViews(int targetScreen) {
		final CellLayout cellLayout = (CellLayout) getChildAt(targetScreen);
		Iterator i = movingViews.keySet().iterator();
		while (i.hasNext()) {
			View v = (View) i.next();
			// cancel is where the view sits now and workspace is its original index. If the last
			// drop pointed at that original cell, it is redirected to the cell the view is
			// leaving.
			int cancel = (Integer) v.getTag(R.id.cancel);
			int workspace = (Integer) v.getTag(R.id.workspace);
			if (lastDropLocation != null && lastDropLocation[3] == targetScreen) {
				int[] dl = cellLayout.indexToCell(workspace);
				if (lastDropLocation[0] == dl[0] && lastDropLocation[1] == dl[1]) {
					dl = cellLayout.indexToCell(cancel);
					lastDropLocation[0] = dl[0];
					lastDropLocation[1] = dl[1];
				}
			}
			// Restores are not recorded again, and they animate only on the visible screen; the
			// model is updated by moveItemBetween.
			moveItemBetween(cellLayout, targetScreen, v, cancel, workspace,
					false, targetScreen == super.currentScreen);
		}
		clearMovingViews();
	}

	/**
	 * Clear the moving views.
	 */
	private void clearMovingViews() {
		// The tags are cleared so that a later drag starts with no record of the earlier shifts.
		Iterator i = movingViews.keySet().iterator();
		while (i.hasNext()) {
			View v = (View) i.next();
			v.setTag(R.id.workspace, null);
			v.setTag(R.id.ok, null);
			v.setTag(R.id.cancel, null);
		}
		movingViews.clear();
	}

	/**
	 * Add item in the specified position of the specified screen.
	 */
	private void addItemAt(int x, int y, Object itemInfo, int screenNumber,
			boolean lock) {
		// An out-of-range screen ignores the request. The item takes the nearest vacant 1x1 cell
		// to the point.
		if (screenNumber < 0 || screenNumber >= getChildCount()) {
			return;
		}
		CellLayout cellLayout = (CellLayout) getChildAt(screenNumber);
		tempLocation = computeDropCell(x, y, 1, 1, null, cellLayout,
				tempLocation);
		addItemToScreen(tempLocation, itemInfo, screenNumber, lock);
	}

	private void addItemToScreen(int[] cell, Object itemInfo, int screenNumber,
			boolean lock) {
		if (screenNumber < 0 || screenNumber >= getChildCount()) {
			return;
		}
		CellLayout parent = (CellLayout) getChildAt(screenNumber);
		View view;

		// A drawer folder becomes a new user folder, its apps turned into records, at the given
		// cell.
		if (itemInfo instanceof DrawerFolderInfo) {
			StatsReporter.recordHomeFolder("FromDrawer");
			DrawerFolderInfo infos = (DrawerFolderInfo) itemInfo;
			List items = new ArrayList();
			Iterator i = infos.contents.iterator();
			while (i.hasNext()) {
				items.add(((LauncherAppInfo) i.next()).toRecord());
			}
			super.launcher.addUserFolderAtPosition(infos.getTitle(), items, cell[0],
					cell[1]);
		} else {
			ItemInfo2 item = null;
			item = itemInfo instanceof LauncherAppInfo ? ((LauncherAppInfo) itemInfo)
					.toRecord() : (ItemInfo2) itemInfo;

			// Item type 2 becomes a folder icon and types 0 and 1 become shortcut views; any other
			// type throws.
			switch (item.itemType) {
			case 2:
				view = UserFolderIcon.create(super.launcher, (ViewGroup) getChildAt(screenNumber),
						(FolderInfo) item);
				break;
			case 0:
			case 1:
				view = super.launcher
						.createShortcutView(
								R.layout.application, parent,
								(ShortcutItemInfo) item);
				break;
			default:
				throw new IllegalStateException("Unknown item type: "
						+ item.itemType);
			}

			// lock inserts the view first among the children; otherwise it is appended.
			parent.addView(view, lock ? 0 : -1);
			view.setHapticFeedbackEnabled(false);
			view.setOnLongClickListener(super.longClickListener);

			if (view instanceof DragSource) {
				super.dragController.addDragSource((DragSource) view);
			}

			// The item is saved only after onDropChild, so the model gets the cell the layout
			// actually assigned.
			parent.onDropChild(view, cell);
			CellLayout.LayoutParams cellParams2 = (CellLayout.LayoutParams) view
					.getLayoutParams();
			LauncherModel.addItemToWorkspace(super.launcher, item, -100L,
					screenNumber, cellParams2.cellX, cellParams2.cellY, false);

		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// VisibilityListener methods
	@Override
	public final void onVisibilityChanged(View source, boolean pickupItem) {
		// Any pending shift or press is dropped, and shifted items keep their new cells.
		releasePendingLock();
		cancelPendingDrop();
		clearMovingViews();
		// Workspace.this maybe the source
		if (pickupItem) {
			// The item was picked up by another target, so its view leaves the source screen and
			// stops being a drag source.
			if (source != this) { // source is not Workspace.this
				if (dragInfo != null) {
					CellLayout parent = (CellLayout) getChildAt(dragInfo.distance);
					parent.removeView(dragInfo.cell);
					if (dragInfo.cell instanceof DragSource) {
						super.dragController.removeDragSource((DragSource) dragInfo.cell);
					}
				}
			}
		} else {
			if (dragInfo != null) {
				CellLayout parent = (CellLayout) getChildAt(dragInfo.distance);
				// The drag ended without a drop, so the source layout takes the view back.
				parent.onDropAborted(dragInfo.cell);
			}
		}
		dragInfo = null;
		lastDropLocation = null;
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// Package methods
	final void updateAppsForPackages(List packages) {
		CellLayout cell;

		final int childNumber = getChildCount();
		final AppWidgetManager widgetManager = AppWidgetManager
				.getInstance(getContext());
		final HashSet set = new HashSet();

		// Package names go into a set, so duplicates collapse. Each screen is then handled by a
		// WorkspaceItemRemover posted to run later on the view's message queue.
		for (int i = 0, size = packages.size(); i < size; i++) {
			set.add((((LauncherAppInfo) packages.get(i)).componentName
					.getPackageName()));
		}

		for (int i = 0; i < childNumber; i++) {
			cell = (CellLayout) getChildAt(i);
			post(new WorkspaceItemRemover(
					this, cell,
					set, widgetManager));
		}
	}

	final void refreshShortcutLabels(List list) {
		CellLayout c;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			c = (CellLayout) getChildAt(i);
			for (int j = 0, l = c.getChildCount(); j < l; j++) {
				View view = c.getChildAt(j);
				Object tag = view.getTag();
				if (tag instanceof ShortcutItemInfo) {
					ShortcutItemInfo ii = (ShortcutItemInfo) tag;
					Intent cenIntent = ii.intent;
					ComponentName cc = cenIntent.getComponent();
					// Only type-0 shortcuts with a MAIN action and an explicit component are
					// matched. The icon and title are updated in the model and in the shortcut's
					// view.
					if (ii.itemType == 0
							&& Intent.ACTION_MAIN.equals(cenIntent.getAction())
							&& cc != null) {
						for (int k = 0, size = list.size(); k < size; k++) {
							LauncherAppInfo la = (LauncherAppInfo) list.get(k);
							if (la.componentName.equals(cc)) {
								ii.iconHolder = la.icon;
								ii.title = la.title;
								Shortcut shortcut = (Shortcut) view;
								shortcut.favoriteView
										.setCompoundDrawablesWithIntrinsicBounds(
												null,
												la.icon,
												null,
												null);
								shortcut.favoriteView.setText(la.title);
							}
						}
					}
				} else if (tag instanceof FolderInfo) {
					FolderInfo fi = (FolderInfo) tag;
					boolean flag = false;
					ShortcutItemInfo ii;
					for (int k = 0, size = fi.contents.size(); k < size; k++) {
						ii = (ShortcutItemInfo) fi.contents.get(k);
						Intent cenIntent = ii.intent;
						ComponentName cc = cenIntent.getComponent();
						// Folder contents are updated in the model only. When any entry changed,
						// an open user folder is notified and the folder icon's previews are
						// redrawn.
						if (Intent.ACTION_MAIN.equals(cenIntent.getAction())
								&& cc != null) {
							for (int ij = 0, size2 = list.size(); ij < size2; ij++) {
								LauncherAppInfo la = (LauncherAppInfo) list
										.get(ij);
								if (la.componentName.equals(cc)) {
									ii.iconHolder = la.icon;
									ii.title = la.title;
									flag = true;
								}
							}
						}
					}
					if (flag) {
						UserFolder userFolder = getUserFolder();
						if (userFolder != null) {
							userFolder.notifyContentChanged();
						}
						fi.getFolderIcon().updatePreviewIcons();
					}

				}
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// DragController.DragListener interfaces
	@Override
	public final boolean isDragging() {
		// Every drop-target callback above returns early while this is true.
		return !super.launcher.isOnWorkspace();
	}
}
