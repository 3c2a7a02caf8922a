package net.renrira.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import net.renrira.launcher.theme.LocalThemes;
import net.renrira.launcher.widget.WidgetView;
import net.renrira.launcher.wizard.GettingStart;

import unnamed.AddFolderToWorkspaceTask;
import unnamed.AddItemMenuHandler;
import unnamed.AddItemsDialog;
import unnamed.AddItemsToWorkspaceTask;
import unnamed.CellInfo;
import unnamed.CellInfo3;
import unnamed.ComponentCountdownTask;
import unnamed.DialogCancelListener;
import unnamed.DownloadErrorHandler;
import unnamed.DragController;
import unnamed.DrawerFolderInfo;
import unnamed.ItemPositionComparator;
import unnamed.FavoritesContract;
import unnamed.FolderHost;
import unnamed.FolderInfo;
import unnamed.FolderView;
import unnamed.IconCache;
import unnamed.ItemInfo2;
import unnamed.LauncherAppInfo;
import unnamed.LauncherAppWidgetHost;
import unnamed.LauncherAppWidgetItem;
import unnamed.LauncherCallbacks;
import unnamed.LauncherChangeObserver;
import unnamed.LauncherDelayedRefreshThread;
import unnamed.LauncherMenuHandler;
import unnamed.LauncherSettingsObserver;
import unnamed.LauncherSettingsObserver2;
import unnamed.LauncherUtils;
import unnamed.LauncherWorkerThread;
import unnamed.LoadInBackgroundTask;
import unnamed.MenuPopup;
import unnamed.MenuTables;
import unnamed.ShortcutItemInfo;
import unnamed.SystemEventReceiver;
import unnamed.UpgradeInfo;
import unnamed.UpgradeManager;
import unnamed.WidgetItem;
import unnamed.WidgetViewFactory;
import unnamed.WorkspaceSortDialogListener;

/**
 * The home screen: the workspace with its screens, indicator and dockbar, the drawer, the screen
 * manager, the menus and the add-items dialog. The model binds the saved items through the
 * LauncherCallbacks methods.
 */
