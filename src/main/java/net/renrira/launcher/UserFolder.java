/*
 * Shows the contents of a home-screen or drawer folder as a grid panel placed in the drag layer
 * beneath its folder icon, with an editable title and an add-app tile at the end of the grid.
 * create inflates and configures the panel. open measures and positions it against the icon and
 * starts the two-half animation. close or dismiss animate it away and remove it as a drag source.
 * A long press starts a drag from the grid, and the drag callbacks scroll near the edges, reorder
 * or insert entries, and refresh the icon preview.
 */
package net.renrira.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import unnamed.DragController;
import unnamed.SlideController;
import unnamed.DragSource;
import unnamed.DrawerFolderInfo;
import unnamed.FolderEntry;
import unnamed.FolderAnimator;
import unnamed.FolderHost;
import unnamed.FolderInfo;
import unnamed.FolderView;
import unnamed.IconHelper;
import unnamed.BitmapHolderDrawable;
import unnamed.LauncherPreferences;
import unnamed.ShortcutItemInfo;
import unnamed.FolderScrollListener;
import unnamed.FolderTitleWatcher2;
import unnamed.FolderTouchListener;
import unnamed.FolderScrollHandler;
import unnamed.FolderDragHelper;
import unnamed.AddAppItem;
import unnamed.OpenAnimationListener;
import unnamed.CloseAnimationListener;
import unnamed.UserFolderAdapter;
import unnamed.VisibilityListener;
import unnamed.LauncherUtils;
import unnamed.LauncherAppInfo;

public class UserFolder extends RelativeLayout implements VisibilityListener, DragSource, View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {

	/**
	 * Values for editState. isInEditMode treats EXPANDED as edit mode, and onLongClick switches to
	 * it when a drag starts while the workspace is a FolderView.
	 */
	public static final int COLLAPSED = 0;
	public static final int EXPANDED = 1;

	private FolderHost folderInfo;

	private RelativeLayout titleBar;
	private GridView contentGrid;
	private TextView titleView;
	private RelativeLayout mainLayout;
	private EditText nameEditor;

	private ImageButton nameButton;

	private UserFolderAdapter adapter;

	/**
	 * create copies the workspace mode into this field, so the folder starts in whatever mode its
	 * workspace reports.
	 */
	private int editState = COLLAPSED;

	private CellLayout cellLayout;
	private DragController dragController;

	private int textBottomOffset;
	private int layoutY;
	private int folderTop;
	private int titleBarHeight;

	private Bitmap arrowBitmap;
	private Bitmap arrowBarBitmap;

	private Paint bitmapPaint;

	private FolderAnimator animator;

	/**
	 * The entry being dragged out of this folder and its index in the folder items. dragPosition
	 * -1 means no drag is in progress, which is exactly what isDragging tests.
	 */
	private FolderEntry draggedItem;
	private int dragPosition = -1;

	private boolean softInputShown = false;

	private InputMethodManager inputMethodManager;
	private DragLayer dragLayer;
	/**
	 * Written as a side effect of computeHeight. It holds only the grid part of the height,
	 * without the arrow and title bar, and it bounds the lower scroll zone in onDragOver.
	 */
	private int gridHeight;
	private int contentHeight;
	private int lineHeight;
	private int iconHeight;

	private boolean expanded = false;

	private int columnWidth;
	private int cellWidth;

	/**
	 * onDragOver sends it what 0 or 1 to scroll the grid. onDrop removes both message kinds.
	 */
	private Handler scrollHandler = new FolderScrollHandler(this);

	/**
	 * Pixel distance from the grid edges that starts auto-scrolling. create overwrites this
	 * default from a dimension resource.
	 */
	private int scrollTrigger = 50;

	private SlideController dragHelper = new FolderDragHelper(this);
	private int arrowHeight;
	private int arrowBarHeight;
	private AddAppItem addAppItem;
	private Paint maskPaint;
	private boolean editingTitle = false;
	private Launcher launcher;
	private int lineCount = 3;
	private int columnCount = 4;
	private int firstChildTop;
	private int firstChildLeft;
	private BitmapHolderDrawable addIcon;
	/**
	 * Vertical shift applied by setExpanded. open sets it to the status bar height on first use
	 * and reuses that value afterwards.
	 */
	private int dragOffset;
	private AbstractWorkspace workspace;

	private int dragLayerHeight;
	private View tabsContainer;
	/**
	 * Extra top margin for drawer folders when drawer tabs are enabled, zero otherwise. It moves
	 * both the panel and the icon snapshot down by the tab bar height.
	 */
	private int tabBarOffset;

	/**
	 * Static accessors expose private fields and helpers to code outside the instance, each taking
	 * the folder as an explicit argument.
	 */
	public static int getArrowBarHeight(UserFolder folder) {
		return folder.arrowBarHeight;
	}

	public static int getFolderHeight(UserFolder folder) {
		return folder.computeHeight();
	}

	public static int getArrowHeight(UserFolder folder) {
		return folder.arrowHeight;
	}

	public static int getCellWidth(UserFolder folder) {
		return folder.cellWidth;
	}

	public static int getTabBarOffset(UserFolder folder) {
		return folder.tabBarOffset;
	}

	public static int getTextBottomOffset(UserFolder folder) {
		return folder.textBottomOffset;
	}

	public static Paint getMaskPaint(UserFolder folder) {
		return folder.maskPaint;
	}

	public static Paint getBitmapPaint(UserFolder folder) {
		return folder.bitmapPaint;
	}