public class Launcher extends Activity implements LauncherCallbacks, View.OnClickListener,
		View.OnLongClickListener {
	private static final String TAG = "Launcher";
	private static final int DIALOG_ADD_ITEMS = 1;
	private static final String PREFS_GETTING_START = "getting_start_shown";
	private static final String PREFS_LAST_UPDATE = "last_update_check_time";
	private static final long UPDATE_INTERVAL = 24L * 60 * 60 * 1000;
	/** A newly installed app keeps its mark for this many countdown ticks of a minute. */
	private static final int NEW_INSTALL_TICKS = 60;

	private static int sScreen;
	private static CellInfo sLocaleConfiguration;
	/** Drawer folders by id. */
	private static final HashMap sFolders = new HashMap();
	/** Home-screen folders by id. */
	private static final HashMap sHomeFolders = new HashMap();

	private LauncherModel model;
	private IconCache iconCache;
	private LayoutInflater inflater;
	private AppWidgetManager appWidgetManager;
	private LauncherAppWidgetHost appWidgetHost;
	private DragController dragController;
	private DragLayer dragLayer;
	private Workspace workspace;
	private ScreenIndicator screenIndicator;
	private WorkspaceDockbar dockbar;
	private View bottomArea;
	private DeleteZone deleteZone;
	View moveToLeftBar;
	View moveToRightBar;
	private MoveToHomeBar moveToHomeBar;
	private DrawerTabHost drawer;
	private ScreenIndicator drawerIndicator;
	private View drawerDockbar;
	private View drawerDockbarBg;
	private View drawerTopBar;
	private View drawerBottomBar;
	private ScreenManager screenManager;
	private MenuPopup mainMenu;
	private MenuPopup drawerMenu;
	private MenuPopup drawerAltMenu;
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;

	private final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);
	private CellInfo3 addItemCellInfo;
	private boolean waitingForResult;
	private boolean dialogShowing;
	private boolean paused = true;
	private boolean started;
	private boolean workspaceLoading = true;
	private boolean checkingUpdate;
	private AlertDialog alertDialog;
	private UpgradeInfo pendingUpgrade;
	private Timer timer;
	private final HashMap timerMap = new HashMap();
	private final ArrayList widgetViews = new ArrayList();
	private Bundle savedState;

	private SystemEventReceiver systemEventReceiver;
	private LauncherChangeObserver widgetObserver;
	private LauncherSettingsObserver settingsObserver;
	private LauncherSettingsObserver2 settingsObserver2;

	// ---------------------------------------------------------------- lifecycle

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LauncherApplication app = (LauncherApplication) getApplication();
		model = app.attachLauncher(this);
		iconCache = app.getIconCache();
		inflater = getLayoutInflater();
		appWidgetManager = AppWidgetManager.getInstance(this);
		appWidgetHost = new LauncherAppWidgetHost(this, 1024);
		appWidgetHost.startListening();
		dragController = new DragController(this);

		setContentView(R.layout.launcher);
		setupViews();

		systemEventReceiver = new SystemEventReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(systemEventReceiver, filter);
		widgetObserver = new LauncherChangeObserver(this);
		getContentResolver().registerContentObserver(FavoritesContract.getContentUri(true), true,
				widgetObserver);
		settingsObserver = new LauncherSettingsObserver(this, handler);
		getContentResolver().registerContentObserver(FavoritesContract.getContentUri(true), true,
				settingsObserver);
		// The dockbar's badges count missed calls and unread messages.
		settingsObserver2 = new LauncherSettingsObserver2(this, handler);
		getContentResolver().registerContentObserver(
				android.provider.CallLog.Calls.CONTENT_URI, true, settingsObserver2);
		getContentResolver().registerContentObserver(Uri.parse("content://sms"), true,
				settingsObserver2);

		savedState = savedInstanceState;
		if (savedInstanceState != null) {
			sScreen = savedInstanceState.getInt("launcher.current_screen", sScreen);
			workspace.setCurrentScreen(sScreen);
		}
		model.startLoader(this, true);
		new LoadInBackgroundTask(this).execute();
		readIntentExtras(getIntent());

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (savedInstanceState == null && !sp.getBoolean(PREFS_GETTING_START, false)) {
			sp.edit().putBoolean(PREFS_GETTING_START, true).commit();
			startActivity(new Intent(this, GettingStart.class));
		}
	}

	private void setupViews() {
		dragLayer = (DragLayer) findViewById(R.id.drag_layer);
		dragLayer.setDragController(dragController);

		workspace = (Workspace) findViewById(R.id.workspace);
		workspace.setHapticFeedbackEnabled(false);
		workspace.setLauncher(this);
		workspace.setOnClickListener(this);
		workspace.setOnLongClickListener(this);
		workspace.setDragController(dragController);
		dragController.listeners.add(workspace);
		dragController.addDragSource(workspace);

		screenIndicator = (ScreenIndicator) findViewById(R.id.screen_indicator);
		screenIndicator.configure(0, workspace.getChildCount(), workspace.getCurrentScreen(),
				this::onIndicatorSelected);
		workspace.setScreenIndicator(screenIndicator);
		bottomArea = findViewById(R.id.bottom_area);
		dockbar = (WorkspaceDockbar) findViewById(R.id.dockbar);

		deleteZone = (DeleteZone) findViewById(R.id.delete_zone);
		deleteZone.setLauncher(this);
		deleteZone.setDragController(dragController);

		moveToLeftBar = findViewById(R.id.move_to_left_bar);
		moveToRightBar = findViewById(R.id.move_to_right_bar);
		moveToHomeBar = (MoveToHomeBar) findViewById(R.id.move_to_home_bar);
		moveToHomeBar.setLauncher(this);
		dragController.addDragSource(moveToHomeBar);

		drawer = (DrawerTabHost) findViewById(R.id.drawer);
		drawer.setLauncher(this);
		drawer.getAppGrid().setDragController(dragController);
		dragController.addDragSource(drawer.getAppGrid());
		drawerIndicator = (ScreenIndicator) findViewById(R.id.drawer_indicator);
		attachDrawerIndicator();
		drawerDockbar = findViewById(R.id.drawer_dockbar);
		drawerDockbarBg = findViewById(R.id.drawer_dockbar_bg);
		drawerTopBar = findViewById(R.id.tabs_container);
		drawerBottomBar = findViewById(R.id.drawer_bottom_bar);
		findViewById(R.id.drawer_close).setOnClickListener(this);
		findViewById(R.id.drawer_open).setOnClickListener(this);

		screenManager = (ScreenManager) findViewById(R.id.screen_manager);
		screenManager.setLauncher(this);
		screenManager.setDragController(dragController);
		dragController.addDragSource(screenManager);

		fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

		mainMenu = new MenuPopup(this, dragLayer, 0);
		mainMenu.setItems(MenuTables.mainLabels, MenuTables.mainIcons, MenuTables.mainCommands,
				R.layout.menu_item);
		mainMenu.setItemListener(new LauncherMenuHandler(this));
		AddItemMenuHandler drawerHandler = new AddItemMenuHandler(this);
		drawerMenu = new MenuPopup(this, dragLayer, 0);
		drawerMenu.setItems(MenuTables.secondaryLabels, MenuTables.secondaryIcons,
				MenuTables.secondaryCommands, R.layout.menu_item);
		drawerMenu.setItemListener(drawerHandler);
		drawerAltMenu = new MenuPopup(this, dragLayer, 0);
		drawerAltMenu.setItems(MenuTables.compactLabels, MenuTables.compactIcons,
				MenuTables.compactCommands, R.layout.menu_item);
		drawerAltMenu.setItemListener(drawerHandler);
	}

	private void onIndicatorSelected(int screen) {
		workspace.snapToScreen(screen);
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
		for (int i = 0; i < widgetViews.size(); i++) {
			((WidgetView) widgetViews.get(i)).onActivate();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		refreshTimers(this);
		workspace.updateWallpaperToEnd();
		drawer.getAppGrid().updateWallpaperToEnd();
		for (int i = 0; i < widgetViews.size(); i++) {
			((WidgetView) widgetViews.get(i)).onResume();
		}
		long last = PreferenceManager.getDefaultSharedPreferences(this).getLong(PREFS_LAST_UPDATE, 0L);
		if (!checkingUpdate && System.currentTimeMillis() - last > UPDATE_INTERVAL) {
			checkingUpdate = true;
			new LauncherDelayedRefreshThread(this).start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseLauncher(this);
		drawer.onPause();
		for (int i = 0; i < widgetViews.size(); i++) {
			((WidgetView) widgetViews.get(i)).onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		started = false;
		for (int i = 0; i < widgetViews.size(); i++) {
			((WidgetView) widgetViews.get(i)).onDeactivate();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		model.stopLoader(this);
		try {
			appWidgetHost.stopListening();
		} catch (NullPointerException e) {
			Log.w(TAG, "problem while stopping AppWidgetHost during Launcher destruction", e);
		}
		unregisterReceiver(systemEventReceiver);
		getContentResolver().unregisterContentObserver(widgetObserver);
		getContentResolver().unregisterContentObserver(settingsObserver);
		getContentResolver().unregisterContentObserver(settingsObserver2);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		for (int i = 0; i < widgetViews.size(); i++) {
			((WidgetView) widgetViews.get(i)).onDestroy();
		}
		widgetViews.clear();
		drawer.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("launcher.current_screen", workspace.getCurrentScreen());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The home key: back to the default screen with everything closed.
		if (Intent.ACTION_MAIN.equals(intent.getAction())) {
			closeDialogs();
			closeFolders(true);
			hideScreenManagerIfShown();
			if (isDrawerOpen()) {
				showWorkspace(true);
			} else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
					!= Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
				workspace.goToDefaultScreen(true);
			}
		}
		readIntentExtras(intent);
	}

	/**
	 * The music notification (flag 5) opens the drawer on its tab and album, also on a first start;
	 * the restart flag (a theme or icon background applied) reloads the items with icons drawn anew.
	 */
	private void readIntentExtras(Intent intent) {
		if (intent.hasExtra("restart_flag")) {
			iconCache.flush();
			model.startLoader(this, true);
		}
		if (intent.getIntExtra("flag", 0) == 5) {
			showDrawer(intent.getExtras());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		loadLocaleFromLauncher(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (isDrawerOpen()) {
				drawer.onShow();
			} else if (!isScreenManagerShown()) {
				if (mainMenu.isShowing()) {
					mainMenu.dismiss();
				} else {
					closeFolders(true);
					mainMenu.show(true);
				}
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isScreenManagerShown()) {
				hideScreenManagerIfShown();
			} else if (drawer.onKey(drawer, keyCode, event)) {
				// the drawer closed itself or its edit mode
			} else if (workspace.getUserFolder() != null) {
				closeFolders(true);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ---------------------------------------------------------------- dialogs

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_ADD_ITEMS) {
			return new AddItemsDialog(this).createDialog(this);
		}
		return super.onCreateDialog(id);
	}

	private void showAddDialog(CellInfo3 cellInfo) {
		addItemCellInfo = cellInfo;
		waitingForResult = true;
		dialogShowing = true;
		showDialog(DIALOG_ADD_ITEMS);
	}

	public final void closeDialogs() {
		closeAddItemsDialog();
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		if (mainMenu.isShowing()) {
			mainMenu.dismiss();
		}
		drawer.onHide();
		for (int i = 0; i < widgetViews.size(); i++) {
			((WidgetView) widgetViews.get(i)).closeDialogs();
		}
	}

	private void closeAddItemsDialog() {
		try {
			dismissDialog(DIALOG_ADD_ITEMS);
		} catch (Exception e) {
			// never shown
		}
		dialogShowing = false;
	}

	// ---------------------------------------------------------------- clicks

	public void onClick(View v) {
		Object tag = v.getTag();
		int id = v.getId();
		if (id == R.id.drawer_open) {
			showDrawer(null);
		} else if (id == R.id.drawer_close) {
			showWorkspace(true);
		} else if (tag instanceof ShortcutItemInfo) {
			ShortcutItemInfo info = (ShortcutItemInfo) tag;
			launchIntent(info.intent, info);
		} else if (tag instanceof FolderInfo) {
			openFolder((FolderInfo) tag);
		}
	}

	public boolean onLongClick(View v) {
		if (isWorkspaceLocked() || !isOnWorkspace()) {
			return false;
		}
		if (!(v instanceof CellLayout)) {
			v = (View) v.getParent();
		}
		if (!(v instanceof CellLayout)) {
			return false;
		}
		CellInfo3 cellInfo = (CellInfo3) v.getTag();
		if (cellInfo == null || !workspace.isAllowLongPress()) {
			return false;
		}
		cellInfo.distance = workspace.indexOfChild(v);
		if (cellInfo.cell == null) {
			// An empty cell: the add dialog places the new item there.
			workspace.setAllowLongPress(false);
			showAddDialog(cellInfo);
		} else if (!(cellInfo.cell instanceof UserFolder)) {
			workspace.startDragItem(cellInfo);
		}
		return true;
	}

	/**
	 * Starts the item's intent in a new task and counts the launch.
	 */
	public final void launchIntent(Intent intent, Object tag) {
		if (intent == null) {
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
			model.recordAppLaunch(this, intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			Log.e(TAG, "Unable to launch. tag=" + tag + " intent=" + intent, e);
		} catch (SecurityException e) {
			Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			Log.e(TAG, "Launcher does not have the permission to launch " + intent, e);
		}
	}

	public final void startForResult(Intent intent, int requestCode) {
		waitingForResult = true;
		startActivityForResult(intent, requestCode);
	}

	public final void startPickShortcut(int requestCode) {
		Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
		pickIntent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
		startForResult(pickIntent, requestCode);
	}

	public final void showDownloadDialog() {
		Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
	}

	// ---------------------------------------------------------------- results

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		waitingForResult = false;
		if (requestCode == WidgetView.REQUEST_CODE) {
			long widgetId = data == null ? -1 : data.getLongExtra(WidgetView.EXTRA_WIDGET_ID, -1);
			for (int i = 0; i < widgetViews.size(); i++) {
				WidgetView view = (WidgetView) widgetViews.get(i);
				if (view.widgetId == widgetId) {
					view.onActivityResult(requestCode, resultCode, data);
				}
			}
			return;
		}
		if (requestCode == 20) {
			drawer.onResultReceived(requestCode, data);
			return;
		}
		if (requestCode == 22) {
			// back from uninstalling a drawer app, whatever its result
			drawer.getFolderView().refresh();
			return;
		}
		if (resultCode != RESULT_OK || data == null) {
			if (requestCode == 9 && data != null) {
				int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
				if (appWidgetId != -1) {
					appWidgetHost.deleteAppWidgetId(appWidgetId);
				}
			}
			return;
		}
		switch (requestCode) {
		case 3:
			addHomeFolder(data);
			break;
		case 7:
			if (data.hasExtra(Intent.EXTRA_SHORTCUT_INTENT)) {
				addShortcut(data);
			} else {
				// The picked activity makes the shortcut.
				startForResult(data, 7);
			}
			break;
		case 9:
			addAppWidget(data);
			break;
		case 12: {
			// The folder was dismissed before its app list opened: the result names it by id.
			int type = data.getIntExtra("intent_target_type", 0);
			Object target = (type == 0 ? sHomeFolders : sFolders).get(Long.valueOf(data.getLongExtra("intent_target", -1)));
			if (type == 2) {
				addApps(data);
			} else if (target != null) {
				UserFolder folder = UserFolder.create(this, (FolderHost) target);
				folder.updateItems(data.getParcelableArrayListExtra("intent_list"),
						(ArrayList) data.getSerializableExtra("intent_shortcut_id_list"));
				UserFolder.removeAddAppItem(folder);
			}
			break;
		}
		case 14:
			addDrawerFolder(data);
			break;
		default:
			dockbar.onActivityResult(requestCode, data);
			break;
		}
	}

	/**
	 * The cell for a new item: the long-pressed empty cell when the item fits there, else the
	 * first vacant place on the current screen. Returns screen, cellX and cellY, or null.
	 */
	private int[] takeAddCell(int spanX, int spanY) {
		CellInfo3 cellInfo = addItemCellInfo;
		addItemCellInfo = null;
		int[] xy = new int[2];
		if (cellInfo != null && cellInfo.cell == null
				&& cellInfo.findCellForSpan(xy, spanX, spanY, false)) {
			return new int[] { cellInfo.distance, xy[0], xy[1] };
		}
		CellInfo3 vacant = workspace.findDropCell(null);
		if (vacant != null && vacant.findCell(xy, spanX, spanY)) {
			return new int[] { workspace.getCurrentScreen(), xy[0], xy[1] };
		}
		return null;
	}

	private void addShortcut(Intent data) {
		int[] cell = takeAddCell(1, 1);
		if (cell == null) {
			Toast.makeText(this, R.string.room_full_alert, Toast.LENGTH_SHORT).show();
			return;
		}
		CellInfo3 cellInfo = new CellInfo3();
		cellInfo.distance = cell[0];
		cellInfo.cellX = cell[1];
		cellInfo.cellY = cell[2];
		ShortcutItemInfo info = model.addShortcutFromIntent(this, data, cellInfo, false, false, true);
		if (!workspaceLoading) {
			View view = createShortcutView(R.layout.application,
					(ViewGroup) workspace.getChildAt(info.screen), info);
			workspace.addViewToScreen(view, info.screen, info.cellX, info.cellY, 1, 1, false);
		}
	}

	private void addApps(Intent data) {
		ArrayList intents = data.getParcelableArrayListExtra("intent_list");
		if (intents == null) {
			return;
		}
		for (int i = 0; i < intents.size(); i++) {
			LauncherAppInfo app = model.findAppInfo((Intent) intents.get(i));
			if (app == null) {
				continue;
			}
			int[] cell = takeAddCell(1, 1);
			if (cell == null) {
				Toast.makeText(this, R.string.room_full_alert, Toast.LENGTH_SHORT).show();
				return;
			}
			ShortcutItemInfo info = app.toRecord();
			LauncherModel.addItemToWorkspace(this, info, -100L, cell[0], cell[1], cell[2], false);
			View view = createShortcutView(R.layout.application,
					(ViewGroup) workspace.getChildAt(info.screen), info);
			workspace.addViewToScreen(view, info.screen, info.cellX, info.cellY, 1, 1, false);
		}
	}

	private void addHomeFolder(Intent data) {
		ArrayList intents = data.getParcelableArrayListExtra("intent_list");
		String name = data.getStringExtra("user_folder_name");
		int[] cell = takeAddCell(1, 1);
		if (cell == null) {
			Toast.makeText(this, R.string.room_full_alert, Toast.LENGTH_SHORT).show();
			return;
		}
		List items = new ArrayList();
		for (int i = 0; intents != null && i < intents.size(); i++) {
			LauncherAppInfo app = model.findAppInfo((Intent) intents.get(i));
			if (app != null) {
				items.add(app.toRecord());
			}
		}
		addUserFolder(name, items, cell[0], cell[1], cell[2]);
	}

	private void addDrawerFolder(Intent data) {
		ArrayList intents = data.getParcelableArrayListExtra("intent_list");
		DrawerFolderInfo folder = new DrawerFolderInfo();
		folder.title = data.getStringExtra("user_folder_name");
		List items = new ArrayList();
		for (int i = 0; intents != null && i < intents.size(); i++) {
			LauncherAppInfo app = model.findAppInfo((Intent) intents.get(i));
			if (app != null) {
				folder.addEntry(app);
				items.add(app);
			}
		}
		new AddFolderToWorkspaceTask(this, folder, items).run();
		drawer.getAppGrid().removeApps(items);
		drawer.getAppGrid().addFolder(folder);
	}

	public final void addUserFolderAtPosition(String title, List items, int cellX, int cellY) {
		addUserFolder(title, items, workspace.getCurrentScreen(), cellX, cellY);
	}

	public final void addUserFolder(String title, List items, int screen, int cellX, int cellY) {
		FolderInfo folder = new FolderInfo();
		folder.title = title;
		for (int i = 0; i < items.size(); i++) {
			ShortcutItemInfo item = (ShortcutItemInfo) items.get(i);
			item.cellX = i;
			folder.addEntry(item);
		}
		new AddItemsToWorkspaceTask(this, folder, screen, cellX, cellY, items).run();
		View view = UserFolderIcon.create(this, (ViewGroup) workspace.getChildAt(screen), folder);
		workspace.addViewToScreen(view, screen, cellX, cellY, 1, 1, false);
	}

	private void addAppWidget(Intent data) {
		int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		AppWidgetProviderInfo providerInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
		if (providerInfo == null) {
			appWidgetHost.deleteAppWidgetId(appWidgetId);
			addItemCellInfo = null;
			return;
		}
		// The widget's minimum size in cells, as many as its minimum size needs.
		CellLayout layout = (CellLayout) workspace.getChildAt(workspace.getCurrentScreen());
		int cellW = Math.max(1, layout.cellWidth + layout.widthGap);
		int cellH = Math.max(1, layout.cellHeight + layout.heightGap);
		int[] spans = {
				Math.max(1, Math.min(layout.getColumnCount(), (providerInfo.minWidth + cellW - 1) / cellW)),
				Math.max(1, Math.min(layout.getRowCount(), (providerInfo.minHeight + cellH - 1) / cellH)) };
		int[] cell = takeAddCell(spans[0], spans[1]);
		if (cell == null) {
			appWidgetHost.deleteAppWidgetId(appWidgetId);
			Toast.makeText(this, R.string.room_full_alert, Toast.LENGTH_SHORT).show();
			return;
		}
		LauncherAppWidgetItem item = new LauncherAppWidgetItem(appWidgetId);
		item.spanX = spans[0];
		item.spanY = spans[1];
		LauncherModel.addItemToWorkspace(this, item, -100L, cell[0], cell[1], cell[2], false);
		bindListener(item);
	}

	/**
	 * A built-in widget view of the type in the intent's "widget_view_type" extra, placed at the
	 * pending cell.
	 */
	private void addWidgetView(Intent intent, CellInfo3 cellInfo) {
		int type = intent.getIntExtra("widget_view_type", -1);
		WidgetView view = WidgetViewFactory.create(this, type);
		addItemCellInfo = cellInfo;
		int[] cell = view == null ? null : takeAddCell(view.getSpanX(), view.getSpanY());
		if (cell == null) {
			if (view != null) {
				Toast.makeText(this, R.string.room_full_alert, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		WidgetItem item = new WidgetItem(type);
		item.spanX = view.getSpanX();
		item.spanY = view.getSpanY();
		LauncherModel.addItemToWorkspace(this, item, -100L, cell[0], cell[1], cell[2], false);
		placeWidgetView(view, item);
	}

	// ---------------------------------------------------------------- views of items

	public final View createShortcutView(int layoutResId, ViewGroup parent, ShortcutItemInfo info) {
		Shortcut shortcut = (Shortcut) inflater.inflate(layoutResId, parent, false);
		shortcut.favoriteView.setCompoundDrawablesWithIntrinsicBounds(null,
				info.loadIcon(iconCache), null, null);
		shortcut.favoriteView.setText(info.title);
		shortcut.setTag(info);
		shortcut.setOnClickListener(this);
		return shortcut;
	}

	private void placeWidgetView(WidgetView view, WidgetItem item) {
		view.setup(item);
		workspace.addViewToScreen(view, item.screen, item.cellX, item.cellY, item.spanX,
				item.spanY, false);
		widgetViews.add(view);
		view.onStart();
		if (started) {
			view.onActivate();
		}
	}

	public final void removeWidget(WidgetItem item) {
		WidgetView view = item.widgetView;
		if (view != null) {
			widgetViews.remove(view);
			view.onStop(false);
			view.onDestroy();
		}
	}

	public final void onWidgetRemoved(LauncherAppWidgetItem item) {
		item.hostView = null;
	}

	public final void removeHomeFolder(FolderInfo folder) {
		sHomeFolders.remove(Long.valueOf(folder.id));
	}

	public final LauncherAppWidgetHost getWidgetHostField() {
		return appWidgetHost;
	}

	// ---------------------------------------------------------------- folders

	public final void openFolder(FolderHost info) {
		if (info.isOpen()) {
			return;
		}
		closeFolders(false);
		UserFolder.create(this, info).open();
	}

	public final void closeFolders(boolean animate) {
		UserFolder folder = workspace.getUserFolder();
		if (folder != null) {
			if (animate) {
				folder.close();
			} else {
				folder.dismiss();
			}
		}
	}

	public final void renameFolder(FolderHost info, String title) {
		info.setTitle(title);
		if (info instanceof FolderInfo) {
			LauncherModel.updateItemValues(this, (FolderInfo) info);
		} else {
			LauncherModel.updateItem(this, (DrawerFolderInfo) info, false, false);
		}
		if (info.getFolderIcon() != null) {
			info.getFolderIcon().setText(title);
		}
	}

	public final void deleteFolder(DrawerFolderInfo folder) {
		sFolders.remove(Long.valueOf(folder.id));
		model.mFolders.remove(Long.valueOf(folder.id));
		LauncherModel.deleteItem(this, folder, false, false);
	}

	/** A drawer folder deleted from the delete zone: its apps go back to the drawer. */
	public final void removeFolder(DrawerFolderInfo folder) {
		for (int i = 0; i < folder.contents.size(); i++) {
			LauncherModel.setItemContainer(this, (LauncherAppInfo) folder.contents.get(i), -100L);
		}
		deleteFolder(folder);
		drawer.getFolderView().refresh();
	}

	/** The delete zone covers the status bar while it shows. */
	public final void setDeleteZoneShown(boolean shown) {
		applyWindowMode(this, shown);
	}

	// ---------------------------------------------------------------- workspace, drawer, screens

	public final void showWorkspace(boolean animated) {
		if (drawer.isOpen()) {
			drawer.onAnimate(0f, animated, null);
		}
		drawer.setVisibility(View.GONE);
		workspace.setVisibility(View.VISIBLE);
		bottomArea.setVisibility(View.VISIBLE);
		workspace.requestFocus();
	}

	private void showDrawer(Bundle state) {
		closeFolders(false);
		drawer.setVisibility(View.VISIBLE);
		drawer.onAnimate(1f, true, state);
		drawer.requestFocus();
	}

	public final void showScreenManager() {
		closeFolders(false);
		screenManager.loadScreens();
		screenManager.show(1);
	}

	public final void hideScreenManagerIfShown() {
		if (isScreenManagerShown()) {
			screenManager.hide();
		}
	}

	public final boolean isScreenManagerShown() {
		return screenManager.getVisibility() == View.VISIBLE;
	}

	public final void moveToHome() {
		showWorkspace(false);
	}

	public final boolean isAllAppsVisible() {
		return isDrawerOpen();
	}

	public final boolean isDrawerOpen() {
		return drawer.getVisibility() == View.VISIBLE && drawer.isOpen();
	}

	public final boolean isOnWorkspace() {
		return !isDrawerOpen() && !isScreenManagerShown();
	}

	public final boolean isWorkspaceLocked() {
		return workspaceLoading || waitingForResult;
	}

	public final boolean isDialogShowing() {
		return dialogShowing;
	}

	/**
	 * True while the window shows the system wallpaper behind it (see setWallpaperVisible);
	 * otherwise the workspace and the drawer draw the wallpaper picture themselves.
	 */
	public final boolean hasNoWallpaper() {
		return (getWindow().getAttributes().flags
				& android.view.WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0;
	}

	private android.graphics.Bitmap wallpaperBitmap;

	/** The wallpaper picture that the workspace and the drawer draw behind their pages. */
	final android.graphics.Bitmap getWallpaperBitmap() {
		if (wallpaperBitmap == null) {
			wallpaperBitmap = LauncherUtils.getWallpaperBitmap(this);
		}
		return wallpaperBitmap;
	}

	public final void setWallpaperBitmap(android.graphics.Bitmap bitmap) {
		wallpaperBitmap = bitmap;
	}


	/** Looked up by name once: the workspace and drawer ask on every frame. */
	private int statusBarHeightId = -1;

	public final int getStatusBarHeight() {
		if (statusBarHeightId == -1) {
			statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		}
		return statusBarHeightId > 0 ? getResources().getDimensionPixelSize(statusBarHeightId) : 0;
	}

	public final boolean isNewlyInstalled(ComponentName component) {
		return timerMap.containsKey(component);
	}

	public final void clearNewInstallMark(ComponentName component) {
		timerMap.remove(component);
	}

	public final Workspace getWorkspace() {
		return workspace;
	}

	public final DragController getDragController() {
		return dragController;
	}

	public final DragLayer getDragLayer() {
		return dragLayer;
	}

	public final DrawerTabHost getDrawerView() {
		return drawer;
	}

	public final DrawerTabHost getAppsPanel() {
		return drawer;
	}

	public final DrawerTabHost getAppsDrawer() {
		return drawer;
	}

	public final LauncherModel getModelField() {
		return model;
	}

	public final ScreenIndicator getScreenIndicator() {
		return drawerIndicator;
	}

	public final ScreenIndicator getDrawerIndicator() {
		return drawerIndicator;
	}

	/** Gives the drawer's page dots to the app grid (the pictures tab borrows them for its album pages). */
	public final void attachDrawerIndicator() {
		drawerIndicator.configure(2, drawer.getAppGrid().getChildCount(), drawer.getAppGrid().getCurrentScreen(),
				drawer.getAppGrid()::snapToScreen);
		drawer.getAppGrid().setScreenIndicator(drawerIndicator);
	}

	public final ScreenIndicator getIndicatorBar() {
		return drawerIndicator;
	}

	public final View getTabBar() {
		return drawerTopBar;
	}

	public final View getDrawerDockbar() {
		return drawerDockbar;
	}

	public final View getDrawerDockbarBg() {
		return drawerDockbarBg;
	}

	public final View getDrawerTopBar() {
		return drawerTopBar;
	}

	public final View getDrawerBottomBar() {
		return drawerBottomBar;
	}

	public final View getTopBar() {
		return drawerTopBar;
	}

	public final View getBottomBar() {
		return drawerBottomBar;
	}

	public final View getTopPanel() {
		return drawerTopBar;
	}

	public final View getBottomPanel() {
		return drawerBottomBar;
	}

	public final View getBottomArea() {
		return bottomArea;
	}

	public final Animation getFadeInAnimation() {
		return fadeInAnimation;
	}

	public final Animation getFadeOutAnimation() {
		return fadeOutAnimation;
	}

	public final MenuPopup getDrawerMenu() {
		return drawerMenu;
	}

	public final MenuPopup getDrawerAltMenu() {
		return drawerAltMenu;
	}

	// ---------------------------------------------------------------- messages

	private boolean handleMessage(Message msg) {
		if (msg.what == 1 && pendingUpgrade != null && !paused) {
			UpgradeInfo info = pendingUpgrade;
			Dialog dialog = UpgradeManager.createUpgradeDialog(this, true, info, null, null,
					new DownloadErrorHandler(this, info, this), null);
			if (dialog != null) {
				dialog.show();
			}
			return true;
		}
		return false;
	}

	// ---------------------------------------------------------------- LauncherCallbacks

	/** Start of a bind: the screens are emptied. */
	public void clear() {
		workspaceLoading = true;
		closeFolders(false);
		for (int i = 0; i < widgetViews.size(); i++) {
			((WidgetView) widgetViews.get(i)).onDestroy();
		}
		widgetViews.clear();
		sHomeFolders.clear();
		for (int i = 0; i < workspace.getChildCount(); i++) {
			((ViewGroup) workspace.getChildAt(i)).removeAllViews();
			((CellLayout) workspace.getChildAt(i)).applyLayout(); // the home layout may have changed
		}
	}

	/** Binds the home-screen shortcuts and folders from start to end. */
	public void setItemsRange(ArrayList items, int start, int end) {
		for (int i = start; i < end; i++) {
			ItemInfo2 item = (ItemInfo2) items.get(i);
			if (item.container != -100L) {
				continue;
			}
			View view;
			if (item instanceof FolderInfo) {
				view = UserFolderIcon.create(this, (ViewGroup) workspace.getChildAt(item.screen),
						(FolderInfo) item);
			} else {
				view = createShortcutView(R.layout.application,
						(ViewGroup) workspace.getChildAt(item.screen), (ShortcutItemInfo) item);
			}
			workspace.addViewToScreen(view, item.screen, item.cellX, item.cellY, 1, 1, false);
		}
	}

	/** The home folders with their contents. */
	public void setParams(HashMap folders) {
		sHomeFolders.putAll(folders);
		for (Iterator it = folders.values().iterator(); it.hasNext();) {
			FolderInfo folder = (FolderInfo) it.next();
			if (folder.getFolderIcon() != null) {
				folder.getFolderIcon().updatePreviewIcons();
			}
		}
	}

	public void bindListener(LauncherAppWidgetItem item) {
		AppWidgetProviderInfo providerInfo = appWidgetManager.getAppWidgetInfo(item.appWidgetId);
		AppWidgetHostView hostView = appWidgetHost.createView(this, item.appWidgetId, providerInfo);
		hostView.setAppWidget(item.appWidgetId, providerInfo);
		hostView.setTag(item);
		item.hostView = hostView;
		workspace.addViewToScreen(hostView, item.screen, item.cellX, item.cellY, item.spanX,
				item.spanY, false);
	}

	public void bindCallback(WidgetItem item) {
		WidgetView view = WidgetViewFactory.create(this, item.widgetId);
		if (view != null) {
			placeWidgetView(view, item);
		}
	}

	/** End of a bind. */
	public void refresh() {
		workspaceLoading = false;
		if (savedState != null) {
			workspace.setCurrentScreen(savedState.getInt("launcher.current_screen", sScreen));
			savedState = null;
		}
		screenIndicator.configure(0, workspace.getChildCount(), workspace.getCurrentScreen(),
				this::onIndicatorSelected);
		workspace.setAllowLongPress(true);
	}

	/** All drawer apps; the view is emptied first, folders included, which are bound next. */
	public void setItems(ArrayList apps) {
		drawer.getFolderView().onPrepare();
		drawer.getFolderView().setApps(apps);
	}

	/** The drawer folders: the grid shows them before the apps, in their stored order. */
	public void addItemWithParams(FolderView view, HashMap folders) {
		sFolders.clear();
		sFolders.putAll(folders);
		ArrayList placed = new ArrayList(folders.values());
		Collections.sort(placed, new ItemPositionComparator());
		drawer.getAppGrid().showApps(placed);
		(view != null ? view : drawer.getFolderView()).refresh();
	}

	/** Newly installed apps get their mark for a while. */
	public void setList(List apps) {
		for (int i = 0; i < apps.size(); i++) {
			timerMap.put(((LauncherAppInfo) apps.get(i)).componentName,
					Integer.valueOf(NEW_INSTALL_TICKS));
		}
		refreshTimers(this);
	}

	/** Apps added. */
	public void addItemsAt(FolderView view, List apps, int flag) {
		(view != null ? view : drawer.getFolderView()).addAppsAt(apps, flag);
	}

	/** Apps changed. */
	public void addItemsTo(FolderView view, List apps) {
		(view != null ? view : drawer.getFolderView()).updateApps(apps);
		workspace.refreshShortcutLabels(apps);
	}

	/** Apps removed; with permanent, their shortcuts leave the home screen too. */
	public void addItemsOptional(FolderView view, List apps, boolean permanent) {
		(view != null ? view : drawer.getFolderView()).removeApps(apps);
		if (permanent) {
			workspace.updateAppsForPackages(apps);
		}
		for (int i = 0; i < apps.size(); i++) {
			timerMap.remove(((LauncherAppInfo) apps.get(i)).componentName);
		}
	}

	/** Apps whose storage went away. */
	public void removeItems(FolderView view, List apps) {
		(view != null ? view : drawer.getFolderView()).removeApps(apps);
	}

	public void addItem(FolderView view) {
		view.onStart();
	}

	public void removeItem(FolderView view) {
		view.onFinish();
	}

	public void setEnabledFlag(boolean enabled) {
		workspace.setAllowLongPress(enabled);
	}

	public int getItemCount() {
		return workspace.getChildCount();
	}

	public FolderView getCurrentItem() {
		return drawer.getFolderView();
	}

	public boolean isBusy() {
		return isWorkspaceLocked();
	}

	/** A clock-weather skin package changed. */
	public void showMessage(String packageName) {
		for (int i = 0; i < widgetViews.size(); i++) {
			WidgetView view = (WidgetView) widgetViews.get(i);
			view.onStop(false);
			view.onStart();
		}
	}

	// ---------------------------------------------------------------- static accessors

	public static void setScreen(int screen) {
		sScreen = screen;
	}

	/** The drawer reports how far it is open: the home screen gives way while it covers it. */
	public final void onDrawerProgress(float progress) {
		if (!isScreenManagerShown()) { // the screen manager hides and shows the bottom area itself
			int visibility = progress > 0.999f ? View.INVISIBLE : View.VISIBLE;
			workspace.setVisibility(visibility);
			bottomArea.setVisibility(visibility);
		}
	}

	public static HashMap getFolders() {
		return sFolders;
	}

	public static HashMap getHomeFolders() {
		return sHomeFolders;
	}

	public static Handler getHandler(Launcher launcher) {
		return launcher.handler;
	}

	public static LauncherModel getModel(Launcher launcher) {
		return launcher.model;
	}

	public static DrawerTabHost getDrawer(Launcher launcher) {
		return launcher.drawer;
	}

	public static WorkspaceDockbar getDockbar(Launcher launcher) {
		return launcher.dockbar;
	}

	public static LauncherAppWidgetHost getWidgetHost(Launcher launcher) {
		return launcher.appWidgetHost;
	}

	public static CellInfo3 getPendingItem(Launcher launcher) {
		return launcher.addItemCellInfo;
	}

	public static void handleWidgetIntent(Launcher launcher, Intent intent, CellInfo3 cellInfo) {
		launcher.addWidgetView(intent, cellInfo);
	}

	public static HashMap getTimerMap(Launcher launcher) {
		return launcher.timerMap;
	}

	public static Timer getTimer(Launcher launcher) {
		return launcher.timer;
	}

	public static Timer clearTimer(Launcher launcher, Timer timer) {
		launcher.timer = timer;
		return timer;
	}

	/** Starts the countdown of the new-install marks while there are any. */
	public static void refreshTimers(Launcher launcher) {
		synchronized (launcher.timerMap) {
			if (launcher.timer == null && !launcher.timerMap.isEmpty()) {
				launcher.timer = new Timer("launcher-countdown", true);
				launcher.timer.schedule(new ComponentCountdownTask(launcher), 60000L, 60000L);
			}
		}
	}

	public static void pauseLauncher(Launcher launcher) {
		launcher.paused = true;
		if (launcher.timer != null) {
			launcher.timer.cancel();
			launcher.timer = null;
		}
	}

	public static boolean isPaused(Launcher launcher) {
		return launcher.paused;
	}

	public static UpgradeInfo setPendingState(Launcher launcher, UpgradeInfo info) {
		launcher.pendingUpgrade = info;
		return info;
	}

	public static UpgradeInfo getPendingState(Launcher launcher) {
		return launcher.pendingUpgrade;
	}

	public static void saveLastUpdateTime(Launcher launcher) {
		PreferenceManager.getDefaultSharedPreferences(launcher).edit()
				.putLong(PREFS_LAST_UPDATE, System.currentTimeMillis()).commit();
	}

	public static boolean clearUpdateChecking(Launcher launcher, boolean checking) {
		launcher.checkingUpdate = checking;
		return checking;
	}

	public static boolean setWaitingForResult(Launcher launcher, boolean waiting) {
		launcher.waitingForResult = waiting;
		return waiting;
	}

	public static boolean clearDialogShowing(Launcher launcher, boolean showing) {
		launcher.dialogShowing = showing;
		if (!showing) {
			launcher.workspace.setAllowLongPress(true);
		}
		return showing;
	}

	public static AlertDialog clearAlertDialog(Launcher launcher, AlertDialog dialog) {
		launcher.alertDialog = dialog;
		return dialog;
	}

	/** Menu "add": the add-items dialog for the current screen. */
	public static void dismissDrawer(Launcher launcher) {
		launcher.showAddDialog(null);
	}

	public static void openThemes(Launcher launcher) {
		Intent intent = new Intent(launcher, LocalThemes.class);
		intent.putExtra("ROUTE", 2);
		launcher.startActivity(intent);
	}

	public static void postStartAnimation(Launcher launcher) {
		launcher.workspace.goToDefaultScreen(true);
	}

	public static void openHiddenApps(Launcher launcher) {
		launcher.startForResult(new Intent(launcher, AppHideListMultiple.class), 20);
	}

	public static void pickApps(Launcher launcher) {
		Intent intent = new Intent(launcher, AppListMultiple.class);
		intent.putExtra("intent_target_type", 2);
		launcher.startForResult(intent, 12);
	}

	public static void showSortDialog(Launcher launcher) {
		WorkspaceSortDialogListener listener = new WorkspaceSortDialogListener(launcher);
		launcher.alertDialog = new AlertDialog.Builder(launcher)
				.setTitle(R.string.menu_sort)
				.setSingleChoiceItems(R.array.sort_types,
						-1, listener)
				.setOnCancelListener(new DialogCancelListener(launcher))
				.create();
		launcher.alertDialog.show();
	}

	public static void takeScreenshot(Launcher launcher) {
		android.graphics.Bitmap bitmap = LauncherUtils.captureView(launcher.dragLayer);
		if (bitmap == null) {
			return;
		}
		try {
			java.io.File file = new java.io.File(LauncherUtils.getDataDirectory(), "files/screenshot.png");
			file.getParentFile().mkdirs();
			java.io.FileOutputStream out = new java.io.FileOutputStream(file);
			try {
				bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			Intent intent = new Intent(launcher, SharePictureActivity.class);
			intent.putExtra("extra_pic", file.getName());
			launcher.startActivity(intent);
		} catch (java.io.IOException e) {
			Log.e(TAG, "screenshot failed", e);
		}
	}

	/** The provider's favorites changed underneath: the widget host listens again. */
	public static void startListeningWidgets(Launcher launcher) {
		launcher.appWidgetHost.startListening();
	}

	public static void applyWindowMode(Launcher launcher, boolean fullscreen) {
		if (fullscreen) {
			launcher.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			launcher.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public static void setWallpaperVisible(Launcher launcher, boolean visible) {
		if (visible) {
			launcher.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		} else {
			launcher.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		}
		launcher.workspace.invalidate();
	}

	// ---------------------------------------------------------------- locale configuration

	/** Reads the locale, mcc and mnc that the icons and titles were last made for. */
	public static void loadCellInfo(Launcher launcher, CellInfo configuration) {
		DataInputStream in = null;
		try {
			in = new DataInputStream(launcher.openFileInput("launcher.preferences"));
			configuration.label = in.readUTF();
			configuration.rowIndex = in.readInt();
			configuration.columnIndex = in.readInt();
		} catch (java.io.IOException e) {
			// none saved yet
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (java.io.IOException e) {
					// nothing to do
				}
			}
		}
	}

	public static void applyCellInfo(CellInfo configuration) {
		sLocaleConfiguration = configuration;
	}

	/** Writes the configuration read by loadCellInfo. */
	public static void handleCellInfo(Launcher launcher, CellInfo configuration) {
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(launcher.openFileOutput("launcher.preferences", MODE_PRIVATE));
			out.writeUTF(configuration.label);
			out.writeInt(configuration.rowIndex);
			out.writeInt(configuration.columnIndex);
			out.flush();
		} catch (java.io.IOException e) {
			launcher.deleteFile("launcher.preferences");
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (java.io.IOException e) {
					// nothing to do
				}
			}
		}
	}

	/** On a new locale or network the labels are reloaded and the new configuration saved. */
	public static void loadLocaleFromLauncher(Launcher launcher) {
		CellInfo configuration = sLocaleConfiguration;
		if (configuration == null) {
			return;
		}
		Configuration config = launcher.getResources().getConfiguration();
		String locale = config.locale.toString();
		if (!locale.equals(configuration.label) || config.mcc != configuration.rowIndex
				|| config.mnc != configuration.columnIndex) {
			configuration.label = locale;
			configuration.rowIndex = config.mcc;
			configuration.columnIndex = config.mnc;
			new LauncherWorkerThread(launcher, "WriteLocaleConfiguration", configuration).start();
			launcher.model.startLoaderWithCallback(launcher, true, null, true, true, true);
		}
	}
}