	public static int getFolderTop(UserFolder folder) {
		return folder.folderTop;
	}

	public static DragLayer getDragLayer(UserFolder folder) {
		return folder.dragLayer;
	}

	public static Context getFolderContext(UserFolder folder) {
		return folder.getContext();
	}

	public static void requestHideSoftInput(UserFolder folder) {
		folder.hideSoftInput();
	}

	public static void removeAddAppItem(UserFolder folder) {
		folder.removeAddItem();
	}

	public static Bitmap getArrowBarBitmap(UserFolder folder) {
		return folder.arrowBarBitmap;
	}

	public static Bitmap getArrowBitmap(UserFolder folder) {
		return folder.arrowBitmap;
	}

	public static int getDimensionPixels(UserFolder folder, int id) {
		return folder.dimenToPixels(id);
	}

	public static SlideController getDragHelper(UserFolder folder) {
		return folder.dragHelper;
	}

	// the flag argument is ignored; the placeholder is always hidden
	public static void hidePlaceholder(UserFolder folder, boolean visible) {
		folder.setPlaceholderVisible(false);
	}

	public static GridView getContentGrid(UserFolder folder) {
		return folder.contentGrid;
	}

	public static UserFolderAdapter getAdapter(UserFolder folder) {
		return folder.adapter;
	}

	public static Launcher getLauncher(UserFolder folder) {
		return folder.launcher;
	}

	public static EditText getNameEditor(UserFolder folder) {
		return folder.nameEditor;
	}

	public static boolean isEditingTitle(UserFolder folder) {
		return folder.editingTitle;
	}

	public static void saveTitle(UserFolder folder) {
		folder.commitTitle();
	}

	public static int getColumnCount(UserFolder folder) {
		return folder.columnCount;
	}

	public static int getLineCount(UserFolder folder) {
		return folder.lineCount;
	}

	public static FolderHost getFolderHost(UserFolder folder) {
		return folder.folderInfo;
	}

	public static Context getHostContext(UserFolder folder) {
		return folder.getContext();
	}

	public static Context getViewContext(UserFolder folder) {
		return folder.getContext();
	}

	/**
	 * Records the left and top of the first grid child in grid coordinates. When the grid has no
	 * child views, the previous values are kept.
	 */
	public static void updateFirstChildPosition(UserFolder folder) {
		folder.dimenToPixels(R.dimen.folder_line_height);
		if (folder.contentGrid.getChildAt(0) != null) {
			folder.firstChildLeft = folder.contentGrid.getChildAt(0).getLeft();
			folder.firstChildTop = folder.contentGrid.getChildAt(0).getTop();
		}
	}

	public static int getLineHeight(UserFolder folder) {
		return folder.lineHeight;
	}

	public static int getFirstChildLeft(UserFolder folder) {
		return folder.firstChildLeft;
	}

	public static int getColumnWidth(UserFolder folder) {
		return folder.columnWidth;
	}

	public static int getFirstChildTop(UserFolder folder) {
		return folder.firstChildTop;
	}

	/**
	 * The add-app drawable is wrapped once and reused on later calls.
	 */
	public static BitmapHolderDrawable getAddIcon(UserFolder folder) {
		if (folder.addIcon == null) {
			BitmapDrawable drawable = (BitmapDrawable) folder.launcher.getResources().getDrawable(R.drawable.folder_add_app);
			folder.addIcon = new BitmapHolderDrawable(drawable.getBitmap());
		}
		return folder.addIcon;
	}

	public static AbstractWorkspace getWorkspace(UserFolder folder) {
		return folder.workspace;
	}

	public static CellLayout getCellLayout(UserFolder folder) {
		return folder.cellLayout;
	}

	public static boolean isDrawerFolder(UserFolder folder) {
		return folder.folderInfo instanceof DrawerFolderInfo;
	}

	public static Context getOwnerContext(UserFolder folder) {
		return folder.getContext();
	}

	public static View getTabsContainer(UserFolder folder) {
		return folder.tabsContainer;
	}

	/**
	 * Returns the cached cell position of the folder icon; see computeLocation.
	 */
	public static int[] getLocation(UserFolder folder) {
		return folder.computeLocation();
	}

	public static int getLayoutY(UserFolder folder) {
		return folder.layoutY;
	}

	public static int getIconHeight(UserFolder folder) {
		return folder.iconHeight;
	}

	public UserFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAlwaysDrawnWithCacheEnabled(false);
	}

	/**
	 * Call order matters here. Inflation runs onFinishInflate to find the child views,
	 * setupAdapter needs contentGrid and folderInfo, and titleBarHeight must be read before
	 * updateLayoutSize sizes the panel. arrowHeight is still zero when updateLayoutSize runs here,
	 * and open recomputes the height after it is set.
	 */
	static UserFolder create(Launcher launcher, FolderHost info) {

		UserFolder folder = (UserFolder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, null);
		folder.launcher = launcher;
		folder.folderInfo = info;
		folder.dragController = folder.launcher.getDragController();
		// Home folders use the workspace and every other folder kind uses the drawer app grid. The
		// chosen workspace decides which CellLayout, mode and layout preference apply later.
		if (info instanceof FolderInfo) {
			folder.workspace = folder.launcher.getWorkspace();
		} else {
			folder.workspace = folder.launcher.getDrawerView().getAppGrid();
		}
		folder.editState = folder.workspace.getMode();
		// The cell layout is looked up at index getSize() and falls back to the current screen
		// when no child exists at that index.
		folder.cellLayout = (CellLayout) folder.workspace.getChildAt(folder.folderInfo.getSize());
		if (folder.cellLayout == null) {
			folder.cellLayout = (CellLayout) folder.workspace.getChildAt(folder.workspace.getCurrentScreen());
		}
		folder.dragLayer = folder.launcher.getDragLayer();

		folder.tabsContainer = folder.launcher.findViewById(R.id.tabs_container);

		// For example, a drawer folder with tabs enabled gets the tab bar height, while a home
		// folder always gets 0.
		folder.tabBarOffset = folder.folderInfo instanceof DrawerFolderInfo && LauncherPreferences.isDrawerTabsEnabled(folder.getContext()) ? folder.dimenToPixels(R.dimen.apps_customize_tab_bar_height) : 0;
		folder.columnCount = folder.launcher.getResources().getInteger(R.integer.folder_content_count_in_line);
		folder.lineCount = folder.launcher.getResources().getInteger(R.integer.folder_content_line_count);
		folder.bitmapPaint = new Paint();
		folder.maskPaint = new Paint();
		folder.maskPaint.setAlpha(folder.launcher.getResources().getInteger(R.integer.folder_mask_alpha));

		folder.scrollTrigger = folder.dimenToPixels(R.dimen.folder_trigger_scroll_offset);
		folder.textBottomOffset = folder.dimenToPixels(R.dimen.folder_text_bottom_offset);

		folder.setupAdapter();

		// Both backgrounds tile in both directions, so the grid and title bar can take any size
		// without stretching the bitmap.
		BitmapDrawable bg = (BitmapDrawable) IconHelper.getIconDrawable(R.drawable.folder_background, folder.getContext());

		bg.setGravity(Gravity.TOP);
		bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bg.setDither(true);

		folder.contentGrid.setBackgroundDrawable(bg);

		bg = (BitmapDrawable) IconHelper.getIconDrawable(R.drawable.folder_title_bar, folder.getContext());

		bg.setGravity(Gravity.TOP);
		bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bg.setDither(true);
		bg.setGravity(Gravity.BOTTOM);
		folder.titleBar.setBackgroundDrawable(bg);
		// The title bar's share of computeHeight comes from this drawable's intrinsic height, not
		// from the measured view.
		folder.titleBarHeight = bg.getIntrinsicHeight();

		LayoutParams layoutParams = (LayoutParams) folder.mainLayout.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, 0);

		folder.updateLayoutSize();

		folder.inputMethodManager = (InputMethodManager) folder.launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
		folder.titleView.setText(folder.folderInfo.getTitle());
		folder.titleBar.setOnClickListener(folder);
		folder.nameButton.setOnClickListener(folder);
		folder.nameEditor.setOnFocusChangeListener(folder);
		int textLimit = folder.launcher.getResources().getInteger(R.integer.folder_title_max_length);
		// The watcher receives the same maximum length that commitTitle checks again on save.
		folder.nameEditor.addTextChangedListener(new FolderTitleWatcher2(folder, textLimit));

		folder.contentGrid.setOnTouchListener(new FolderTouchListener(folder));

		folder.arrowBitmap = BitmapFactory.decodeResource(folder.getContext().getResources(), R.drawable.folder_arrow);
		folder.arrowHeight = folder.arrowBitmap.getHeight();

		folder.arrowBarBitmap = BitmapFactory.decodeResource(folder.getContext().getResources(), R.drawable.folder_arrow_bar);
		folder.arrowBarHeight = folder.arrowBarBitmap.getHeight();

		return folder;
	}

	/**
	 * Before building the adapter, removes the first folder entry that is still flagged as
	 * dragging, so an entry that is mid-drag does not appear in the grid; at most one such entry
	 * is removed. Then it appends the add-app tile and attaches the adapter and scroll listener.
	 */
	private void setupAdapter() {
		FolderEntry dummy;
		int size = folderInfo.getItems().size();
		int i = 0;

		while (i < size) {
			dummy = (FolderEntry) folderInfo.getItems().get(i);
			if (dummy.isDragging()) {
				break;
			}
			i++;
		}
		if (i < size) {
			folderInfo.getItems().remove(i);
		}

		adapter = new UserFolderAdapter(getContext(), this, folderInfo.getItems());
		addPlaceholder();
		contentGrid.setAdapter(adapter);
		contentGrid.setOnScrollListener(new FolderScrollListener(this));
	}

	public final void notifyContentChanged() {
		((BaseAdapter) contentGrid.getAdapter()).notifyDataSetChanged();
	}

	public final FolderHost getFolderInfo() {
		return folderInfo;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		contentGrid = (GridView) findViewById(R.id.folder_content);
		contentGrid.setNumColumns(columnCount);
		titleView = (TextView) findViewById(R.id.folder_name);
		nameEditor = (EditText) findViewById(R.id.folder_name_editor);
		titleBar = (RelativeLayout) findViewById(R.id.folder_title_bar);
		mainLayout = (RelativeLayout) findViewById(R.id.folder_main);
		nameButton = (ImageButton) findViewById(R.id.folder_name_btn);
	}

	/**
	 * Recomputes the total height, which also refreshes gridHeight, and writes both into the
	 * layout params of the main layout and the grid. The new sizes take effect at the next layout
	 * pass.
	 */
	private void updateLayoutSize() {
		LayoutParams mainLayoutParams = (LayoutParams) mainLayout.getLayoutParams();

		LayoutParams contentGridLayoutParams = (LayoutParams) contentGrid.getLayoutParams();

		contentHeight = computeHeight();

		mainLayoutParams.height = contentHeight;
		contentGridLayoutParams.height = gridHeight;

	}

	/**
	 * Positions and shows the panel. The drawer bars are hidden only when a drag is already
	 * running and the workspace is a FolderView.
	 */
	final void open() {

		if (launcher.getDragController().isDragging()) {
			if (workspace instanceof FolderView) {
				launcher.getDrawerTopBar().setVisibility(View.GONE);
				launcher.getDrawerBottomBar().setVisibility(View.GONE);
			}
		}

		setDragController(dragController);

		workspace.setOpenFolder(this);

		clearAnimation();
		dragLayer.clearAnimation();

		UserFolderIcon iconView = folderInfo.getFolderIcon();

		iconView.setPressed(false);

		folderInfo.setEditable(true);

		// The status bar height is read once; the stored offset is reused on later opens.
		if (dragOffset == 0) {
			dragOffset = launcher.getStatusBarHeight();
		}

		int offset = dragOffset;

		int cellLayoutWidth = cellLayout.getWidth();
		int cellLayoutHeight = cellLayout.getHeight();

		int[] size = folderInfo instanceof FolderInfo ? LauncherPreferences.getHomeLayout(launcher) : LauncherPreferences.getDrawerLayout(launcher);

		// cellWidth divides the cell layout width by size[1] from the home or drawer layout
		// preference, for example 480 / 4 = 120. columnWidth divides the same width by the
		// folder's columnCount.
		cellWidth = cellLayoutWidth / size[1];

		columnWidth = cellLayoutWidth / columnCount;

		lineHeight = dimenToPixels(R.dimen.folder_line_height);

		iconHeight = iconView.getTitleBaseline();

		int[] location = computeLocation();

		// The panel's top edge is measured from the icon's cell position, below its title baseline
		// plus a text offset.
		folderTop = location[1] + iconHeight + dimenToPixels(R.dimen.folder_text_offset);

		int height = computeHeight();

		int minBottomOffset = dimenToPixels(R.dimen.folder_bottom_min_offset);

		dragLayerHeight = dragLayer.getHeight();

		// Places the panel below the icon when it fits above the minimum bottom gap, otherwise
		// pins it to the bottom. Example: folderTop 300, height 500 and gap 40 in a 1000-pixel
		// layer give 840 < 1000, so layoutY = 300 + arrowBarHeight. With folderTop 600 the sum is
		// 1140, so layoutY = 1000 - 500 - 40 = 460.
		if (folderTop + height + minBottomOffset < dragLayerHeight) {
			layoutY = folderTop + arrowBarHeight;
		} else {
			layoutY = dragLayerHeight - height - minBottomOffset;
		}
		iconView.clearDropHighlight();
		// A new animator is created on every open. close, dismiss and onDrop all read
		// this.animator, so they depend on open having run first.
		animator = new FolderAnimator(this);
		contentHeight = computeHeight();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cellLayout.getWidth(), contentHeight);
		layoutParams.setMargins(0, layoutY + tabBarOffset, 0, 0);
		layoutParams.gravity = Gravity.TOP;
		dragLayer.addView(this, layoutParams);
		// The two animated halves and the panel register as drag sources; unregisterDragListeners
		// removes the same three.
		launcher.getDragController().addDragSource((DragSource) animator.topHalf);
		launcher.getDragController().addDragSource((DragSource) animator.bottomHalf);
		launcher.getDragController().addDragSource((DragSource) this);

		FolderAnimator animator = this.animator;
		int animationOffset = animator.getAnimationDuration();
		animator.folder.clearAnimation();
		animator.animationDuration = animationOffset;
		animator.topHalf.bringToFront();
		animator.bottomHalf.bringToFront();
		TranslateAnimation topAnimation = animator.createTranslateAnimation(0, animator.topOffset, new OpenAnimationListener(animator));
		animator.topHalf.startAnimation(topAnimation);
		TranslateAnimation bottomAnimation = animator.createTranslateAnimation(0, animator.bottomOffset, new CloseAnimationListener(animator));
		animator.bottomHalf.startAnimation(bottomAnimation);

		requestFocus();
		contentGrid.requestLayout();
	}

	/**
	 * Clears the workspace's open folder unconditionally. The title save, drag-source removal and
	 * animated close happen only while folderInfo reports the folder as open. dismiss does the
	 * same with a zero-length animation.
	 */
	public final void close() {
		workspace.setOpenFolder(null);
		if (folderInfo.isOpen()) {
			if (editingTitle) {
				commitTitle();
			}

			if (folderInfo instanceof DrawerFolderInfo) {
				launcher.getDrawerTopBar().setVisibility(View.GONE);
				launcher.getDrawerBottomBar().setVisibility(View.GONE);
			}

			// Drag sources are removed before the entries are made non-editable and before the
			// close animation starts.
			unregisterDragListeners();

			folderInfo.setEditable(false);

			FolderAnimator animator = this.animator;
			animator.animateClose(animator.getAnimationDuration());
		}
	}

	public final void dismiss() {
		if (folderInfo.isOpen()) {
			if (editingTitle) {
				commitTitle();
			}
			workspace.setOpenFolder(null);
			if (folderInfo instanceof DrawerFolderInfo) {
				launcher.getDrawerTopBar().setVisibility(View.GONE);
				launcher.getDrawerBottomBar().setVisibility(View.GONE);
			}
			unregisterDragListeners();
			folderInfo.setEditable(false);
			animator.animateClose(0);
		}
	}

	/**
	 * Forces the collapsed state; the adapter is told only if the state was something else.
	 */
	public final void collapse() {
		setState(COLLAPSED);
	}

	public final int getState() {
		return editState;
	}

	public final FolderEntry getDraggedItem() {
		return draggedItem;
	}

	/**
	 * Only an actual change reaches the adapter, so repeated calls with the same state do nothing.
	 */
	private void setState(int newState) {
		if (newState != this.editState) {
			this.editState = newState;

			adapter.setColumnCount(newState);

		}

	}

	@Override
	public boolean isInEditMode() {
		return editState == 1;
	}

	/**
	 * Handles the rename button, the title bar and taps on grid entries, told apart by view
	 * identity or by the type of the view's tag.
	 */
	@Override
	public void onClick(View v) {

		if (v == nameButton) {
			// The button toggles. In title-edit mode it saves; otherwise it swaps the title for
			// the editor with all text selected and shows the save image.
			if (editingTitle) {
				commitTitle();
			} else {
				titleView.setVisibility(View.GONE);
				nameEditor.setVisibility(View.VISIBLE);

				nameEditor.setText(folderInfo.getTitle());
				nameEditor.setSelection(0, nameEditor.length());
				nameEditor.requestFocus();

				nameButton.setImageDrawable(launcher.getResources().getDrawable(R.drawable.folder_save));
				editingTitle = true;
			}
		} else if (v == titleBar) {
			if (editingTitle) {
				commitTitle();
			}
		} else if (v.getTag() instanceof AddAppItem) {
			dismiss();
			launcher.startForResult(addAppItem.buildIntent(), 12);
		} else if (v.getTag() instanceof ShortcutItemInfo) {
			dismiss();

			ShortcutItemInfo shortcutInfo = (ShortcutItemInfo) v.getTag();

			Intent intent = shortcutInfo.intent;

			// A custom shortcut action with this exact type is redirected. When its target package
			// is missing, a download dialog is shown and nothing launches; otherwise a newly built
			// intent replaces the stored one.
			if (intent != null && "net.renrira.launcher.custom_shortcut_action".equals(intent.getAction()) && "special_for_qihoo_mobile_safe_type".equals(intent.getType())) {
				if (!LauncherUtils.isPackageInstalled(getContext().getApplicationContext(), "com.qihoo360.mobilesafe")) {
					launcher.showDownloadDialog();
					return;
				}

				intent = LauncherUtils.createMobileSafeIntent(getContext());
			}

			// The screen rectangle of the tapped view becomes the intent's source bounds. For
			// example, a 96 by 120 view at (40, 300) gives bounds (40, 300, 136, 420).
			int[] location = new int[2];
			v.getLocationOnScreen(location);

			Rect bounds = new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());

			intent.setSourceBounds(bounds);
			launcher.launchIntent(intent, shortcutInfo);

		} else if (v.getTag() instanceof LauncherAppInfo) {
			LauncherAppInfo appInfo = (LauncherAppInfo) v.getTag();

			// Outside edit mode, a tap launches the app. In edit mode, only a tap on the delete
			// image does anything: it starts uninstall for the app's package with request code 22.
			if (!isInEditMode()) {
				dismiss();
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				Rect bounds = new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());

				appInfo.intent.setSourceBounds(bounds);
				launcher.launchIntent(appInfo.intent, appInfo);

			} else {
				if (v.getId() == R.id.delete_image) {
					dismiss();
					LauncherUtils.startUninstallForResult(launcher, appInfo.intent.getComponent().getPackageName(), 22);
				}
			}

		}

	}

	/**
	 * Starts dragging a grid entry. Returns false only outside touch mode. For the add-app tile
	 * and for a locked home screen, it consumes the long press without dragging.
	 */
	@Override
	public boolean onLongClick(View v) {

		if (!v.isInTouchMode()) {
			return false;
		}
		FolderEntry dragInfo = (FolderEntry) v.getTag();

		if (dragInfo instanceof AddAppItem) {
			return true;
		}

		if (workspace instanceof Workspace && LauncherPreferences.isLockHomeScreen(getContext())) {
			LauncherPreferences.showHomeScreenLockedNotification(getContext());
			return true;
		}

		// Climbs the parent chain from the pressed view to the enclosing FolderAppIcon, which
		// becomes the view being dragged.
		View iconView = v;

		while (iconView != null) {
			if (iconView instanceof FolderAppIcon) {
				break;
			}
			iconView = (View) iconView.getParent();
		}

		// dragPosition is the entry's index in the folder items, which isDragging and the drag
		// helper rely on. An entry missing from the list leaves it at -1.
		draggedItem = dragInfo;
		dragPosition = folderInfo.getItems().indexOf(dragInfo);
		draggedItem.setDragging(true);

		dragController.startDrag(iconView, this, dragInfo, 0, !isInEditMode());
		dragHelper.setCurrentPage(dragPosition, true);

		if (workspace instanceof DrawerAppsGrid) {
			((DrawerAppsGrid) workspace).resolveTransitionIndex();
		}

		boolean ss = false;

		// the preference results are not used: only the drawer switches to edit mode
		if (workspace instanceof Workspace) {
			getContext();
			LauncherPreferences.isFeatureDisabled();
			ss = false;
		} else if (workspace instanceof FolderView) {
			getContext();
			LauncherPreferences.isFeatureEnabled();
			ss = true;
		}

		if (ss) {
			setState(EXPANDED);
			workspace.setEditModeState(EXPANDED);
		}
		return true;
	}

	/**
	 * Saves the trimmed editor text as the folder name, so "  Games " becomes "Games". Empty or
	 * over-long text only shows a toast and leaves the editor open, with editingTitle still true.
	 */
	private void commitTitle() {

		String text = nameEditor.getText().toString();

		text = text.trim();

		if (TextUtils.isEmpty(text)) {
			LauncherUtils.showToastResource(launcher, R.string.folder_no_title);
		} else if (text.length() > launcher.getResources().getInteger(R.integer.folder_title_max_length)) {
			LauncherUtils.showToastResource(launcher, R.string.folder_title_too_long);
		} else {

			titleView.setText(text);
			titleView.setVisibility(View.VISIBLE);
			nameButton.setImageDrawable(launcher.getResources().getDrawable(R.drawable.folder_edit));
			nameEditor.setVisibility(View.GONE);
			nameEditor.setInputType(0);
			folderInfo.getFolderIcon().setTextEllipsize(null);
			launcher.renameFolder(folderInfo, text);

			editingTitle = false;
		}
	}

	/**
	 * Showing the keyboard is tied to the editor gaining focus. softInputShown records this so
	 * hideSoftInput asks the input method to hide only when the keyboard was shown here.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (v instanceof EditText) {
			if (hasFocus) {
				inputMethodManager.showSoftInput(nameEditor, 0);
				softInputShown = true;
			} else {
				hideSoftInput();
			}

		}
	}

	private void hideSoftInput() {
		if (softInputShown) {
			inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
			softInputShown = false;
		}
	}

	/**
	 * Height is arrow plus title bar plus one line height per row, capped at lineCount rows, plus
	 * an extra band once items exceed one full page. With 4 columns and 3 lines, 10 items give (10
	 * - 1) / 4 + 1 = 3 rows, and 13 items give 3 rows plus the extra band. Zero items give (-1) /
	 * 4 + 1 = 1 row, because integer division truncates toward zero.
	 */
	private int computeHeight() {
		int totalHeight = dimenToPixels(R.dimen.folder_line_height);

		int size = folderInfo.getItems().size();

		int linesCount = (size - 1) / columnCount + 1;

		linesCount = linesCount >= lineCount ? lineCount : linesCount;

		int contentHeight = totalHeight * linesCount;

		if (size > lineCount * columnCount) {
			contentHeight = contentHeight + dimenToPixels(R.dimen.folder_content_extra_height);
		}
		gridHeight = contentHeight;

		return arrowHeight + titleBarHeight + contentHeight;
	}

	/**
	 * Cached pixel position of the folder's cell. It is filled on the first call and not
	 * recomputed afterwards, so later changes to the folder's position do not update it.
	 */
	private int[] location;

	private int[] computeLocation() {

		if (location == null || location.length != 2) {
			location = new int[2];
			cellLayout.cellToPoint(folderInfo.getCapacity(), folderInfo.getPosition(), location);
		}

		return location;
	}

	/**
	 * Converts a dimension resource to pixels, truncating the fractional part.
	 */
	private int dimenToPixels(int id) {
		return (int) getResources().getDimension(id);
	}

	@Override
	public final void onVisibilityChanged(View invokedOn, boolean isVisible) {

		if (draggedItem instanceof FolderEntry) {
			draggedItem.setDragging(false);
		}
		dragHelper.cancelDrag();
		clearDragState();

		folderInfo.getFolderIcon().updatePreviewIcons();

		if (!isVisible) {
			adapter.notifyDataSetChanged();
		}
		if (workspace instanceof DrawerAppsGrid) {
			((DrawerAppsGrid) workspace).dismiss();
		}
	}

	@Override
	public final void onDrop(VisibilityListener source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {

		// Pending edge-scroll messages are dropped so the grid stops scrolling once the entry
		// lands.
		scrollHandler.removeMessages(0);
		scrollHandler.removeMessages(1);

		if (isDragging()) {
			dragHelper.dropAt(x, y, xOffset, yOffset, dragController.getDraggedView());
			draggedItem.setDragging(false);
		} else {

			if (dragInfo instanceof ShortcutItemInfo) {
				// When the entry came from another folder and isDropAllowed rejects it, the entry
				// is removed from that source folder before being added here.
				if (source instanceof UserFolder) {
					if (!isDropAllowed(dragInfo)) {
						((UserFolder) source).removeItem((ShortcutItemInfo) dragInfo);
					}
				}
				addItemAt(x, y, (ShortcutItemInfo) dragInfo);
			} else if (dragInfo instanceof LauncherAppInfo) {
				if (folderInfo instanceof FolderInfo) {
					ShortcutItemInfo shortcutItemInfo = ((LauncherAppInfo) dragInfo).toRecord();
					addItemAt(x, y, shortcutItemInfo);
				} else if (folderInfo instanceof DrawerFolderInfo) {
					launcher.getDrawerView().getAppGrid().removeApp((LauncherAppInfo) dragInfo);
					addItemAt(x, y, (LauncherAppInfo) dragInfo);
					if (source instanceof UserFolder) {
						if (!isDropAllowed(dragInfo)) {
							((UserFolder) source).removeItem((LauncherAppInfo) dragInfo);
						}
					}

				}
			}
			close();
			if (isDropAllowed(dragInfo)) {
				((FolderEntry) dragInfo).setDragging(false);
			}
		}
		dragHelper.onSettled();

		// redraw the folder icon into the top half snapshot
		FolderAnimator animator = this.animator;
		UserFolderIcon icon = animator.folder.folderInfo.getFolderIcon();
		icon.updatePreviewIcons();
		// Drawing is skipped if either bitmap has already been recycled. Example: a snapshot-top
		// dimension of 30 gives snapshotTop 20, and with iconHeight 100 and textBottomOffset 10
		// the cropped strip is 70 pixels tall. drawTop adds the icon's top and the tab bar offset,
		// and subtracts dragOffset only for an expanded home folder.
		if (!animator.iconSnapshot.isRecycled() && !animator.topHalf.snapshot.isRecycled()) {
			Canvas canvas = new Canvas(animator.topHalf.snapshot);
			Bitmap iconSnapshot = LauncherUtils.createViewBitmap(icon);
			int snapshotTop = animator.folder.dimenToPixels(R.dimen.folder_icon_snapshot_top) - 10;
			Bitmap croppedIcon = LauncherUtils.cropBitmap(iconSnapshot, 0, snapshotTop, iconSnapshot.getWidth(), animator.folder.iconHeight - snapshotTop - animator.folder.textBottomOffset);
			int drawTop = snapshotTop + icon.getTop() - (animator.folder.expanded && animator.folder.folderInfo instanceof FolderInfo ? animator.folder.dragOffset : 0) + animator.folder.tabBarOffset;
			int drawLeft = icon.getLeft();
			canvas.drawBitmap(animator.iconSnapshot, drawLeft, drawTop, animator.folder.bitmapPaint);
			canvas.drawBitmap(croppedIcon, icon.getLeft(), drawTop, animator.folder.bitmapPaint);
			// Only the temporary bitmaps made here are recycled; the animator's own snapshots are
			// kept.
			croppedIcon.recycle();
			iconSnapshot.recycle();
		}

		// Drag state is cleared after isDropAllowed has compared against draggedItem, and then the
		// add tile is shown again.
		clearDragState();
		setPlaceholderVisible(true);
	}

	private void addItemAt(int x, int y, FolderEntry shortcutItemInfo) {
		// The target is resolved before the entry is added, so the position reflects the grid as
		// it was during the drag.
		int newPosition = dragHelper.resolveTarget(x, y);
		folderInfo.insertItem(shortcutItemInfo);

		dragHelper.swapPages(dragHelper.getPageCount() + 1, newPosition);
	}

	public void setDragController(DragController dragController) {

	}

	@Override
	public final void onDragEnter(int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {

		setPlaceholderVisible(false);

		if (!isDragging()) {
			dragHelper.moveToEnd();
		}
	}

	@Override
	public final void onDragOver(int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {

		// Edge scrolling applies only once the grid holds a full page, for example 12 entries for
		// 4 by 3. Within scrollTrigger of the top it posts 0, and within scrollTrigger of
		// gridHeight it posts 1.
		if (contentGrid.getCount() >= lineCount * columnCount) {
			if (y < scrollTrigger) {
				postScrollMessage(0);
			} else if (y > gridHeight - scrollTrigger) {
				postScrollMessage(1);
			}
		}

		dragHelper.dragTo(x, y);
	}

	private void postScrollMessage(int direction) {

		Message message = LauncherUtils.obtainMessage(scrollHandler, direction, null, null);

		scrollHandler.sendMessage(message);
	}

	@Override
	public final void onDragExit(DragSource target, int x, int y, DragView dragView, Object dragInfo) {

		if (dragController.isDropFinished()) {
			close();
			folderInfo.getFolderIcon().updatePreviewIcons();
		}
	}

	/**
	 * Margins change relative to their current values, so expanding adds dragOffset to all three
	 * views and collapsing subtracts it. Calls need to alternate to return the views to their
	 * starting position.
	 */
	final void setExpanded(boolean expanded) {
		this.expanded = expanded;
		int dragOffset = expanded ? this.dragOffset : -this.dragOffset;
		setLayoutOffset(animator.topHalf, dragOffset);
		setLayoutOffset(animator.bottomHalf, dragOffset);
		setLayoutOffset(this, dragOffset);
	}

	private static void setLayoutOffset(View view, int y) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		params.gravity = Gravity.TOP;
		params.setMargins(params.leftMargin, params.topMargin + y, params.rightMargin, params.bottomMargin);
	}

	final void removeItem(FolderEntry shortcutItemInfo) {

		folderInfo.deleteItem(shortcutItemInfo);

	}

	@Override
	public final boolean acceptDrop(VisibilityListener source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		return true;
	}

	/**
	 * Reads both halves from animator, so it needs the animator created by open.
	 */
	private void unregisterDragListeners() {

		launcher.getDragController().removeDragSource((DragSource) this);
		launcher.getDragController().removeDragSource((DragSource) animator.topHalf);
		launcher.getDragController().removeDragSource((DragSource) animator.bottomHalf);
	}

	/**
	 * Resets dragPosition and draggedItem together, so isDragging and getDraggedItem agree after a
	 * drag ends.
	 */
	private void clearDragState() {
		dragPosition = -1;
		draggedItem = null;
	}

	public final boolean isDragging() {
		return dragPosition != -1;
	}

	/**
	 * Rejects the entry being dragged out of this folder. Otherwise it accepts only entries of the
	 * kind the folder holds (shortcuts for home folders, apps for drawer folders) that are still
	 * flagged as dragging and already carry this folder's id as their container.
	 */
	private boolean isDropAllowed(Object dragInfo) {

		if (draggedItem == dragInfo) {
			return false;
		}

		if (folderInfo instanceof FolderInfo && dragInfo instanceof ShortcutItemInfo || folderInfo instanceof DrawerFolderInfo && dragInfo instanceof LauncherAppInfo) {
			return ((FolderEntry) dragInfo).isDragging() && ((FolderEntry) dragInfo).getContainerId() == folderInfo.getId();
		}
		return false;
	}

	/**
	 * Keeps a single add-app tile by removing any existing one before appending a new one at the
	 * end.
	 */
	private void addPlaceholder() {
		removeAddItem();
		addAppItem = new AddAppItem(this);
		adapter.add(addAppItem);
	}

	/**
	 * Scans from the end and removes only the first add tile it finds.
	 */
	private void removeAddItem() {

		FolderEntry dummy;
		for (int i = adapter.getCount() - 1; i >= 0; i--) {
			dummy = (FolderEntry) adapter.getItem(i);
			if (dummy instanceof AddAppItem) {
				adapter.remove(dummy);
				break;
			}
		}
	}

	/**
	 * Acts only when the last adapter position is on screen and the last child view carries the
	 * add tile; otherwise nothing changes.
	 */
	private void setPlaceholderVisible(boolean flag) {
		int lastVisiblePosition = contentGrid.getLastVisiblePosition();
		int count = contentGrid.getCount();
		if (lastVisiblePosition == count - 1) {
			int childCount = contentGrid.getChildCount();

			View last = contentGrid.getChildAt(childCount - 1);

			if (last != null && last.getTag() instanceof AddAppItem) {
				last.setVisibility(flag ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Reconciles the folder with a selection in which apps holds launch intents and dumm holds ids
	 * for placeholder entries. Matches are removed from both lists, so the caller's lists are
	 * consumed, and whatever remains in apps is added afterwards.
	 */
	public final void updateItems(List<Intent> apps, List<Long> dumm) {

		removeAddItem();

		List<FolderEntry> olditems = folderInfo.getItems();
		boolean found = false;
		for (Iterator<FolderEntry> iterator = olditems.iterator(); iterator.hasNext();) {
			FolderEntry old = iterator.next();
			// Placeholder entries stay only if their id appears in dumm, and other entries stay
			// only if their component appears in apps. Entries without a component are skipped, so
			// they always stay.
			if (old.isPlaceholder()) {
				found = false;
				for (Iterator<Long> iterator2 = dumm.iterator(); iterator2.hasNext();) {
					Long dummy = iterator2.next();
					if (dummy.equals(old.getId())) {
						iterator2.remove();
						found = true;
					}
				}
			} else {
				found = false;
				ComponentName cn = old.getIntent().getComponent();

				if (cn == null) {
					continue;
				}

				for (Iterator<Intent> iterator2 = apps.iterator(); iterator2.hasNext();) {
					Intent intent = iterator2.next();
					if (cn.equals(intent.getComponent())) {
						iterator2.remove();
						found = true;
					}

				}

			}

			// An unmatched entry is deleted from the model for a home folder, or returned to the
			// drawer grid with container -100 for a drawer folder, before it leaves the list.
			if (!found) {
				if (folderInfo instanceof FolderInfo && old instanceof ShortcutItemInfo) {
					LauncherModel.deleteItemById(launcher, (ShortcutItemInfo) old);
				} else if (folderInfo instanceof DrawerFolderInfo && old instanceof LauncherAppInfo) {
					LauncherModel.setItemContainer(launcher, (LauncherAppInfo) old, -100L);
					launcher.getDrawerView().getAppGrid().addAppItem((LauncherAppInfo) old, 2);
				}
				iterator.remove();
			}

		}

		// Each remaining intent is inserted through insertAtFront and stored under this folder's
		// id. Drawer apps are first taken out of the drawer grid.
		for (Intent intent : apps) {
			LauncherModel model = ((LauncherApplication) launcher.getApplication()).getLauncherModel();
			if (folderInfo instanceof FolderInfo) {
				ShortcutItemInfo shortcutItemInfo = ((LauncherApplication) launcher.getApplication()).getLauncherModel().createAppInfo(launcher.getPackageManager(), intent, launcher);
				shortcutItemInfo.setLauncherComponent(intent.getComponent(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				((FolderInfo) folderInfo).insertAtFront(shortcutItemInfo);
				LauncherModel.moveItemToContainer(launcher, shortcutItemInfo, folderInfo.getId());

			} else if (folderInfo instanceof DrawerFolderInfo) {
				LauncherAppInfo appInfo = model.findAppInfo(intent);
				launcher.getDrawerView().getAppGrid().removeApp(appInfo);
				((DrawerFolderInfo) folderInfo).insertAtFront(appInfo);
				LauncherModel.setItemContainer(launcher, appInfo, folderInfo.getId());
			}
		}

		// Only home folders get the add tile back; a drawer folder is left without one after this
		// call.
		if (folderInfo instanceof FolderInfo) {
			addPlaceholder();
		}

		// The grid, the icon preview and then the sizes are refreshed, since the panel height
		// depends on the new item count.
		adapter.notifyDataSetChanged();
		folderInfo.getFolderIcon().updatePreviewIcons();
		updateLayoutSize();

	}

}
