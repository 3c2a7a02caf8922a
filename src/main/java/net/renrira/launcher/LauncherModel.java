/*
 * Keeps the launcher's in-memory app list, folders and pending shortcuts in step with the provider
 * tables, and handles package broadcasts. Static helpers turn item objects into ContentValues and
 * either write them on the calling thread or post a task to one shared worker thread. Writes
 * posted to that worker run one at a time in the order they were posted. The instance starts and
 * cancels a LoaderTask, defers external-storage package tasks until apps are loaded, and builds
 * shortcut records from cursors or shortcut intents, falling back from a resource icon to a stored
 * blob to the default icon.
 */
package net.renrira.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.DrawerFolderInfo;
import unnamed.ItemInfo;
import unnamed.IntentHolder;
import unnamed.FolderInfo;
import unnamed.ItemInfo2;
import unnamed.IconCache;
import unnamed.BitmapHolderDrawable;
import unnamed.ScreenOrderUpdater;
import unnamed.SafeModeShortcutLoader;
import unnamed.AppNameComparator;
import unnamed.ItemPositionComparator;
import unnamed.AppFolderPositionComparator;
import unnamed.AppUsageComparator;
import unnamed.AppRankComparator;
import unnamed.AppScoreComparator;
import unnamed.ItemUpdater;
import unnamed.ItemDeletionShifter;
import unnamed.ItemInsertRunnable;
import unnamed.ResolverDeleteTask;
import unnamed.ResolverUpdateTask;
import unnamed.ResolverUpdateWithValuesTask;
import unnamed.ResolverDeleteAllTask;
import unnamed.ResolverRemoveScreenItemsTask;
import unnamed.LauncherCallbacks;
import unnamed.AppHideListContract;
import unnamed.ApplicationsContract;
import unnamed.FavoritesContract;
import unnamed.ShortcutItemInfo;
import unnamed.LoaderTask;
import unnamed.PackageUpdatedTask;
import unnamed.IconHelper;
import unnamed.LauncherUtils;
import unnamed.AppList2;
import unnamed.LauncherAppInfo;
import unnamed.Theme;
import unnamed.CellInfo3;
import unnamed.LauncherEnv;
import unnamed.RunnableQueue;

public class LauncherModel extends BroadcastReceiver {
	/**
	 * One loader thread, started in the static block and shared by every instance, so background
	 * work from all callers is serialised on a single looper.
	 */
	private static final HandlerThread sWorkerThread;
	/**
	 * Handler on the loader thread; each asynchronous database write and package task in this
	 * class is posted here, so two posts from the same thread run in the order they were made.
	 */
	static final Handler sWorkerHandler;
	private final LauncherApplication mApp;
	/**
	 * Guards mCallbacks and mLoaderTask in setCallbacks, startLoaderWithCallback and stopLoader;
	 * getLock hands the same object to other code so it can share that guard.
	 */
	private final Object mLock = new Object();
	/**
	 * The task most recently posted by startLoaderWithCallback; it is replaced on each start and
	 * set back to null through clearLoaderTask.
	 */
	private LoaderTask mLoaderTask;
	private RunnableQueue mRunnableQueue = new RunnableQueue();
	/**
	 * Read by onReceive to decide whether an external-apps task runs now or waits in
	 * mDeferredPackageTasks; startLoaderWithCallback resets it to false when asked to reload apps.
	 */
	public boolean mAppsLoaded;
	/**
	 * PackageUpdatedTasks that arrived before apps were loaded; runDeferredPackageTasks posts them
	 * in arrival order and empties the list.
	 */
	private List mDeferredPackageTasks = new ArrayList();
	/**
	 * IntentHolders whose components are hidden from getVisibleApps and getDesktopApps until
	 * removePendingShortcut drops them.
	 */
	public final ArrayList mPendingShortcuts = new ArrayList();
	/**
	 * Held weakly so the model does not keep the callbacks object alive; a cleared reference makes
	 * startLoaderWithCallback return without starting a loader.
	 */
	private WeakReference mCallbacks;
	private AppList2 mAllAppsList;
	private IconCache mIconCache;
	/**
	 * Batch delay and size for the all-apps load, read once from integer resources in the
	 * constructor and exposed through the static getters.
	 */
	private int mAllAppsBatchDelay;
	private int mAllAppsBatchSize;
	/**
	 * Keyed by Long id; sortAllApps casts every value to DrawerFolderInfo when it re-sorts folder
	 * contents.
	 */
	public final HashMap mFolders = new HashMap();
	/**
	 * The static block assigns these comparators once; sortAllApps chooses among the install-time,
	 * usage and name ones by mode, and uses sFolderComparator inside each folder.
	 */
	public static final Comparator sInstallTimeComparator;
	private static Comparator sFolderComparator;
	public static final Comparator sUsageComparator;
	public static final Comparator sNameComparator;
	public static final Comparator sPositionComparator;

	/**
	 * Returns the folder stored under the id, or creates an empty FolderInfo with that id, puts it
	 * in the map and returns it, so a caller can add children before the folder row itself has
	 * been read.
	 */
	public static FolderInfo getContainer(HashMap paramHashMap, long paramLong) {
		FolderInfo localFolderInfo = (FolderInfo) paramHashMap
				.get(Long.valueOf(paramLong));
		if ((localFolderInfo == null)
				|| (!(localFolderInfo instanceof FolderInfo))) {
			localFolderInfo = new FolderInfo();
			localFolderInfo.id = paramLong;
			paramHashMap.put(Long.valueOf(paramLong),localFolderInfo);
		}
		return localFolderInfo;
	}

	/**
	 * Static bridge that lets code outside this class reach the private createItemFromCursor; the
	 * seven ints are cursor column indexes passed through unchanged.
	 */
	public static ShortcutItemInfo createShortcutInfo(LauncherModel paramLauncherModel, Cursor paramCursor, Intent paramIntent, Context paramContext, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7) {
		return paramLauncherModel.createItemFromCursor(paramCursor, paramIntent, paramContext, paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6, paramInt7);
	}

	/**
	 * Clears the model's loader reference so isLoaderRunning reports false; the return value is
	 * always null whatever task is passed.
	 */
	public static LoaderTask clearLoaderTask(LauncherModel paramLauncherModel, LoaderTask paramLoaderTask) {
		paramLauncherModel.mLoaderTask = null;
		return null;
	}

	public static RunnableQueue getLoaderCache(LauncherModel paramLauncherModel) {
		return paramLauncherModel.mRunnableQueue;
	}

	/**
	 * Rewrites a favorites row when the blob in cursor column 1 or the title in column 2 no longer
	 * matches the item, folding both changes into one update.
	 */
	public static void saveShortcutIconAndTitle(LauncherModel paramLauncherModel,
			Context paramContext, ShortcutItemInfo paramItemInfo,
			Cursor paramCursor, int paramInt1, int paramInt2) {
		boolean bool1;
		// An item that already holds its own bitmap, or that is showing the default icon, never
		// has its icon saved here.
		if ((paramItemInfo.icon != null) || (paramItemInfo.usingDefaultIcon)) {
			bool1 = false;
		} else {
			byte[] arrayOfByte = paramCursor.getBlob(1);
			// The icon is marked for saving unless a stored blob is decoded and found equal to the
			// bitmap loadIcon gives; a null blob or a failed decode leaves it marked.
			bool1 = true;
			if (arrayOfByte != null) {
				try {
					Bitmap localBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
					BitmapHolderDrawable localBitmapHolderDrawable = paramItemInfo
							.loadIcon(paramLauncherModel.mIconCache);
					// Bitmap.sameAs is only called above this SDK level; at or below it, or when
					// the call throws, bool1 stays true and the icon is rewritten.
					if (LauncherEnv.sdkVersion > 7) {
						try {
							bool1 = !localBitmap.sameAs(localBitmapHolderDrawable == null ? null
									: localBitmapHolderDrawable.getBitmap());
						} catch (Throwable localThrowable) {
							// comparison failed, keep the icon marked for saving
						}
					}
				} catch (Exception localException) {
				}
			}
		}
		boolean bool2 = false;
		// A null item title skips the title check; a null or different stored title marks it for
		// saving, so "Mail" against a stored "Email" triggers a write.
		if (paramItemInfo.title != null) {
			String str = paramCursor.getString(2);
			if (str == null) {
				bool2 = true;
			} else if (!str.equals(paramItemInfo.title)) {
				bool2 = true;
			}
		}
		if ((bool1) || (bool2)) {
			ContentValues localContentValues = new ContentValues();
			ContentResolver localContentResolver = paramContext.getContentResolver();
			if (bool1) {
				BitmapHolderDrawable localBitmapHolderDrawable2 = paramItemInfo
						.loadIcon(paramLauncherModel.mIconCache);
				// If loadIcon gives nothing, no icon column is added and only a changed title, if
				// any, is written.
				if (localBitmapHolderDrawable2 != null) {
					Log.d("Launcher.Model",
							"going to save icon bitmap for info="
									+ paramItemInfo);
					ShortcutItemInfo.writeBitmap(
							localContentValues,
							localBitmapHolderDrawable2
									.getBitmap());
				}
			}

			if (bool2) {
				Log.d("Launcher.Model",
						"going to save icon title for info="
								+ paramItemInfo);
				localContentValues.put("title",
						paramItemInfo.title.toString());
			}
			Uri localUri = FavoritesContract
					.getContentUriForId(paramItemInfo.id,false);
			localContentResolver.update(localUri,localContentValues, null, null);
		}
	}

	/**
	 * Same lookup-or-create pattern as getContainer, but for drawer folders: a missing id produces
	 * an empty DrawerFolderInfo that is registered in the map before it is returned.
	 */
	public static DrawerFolderInfo getOrCreateFolder(HashMap paramHashMap, long paramLong) {
		DrawerFolderInfo localDrawerFolderInfo = (DrawerFolderInfo) paramHashMap
				.get(Long.valueOf(paramLong));
		if ((localDrawerFolderInfo == null)
				|| (!(localDrawerFolderInfo instanceof DrawerFolderInfo))) {
			localDrawerFolderInfo = new DrawerFolderInfo();
			localDrawerFolderInfo.id = paramLong;
			paramHashMap.put(Long.valueOf(paramLong), localDrawerFolderInfo);
		}
		return localDrawerFolderInfo;
	}

	static public WeakReference getCallbacks(LauncherModel paramLauncherModel) {
	        return paramLauncherModel.mCallbacks;
	}

	static public Object getLock(LauncherModel paramLauncherModel) {
	        return paramLauncherModel.mLock;
	}

	static public LoaderTask getLoaderTask(LauncherModel paramLauncherModel) {
	        return paramLauncherModel.mLoaderTask;
	}

	static public AppList2 getAllAppsList(LauncherModel paramLauncherModel) {
	        return paramLauncherModel.mAllAppsList;
	}

	static public IconCache getIconCache(LauncherModel paramLauncherModel) {
	        return paramLauncherModel.mIconCache;
	}

	static public int getAllAppsBatchSize(LauncherModel paramLauncherModel) {
	        return paramLauncherModel.mAllAppsBatchSize;
	}

	static public int getAllAppsBatchDelay(LauncherModel paramLauncherModel) {
	        return paramLauncherModel.mAllAppsBatchDelay;
	}

	static public LauncherApplication getApp(LauncherModel paramLauncherModel) {
	        return paramLauncherModel.mApp;
	}

	static {
		sWorkerThread = new HandlerThread("launcher-loader");
		sWorkerThread.start();
		sWorkerHandler = new Handler(sWorkerThread.getLooper());
		sNameComparator = new AppNameComparator();
		sPositionComparator = new ItemPositionComparator();
		sFolderComparator = new AppFolderPositionComparator();
		sInstallTimeComparator = new AppUsageComparator();
		new AppRankComparator();
		sUsageComparator = new AppScoreComparator();
	}

	/**
	 * Builds the all-apps list around the shared icon cache and reads the batch settings from
	 * resources; package-private, so callers inside the package construct the single model.
	 */
	LauncherModel(LauncherApplication paramLauncherApplication,
			IconCache paramIconCache) {
		this.mApp = paramLauncherApplication;
		this.mAllAppsList = new AppList2(paramLauncherApplication, paramIconCache);
		this.mIconCache = paramIconCache;
		Resources localResources = paramLauncherApplication.getResources();
		this.mAllAppsBatchDelay = localResources
				.getInteger(R.integer.config_allAppsBatchLoadDelay);
		this.mAllAppsBatchSize = localResources
				.getInteger(R.integer.config_allAppsBatchSize);
	}

	/**
	 * Inserts the item into the applications table on the calling thread and takes its new id from
	 * the second path segment of the returned URI; for example a path of [table, 42] sets id to
	 * 42. A null URI leaves the id unchanged, and a non-numeric segment makes parseInt throw.
	 */
	public static void addItem(Context paramContext,
			ItemInfo paramItemInfo, boolean paramBoolean1, boolean paramBoolean2) {
		ContentValues localContentValues = new ContentValues();
		ContentResolver localContentResolver = paramContext.getContentResolver();
		paramItemInfo.putValues(localContentValues);
		Uri localUri = localContentResolver.insert(ApplicationsContract.getContentUri(false), localContentValues);
		if (localUri != null)
			paramItemInfo.id = Integer.parseInt((String) localUri
					.getPathSegments().get(1));
	}

	/**
	 * Writes only title, last update time and storage for the app's row, synchronously on the
	 * calling thread.
	 */
	public static void updateAppInfo(Context paramContext, LauncherAppInfo paramLauncherAppInfo) {
		Uri localUri = ApplicationsContract.getContentUriForId(paramLauncherAppInfo.id, false);
		ContentValues localContentValues = new ContentValues();
		ContentResolver localContentResolver = paramContext.getContentResolver();
		localContentValues.put("title", paramLauncherAppInfo.title);
		localContentValues.put("last_update_time", Long.valueOf(paramLauncherAppInfo.lastUpdateTime));
		localContentValues.put("storage", Integer.valueOf(paramLauncherAppInfo.storage));
		localContentResolver.update(localUri, localContentValues, null, null);
	}

	/**
	 * When paramBoolean2 is true the update runs now on the calling thread; otherwise the values,
	 * already captured from the item, are handed to an ItemUpdater on the worker thread.
	 */
	public static void updateItem(Context paramContext,
			ItemInfo paramItemInfo, boolean paramBoolean1, boolean paramBoolean2) {
		ContentValues localContentValues = new ContentValues();
		ContentResolver localContentResolver = paramContext.getContentResolver();
		paramItemInfo.putValues(localContentValues);
		if (paramBoolean2) {
			localContentResolver.update(
					ApplicationsContract.getContentUriForId(
							paramItemInfo.id, false), localContentValues, null,
					null);
		} else {
			sWorkerHandler.post(new ItemUpdater(localContentResolver,
					paramItemInfo, false, localContentValues));
		}
	}

	/**
	 * Deletes the item's row, then asks the provider to close the gap by naming position, and for
	 * non-folders also folder_position, under the decrease_column key with a where clause that
	 * picks the rows after it.
	 */
	public static void deleteItem(Context paramContext,
			ItemInfo paramItemInfo, boolean paramBoolean1, boolean paramBoolean2) {
		ContentResolver localContentResolver = paramContext.getContentResolver();
		Uri localUri1 = ApplicationsContract.getContentUriForId(paramItemInfo.id, false);
		Uri localUri2 = ApplicationsContract.getContentUri(false);
		if (paramBoolean2) {
			localContentResolver.delete(localUri1, null, null);
			ContentValues localContentValues = new ContentValues();
			// Drawer folders only shift other itemType 6 rows: deleting a folder at position 4
			// touches rows where position > 4 and itemType = 6.
			if ((paramItemInfo instanceof DrawerFolderInfo)) {
				localContentValues.put("decrease_column", "position");
				localContentResolver.update(localUri2, localContentValues,
						"position > " + paramItemInfo.position
								+ " and itemType = 6",new String[0]);
			} else {
				// Plain items shift every row after their position, then the rows after their
				// folderPosition inside the same container; for an item at position 9,
				// folderPosition 2 in container 15, the clauses are position > 9, then container =
				// 15 and folder_position > 2.
				localContentValues.put("decrease_column", "position");
				localContentResolver.update(
						localUri2,
						localContentValues,
						"position > " + paramItemInfo.position,new String[0]);
				localContentValues.put("decrease_column",
						"folder_position");
				localContentResolver.update(
						localUri2,
						localContentValues,
						"container = " + paramItemInfo.container
								+ " and folder_position > "
								+ paramItemInfo.folderPosition,new String[0]);
			}
		} else {
			// Asynchronous path: ItemDeletionShifter gets both URIs and the item to do its work on
			// the worker thread.
			sWorkerHandler.post(new ItemDeletionShifter(localContentResolver, localUri1, paramItemInfo, localUri2));
		}
	}

	/**
	 * Removes one row from the AppHideListContract table by id, now when paramBoolean2 is true,
	 * otherwise through a ResolverDeleteTask on the worker.
	 */
	public static void deleteBookmark(Context paramContext, long paramLong,
			boolean paramBoolean1, boolean paramBoolean2) {
		ContentResolver localContentResolver = paramContext.getContentResolver();
		Uri localUri = AppHideListContract.getContentUriForId(paramLong, false);
		if (paramBoolean2) {
			localContentResolver.delete(localUri, null, null);
		} else {
			sWorkerHandler.post(new ResolverDeleteTask(localContentResolver,
					localUri));
		}
	}

	public static void moveItemToContainer(Context paramContext,
			ItemInfo2 paramItemInfo2, long paramLong) {
		// An id of -1 means the item has no row yet, so it is inserted; otherwise its existing row
		// is moved. Either way screen and cellY become 0 and cellX is kept.
		if (paramItemInfo2.id == -1L) {
			addItemToWorkspace(paramContext, paramItemInfo2, paramLong, 0,
					paramItemInfo2.cellX, 0, false);
		} else {
			writeItemPosition(paramContext, paramItemInfo2, paramLong, 0,
					paramItemInfo2.cellX, 0);
		}
	}

	/**
	 * Same insert-or-move choice as moveItemToContainer, with an explicit screen and cell.
	 */
	static void moveItemToCell(Context paramContext,
			ItemInfo2 paramItemInfo2, long paramLong, int paramInt1,
			int paramInt2, int paramInt3) {
		if (paramItemInfo2.id == -1L)
			addItemToWorkspace(paramContext, paramItemInfo2, paramLong,
					paramInt1, paramInt2, paramInt3,false);
		else
			writeItemPosition(paramContext, paramItemInfo2, paramLong,
					paramInt1, paramInt2, paramInt3);
	}

	/**
	 * Updates the object's container, screen and cells at once, then posts the matching favorites
	 * row update, so in-memory state changes before the database does.
	 */
	static void writeItemPosition(Context paramContext,
			ItemInfo2 paramItemInfo2, long paramLong, int paramInt1,
			int paramInt2, int paramInt3) {
		paramItemInfo2.container = paramLong;
		paramItemInfo2.screen = paramInt1;
		paramItemInfo2.cellX = paramInt2;
		paramItemInfo2.cellY = paramInt3;
		Uri localUri = FavoritesContract.getContentUriForId(paramItemInfo2.id,
				false);
		ContentValues localContentValues = new ContentValues();
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		localContentValues.put("container",
				Long.valueOf(paramItemInfo2.container));
		localContentValues.put("cellX", Integer.valueOf(paramItemInfo2.cellX));
		localContentValues.put("cellY", Integer.valueOf(paramItemInfo2.cellY));
		localContentValues.put("screen", Integer.valueOf(paramItemInfo2.screen));
		sWorkerHandler.post(new ResolverUpdateTask(localContentResolver,
				localUri, localContentValues));
	}

	public static void setItemContainer(Context paramContext,
			ItemInfo paramItemInfo, long paramLong) {
		setItemContainerAndSave(paramContext, paramItemInfo, paramLong,false);
	}

	/**
	 * Sets the container, then saves it with the item's current position and folder position,
	 * synchronously only when paramBoolean is true.
	 */
	public static void setItemContainerAndSave(Context paramContext,
			ItemInfo paramItemInfo, long paramLong, boolean paramBoolean) {
		paramItemInfo.container = paramLong;
		saveItem(paramContext, paramItemInfo, paramBoolean);
	}

	static void saveItemPosition(Context paramContext,
			ItemInfo paramItemInfo) {
		saveItem(paramContext, paramItemInfo, false);
	}

	/**
	 * Writes container, position and folder_position and nothing else; paramBoolean picks an
	 * immediate update over a ResolverUpdateWithValuesTask on the worker.
	 */
	private static void saveItem(Context paramContext,
			ItemInfo paramItemInfo, boolean paramBoolean) {
		Uri localUri = ApplicationsContract.getContentUriForId(
				paramItemInfo.id, false);
		ContentValues localContentValues = new ContentValues();
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		localContentValues.put("container",
				Long.valueOf(paramItemInfo.container));
		localContentValues.put("position",
				Integer.valueOf(paramItemInfo.position));
		localContentValues.put("folder_position",
				Integer.valueOf(paramItemInfo.folderPosition));
		if (paramBoolean)
			localContentResolver.update(localUri, localContentValues, null,
					null);
		else
			sWorkerHandler.post(new ResolverUpdateWithValuesTask(
					localContentResolver, localUri, localContentValues));
	}

	/**
	 * True when at least one favorites row has this exact title and the intent in toUri(0) form;
	 * the cursor is closed in finally even if moveToFirst throws.
	 */
	static boolean hasShortcut(Context paramContext,
			String paramString, Intent paramIntent) {
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		String[] arrayOfString1 = new String[2];
		arrayOfString1[0] = "title";
		arrayOfString1[1] = "intent";
		String[] arrayOfString2 = new String[2];
		arrayOfString2[0] = paramString;
		arrayOfString2[1] = paramIntent.toUri(0);

		Uri localUri = FavoritesContract.getContentUri(true);
		Cursor localCursor = localContentResolver.query(localUri,arrayOfString1,
				"title=? and intent=?",arrayOfString2,null);
		try {
			boolean bool = localCursor.moveToFirst();
			return bool;
		} finally {
			localCursor.close();
		}
	}

	/**
	 * Stamps container, screen and cell onto the item before putValues so the inserted row carries
	 * the new placement; the insert runs on the calling thread.
	 */
	public static void addItemToWorkspace(Context paramContext,
			ItemInfo2 paramItemInfo2, long paramLong, int paramInt1,
			int paramInt2, int paramInt3, boolean paramBoolean) {
		paramItemInfo2.container = paramLong;
		paramItemInfo2.screen = paramInt1;
		paramItemInfo2.cellX = paramInt2;
		paramItemInfo2.cellY = paramInt3;
		ContentValues localContentValues = new ContentValues();
		paramItemInfo2.putValues(localContentValues);
		insertItem(paramContext, paramItemInfo2, localContentValues,
				paramBoolean);
	}

	/**
	 * Synchronous insert into the favorites table; on success the id is parsed from the second
	 * path segment of the returned URI, as in addItem, and a null URI leaves it unchanged.
	 */
	static void insertItem(Context paramContext,
			ItemInfo2 paramItemInfo2, ContentValues paramContentValues,
			boolean paramBoolean) {
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		Uri localUri = localContentResolver.insert(
				FavoritesContract.getContentUri(paramBoolean),
				paramContentValues);
		if (localUri != null) {
			paramItemInfo2.id = Integer.parseInt((String) localUri
					.getPathSegments().get(1));
		}
	}

	/**
	 * Rewrites every value the item supplies through putValues to its favorites row,
	 * synchronously.
	 */
	static void updateItemValues(Context paramContext,
			ItemInfo2 paramItemInfo2) {
		ContentValues localContentValues = new ContentValues();
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		paramItemInfo2.putValues(localContentValues);
		Uri localUri = FavoritesContract.getContentUriForId(paramItemInfo2.id,false);

		localContentResolver.update(localUri, localContentValues, null, null);
	}

	/**
	 * Posts a ResolverDeleteAllTask for the item's favorites row; the object itself is left
	 * unchanged.
	 */
	public static void deleteItemById(Context paramContext,
			ItemInfo2 paramItemInfo2) {
		ContentResolver localContentResolver = paramContext.getContentResolver();
		Uri localUri = FavoritesContract.getContentUriForId(
				paramItemInfo2.id, false);
		sWorkerHandler.post(new ResolverDeleteAllTask(localContentResolver,
				localUri));
	}

	/**
	 * Posts a ResolverRemoveScreenItemsTask with the screen number against the whole favorites
	 * table.
	 */
	static void deleteScreen(Context paramContext, int paramInt) {
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		Uri localUri = FavoritesContract.getContentUri(false);
		sWorkerHandler.post(new ResolverRemoveScreenItemsTask(
				localContentResolver, localUri, paramInt));
	}

	static void swapScreens(Context paramContext, int paramInt1, int paramInt2) {
		// Swapping a screen with itself posts nothing.
		if (paramInt1 == paramInt2)
			return;
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		Uri localUri = FavoritesContract.getContentUri(false);
		ContentValues localContentValues = new ContentValues();
		sWorkerHandler.post(new ScreenOrderUpdater(localContentValues,
				localContentResolver, localUri, paramInt1, paramInt2));
	}

	/**
	 * Deletes the folder's own row, then every favorites row whose container is the folder id,
	 * both on the calling thread.
	 */
	static void deleteContainer(Context paramContext,
			FolderInfo paramFolderInfo) {
		ContentResolver localContentResolver = paramContext.getContentResolver();
		localContentResolver.delete(FavoritesContract.getContentUriForId(paramFolderInfo.id,false), null, null);
		localContentResolver.delete(
				FavoritesContract.getContentUri(false),
				"container=" + paramFolderInfo.id, null);
	}

	/**
	 * Callbacks are set under mLock because startLoaderWithCallback reads them under the same lock
	 * before starting a load.
	 */
	public final void setCallbacks(LauncherCallbacks paramCallbacks) {
		synchronized (this.mLock) {
			this.mCallbacks = new WeakReference(paramCallbacks);
		}
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		String str1 = paramIntent.getAction();
		// Package broadcasts are mapped to a PackageUpdatedTask code: 1 for a fresh add, 2 for a
		// change or an add that replaces, 3 for a removal that does not replace, 0 for nothing.
		if ("android.intent.action.PACKAGE_CHANGED".equals(str1)
				|| "android.intent.action.PACKAGE_REMOVED".equals(str1)
				|| "android.intent.action.PACKAGE_ADDED".equals(str1)) {
			String str4 = paramIntent.getData().getSchemeSpecificPart();
			boolean replacing = paramIntent.getBooleanExtra("android.intent.extra.REPLACING", false);
			// A missing or empty package name from the data URI posts no task.
			if ((str4 != null) && (str4.length() != 0)) {
				// operation code handed to PackageUpdatedTask, 0 means nothing to do
				int operation = 0;
				if ("android.intent.action.PACKAGE_CHANGED".equals(str1)) {
					operation = 2;
				} else if ("android.intent.action.PACKAGE_REMOVED".equals(str1)) {
					// During an upgrade the removal carries REPLACING and is dropped; the
					// PACKAGE_ADDED that follows, also with REPLACING, becomes code 2, so the app
					// is refreshed rather than removed and re-added.
					if (!replacing) {
						operation = 3;
					}
				} else if ("android.intent.action.PACKAGE_ADDED".equals(str1)) {
					if (!replacing) {
						operation = 1;
					} else {
						operation = 2;
					}
				}
				if (operation != 0) {
					String[] arrayOfString = new String[] { str4 };
					PackageUpdatedTask localPackageUpdatedTask2 = new PackageUpdatedTask(
							this, operation, arrayOfString);
					postTask(localPackageUpdatedTask2);
				}
			}
		} else if ("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE".equals(str1)) {
			// Apps on external storage that become available use code 5 and run only after
			// mAppsLoaded is set; before that they wait for runDeferredPackageTasks.
			String[] arrayOfString = paramIntent.getStringArrayExtra("android.intent.extra.changed_package_list");
			if (this.mAppsLoaded) {
				postTask(new PackageUpdatedTask(this, 5, arrayOfString));
			} else {
				PackageUpdatedTask task = new PackageUpdatedTask(this, 5, arrayOfString);
				this.mDeferredPackageTasks.add(task);
			}
		} else if (!"android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE".equals(str1)
				&& "android.intent.action.ACTION_POWER_DISCONNECTED".equals(str1)
				&& LauncherUtils.isExternalStorageMounted()) {
			// Only a power-disconnected broadcast reaches this point. With external storage
			// mounted, it has the media scanner rescan the storage root.
			String str2 = String.valueOf(Environment.getExternalStorageDirectory());
			android.media.MediaScannerConnection.scanFile(paramContext, new String[] { str2 }, null, null);
		}
	}

	/**
	 * Posts each deferred task in the order it arrived and removes it through the iterator, so a
	 * second call posts nothing until new tasks are deferred.
	 */
	public final void runDeferredPackageTasks() {
		Iterator localIterator = this.mDeferredPackageTasks.iterator();
		for (;;) {
			if (!localIterator.hasNext())
				return;
			PackageUpdatedTask localPackageUpdatedTask = (PackageUpdatedTask) localIterator
					.next();
			sWorkerHandler.post(localPackageUpdatedTask);
			localIterator.remove();
		}
	}

	public final void startLoader(Context paramContext, boolean paramBoolean) {
		startLoaderWithCallback(paramContext, paramBoolean, null, true, true,
				false);
	}

	/**
	 * Cancels any running load and posts a new LoaderTask, doing nothing at all when no live
	 * callbacks are registered.
	 */
	public final void startLoaderWithCallback(Context paramContext,
			boolean paramBoolean1, Handler paramHandler,
			boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4) {
		synchronized (this.mLock) {
			if ((this.mCallbacks == null)
					|| (this.mCallbacks.get() == null)) {
				return;
			}
			LoaderTask lastTask = this.mLoaderTask;
			if (lastTask != null) {
				// A pending force reload, or a handler set on the cancelled task, carries over to
				// the new one, so a request for a full reload is not lost when a lighter request
				// replaces it.
				paramBoolean1 = lastTask.isForceReload() ? true : paramBoolean1;
				paramHandler = lastTask.getCallbackHandler() != null ? lastTask.getCallbackHandler() : paramHandler;
				lastTask.cancel();
			}

			// Asking for an app reload clears mAppsLoaded, so later external-apps broadcasts are
			// deferred again, and forces paramBoolean3 on for the new task.
			if (paramBoolean4) {
				this.mAppsLoaded = false;
				paramBoolean3 = true;
			}

			this.mLoaderTask = new LoaderTask(this,paramContext, paramBoolean1, paramHandler,
					paramBoolean2, paramBoolean3);
			sWorkerHandler.post(this.mLoaderTask);
		}
	}

	/**
	 * Cancels the current loader only when it was started with this same Context object; a
	 * different context leaves it running.
	 */
	public final void stopLoader(Context paramContext) {
		synchronized (this.mLock) {
			if (this.mLoaderTask != null) {
				Context localContext = this.mLoaderTask.getContext();
				if (paramContext == localContext)
					this.mLoaderTask.cancel();
			}
		}
	}

	/**
	 * Reports true from the moment a task is posted until clearLoaderTask sets the reference back
	 * to null.
	 */
	public final boolean isLoaderRunning() {
		if (this.mLoaderTask != null)
			return true;
		return false;
	}

	private static void postTask(PackageUpdatedTask paramPackageUpdatedTask) {
		sWorkerHandler.post(paramPackageUpdatedTask);
	}

	public final ShortcutItemInfo createAppInfo(PackageManager paramPackageManager, Intent paramIntent, Context paramContext) {
		return createAppInfoFromCursor(paramPackageManager, paramIntent,paramContext, null, -1, -1);
	}

	/**
	 * Builds an application record from the intent's component, or returns null when the intent
	 * has no component.
	 */
	public final ShortcutItemInfo createAppInfoFromCursor(PackageManager paramPackageManager, Intent paramIntent, Context paramContext, Cursor paramCursor, int paramInt1, int paramInt2) {
		ComponentName localComponentName = paramIntent.getComponent();
		ShortcutItemInfo localItemInfo = null;
		if (localComponentName != null) {
			localItemInfo = new ShortcutItemInfo();
			localItemInfo.itemType = 0;
			ResolveInfo localResolveInfo = paramPackageManager.resolveActivity(paramIntent, 0);
			// Title order: label from the icon cache, then the cursor's title column paramInt2,
			// then the component class name; createAppInfo passes a null cursor, so it goes
			// straight from the label to the class name.
			if (localResolveInfo != null)
				localItemInfo.title = this.mIconCache.getLabel(
						localComponentName, localResolveInfo);
			if ((localItemInfo.title == null) && (paramCursor != null))
				localItemInfo.title = paramCursor.getString(paramInt2);
			if (localItemInfo.title == null)
				localItemInfo.title = localComponentName.getClassName();

			BitmapHolderDrawable iconHolder = null;
			if (localResolveInfo != null) {
				iconHolder = this.mIconCache.getIcon(localComponentName, localResolveInfo);
			}
			// Icon order: icon cache, then the blob in column paramInt1, then the default icon,
			// which also sets usingDefaultIcon so saveShortcutIconAndTitle later skips saving it.
			if (iconHolder != null) {
				localItemInfo.iconHolder = iconHolder;
			} else {
				Bitmap tmpIcon = null;
				if (paramCursor != null) {
					CharSequence desc = localItemInfo.title;
					tmpIcon = loadBitmapFromCursor(paramCursor, paramInt1);
				} else {
					tmpIcon = null;
				}

				if (tmpIcon != null) {
					localItemInfo.iconHolder = new BitmapHolderDrawable(tmpIcon);
				} else {
					Bitmap defIcon = this.mIconCache.getDefaultIcon();
					localItemInfo.usingDefaultIcon = true;
					iconHolder = new BitmapHolderDrawable(defIcon);
					localItemInfo.iconHolder = iconHolder;
				}
			}
		}
		return localItemInfo;
	}

	/**
	 * Builds a shortcut record from a favorites row. The int arguments are column indexes, in
	 * order: icon type, icon package, icon resource name, icon blob, title resource package, title
	 * resource name and plain title.
	 */
	private ShortcutItemInfo createItemFromCursor(Cursor paramCursor,
			Intent paramIntent, Context paramContext, int paramInt1,
			int paramInt2, int paramInt3, int paramInt4, int paramInt5,
			int paramInt6, int paramInt7) {
		PackageManager localPackageManager = paramContext.getPackageManager();
		Bitmap localBitmap = null;
		ShortcutItemInfo localItemInfo = new ShortcutItemInfo();
		localItemInfo.itemType = 1;
		String str1 = paramCursor.getString(paramInt6);
		// A named title resource wins over the stored text. An empty package column means the
		// launcher's own resources; a name that getIdentifier cannot find gives id 0, getString
		// throws, and the exception falls through to the title column.
		if (!(TextUtils.isEmpty(str1))) {
			try {
				String str2 = paramCursor.getString(paramInt5);
				Resources localResources;
				if (TextUtils.isEmpty(str2)) {
					localResources = paramContext.getResources();
				} else {
					localResources = localPackageManager.getResourcesForApplication(str2);
				}
				if (localResources != null) {
					int i = localResources.getIdentifier(str1,
							null, null);
					localItemInfo.title = localResources.getString(i);
				}
			} catch (Exception localException) {
			}
		}
		if (localItemInfo.title == null) {
			localItemInfo.title = paramCursor.getString(paramInt7);
		}
		// Icon type 0 is a resource icon, type 1 a bitmap stored in the row; any other value gets
		// the default icon.
		switch (paramCursor.getInt(paramInt1)) {
		case 0: {
			String packageName = paramCursor.getString(paramInt2);
			String className = paramCursor.getString(paramInt3);
			localItemInfo.icon = null;

			// Marks the launcher's own shortcuts that use the custom shortcut action; they keep
			// the background border flag even though they come from the launcher's own package.
			boolean lockError = (("net.renrira.launcher".equals(packageName))
					&& (paramIntent != null) && ("net.renrira.launcher.custom_shortcut_action".equals(paramIntent
					.getAction())));
			// themed icon for the launcher's own shortcuts when a non-default theme is active
			if (("net.renrira.launcher".equals(packageName))
					&& (!(Theme.isDefaultTheme(paramContext)))) {
				// try to get file name for icon
				try {
					// Only the part after the last "/" is used as a drawable name. For example,
					// "net.renrira.launcher:drawable/ic_x" becomes "ic_x".
					int index = className.lastIndexOf("/");

					if (index >= 0) {
						className = className.substring(index + 1);
					}

					Drawable dr = IconHelper.loadNamedDrawable(paramContext,
							className);
					// A named themed drawable is tried first, then the launcher's own drawable of
					// the same name.
					if (dr == null) {
						dr = IconHelper.loadOwnDrawable(paramContext,
								className);
					}
					if (dr != null) {
						localBitmap = IconHelper.createIconBitmapWithBackground(dr,
								paramContext,
								(Theme.isDeletable(paramContext)
										|| lockError));
					}
				} catch (Exception e) {
				}
			}
			if (localBitmap == null) {
				try {
					Resources resources = localPackageManager
							.getResourcesForApplication(packageName);
					if (resources != null) {
						int id = resources.getIdentifier(className, null,
								null);
						Drawable dr = resources.getDrawable(id);

						// The border flag is true for any other package and, for the launcher's
						// own package, only when lockError is set.
						localBitmap = IconHelper
								.createIconBitmapWithBackground(
										dr,
										paramContext,
										(!(("net.renrira.launcher"
												.equals(packageName)))
												|| lockError));
					}
				} catch (Exception e) {
				}
			}

			// When no resource icon loads, the stored blob is used, and failing that the default
			// icon, with usingDefaultIcon set so the row's icon is not rewritten later.
			if (localBitmap == null) {
				CharSequence desc = localItemInfo.title;
				localBitmap = loadBitmapFromCursor(paramCursor, paramInt4);
			}

			if (localBitmap == null) {
				localBitmap = this.mIconCache.getDefaultIcon();
				localItemInfo.usingDefaultIcon = true;
			}
			break;
		}

		case 1: {
			CharSequence desc = localItemInfo.title;
			Bitmap tmpIcon = loadBitmapFromCursor(paramCursor, paramInt4);
			if (tmpIcon == null) {
				localBitmap = this.mIconCache.getDefaultIcon();
				localItemInfo.icon = null;
				localItemInfo.usingDefaultIcon = true;
				break;
			}
			// The raw blob bitmap is kept in icon, while the bordered copy goes into the
			// iconHolder built after the switch.
			localItemInfo.icon = tmpIcon;
			localBitmap = IconHelper.createIconBitmapWithBackground(
					new BitmapHolderDrawable(tmpIcon), paramContext, true);
			break;
		}

		default:
			localBitmap = this.mIconCache.getDefaultIcon();
			localItemInfo.usingDefaultIcon = true;
			localItemInfo.icon = null;
			break;
		}
		localItemInfo.iconHolder = new BitmapHolderDrawable(localBitmap);
		return localItemInfo;
	}

	/**
	 * Returns null for a null blob or one that cannot be decoded; a decode exception is swallowed
	 * and also gives null.
	 */
	private static Bitmap loadBitmapFromCursor(Cursor paramCursor, int paramInt) {
		Bitmap localBitmap = null;
		byte[] arrayOfByte = paramCursor.getBlob(paramInt);
		if (arrayOfByte != null) {
			try {
				localBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0,
						arrayOfByte.length);
			} catch (Exception localException) {
			}
		}
		return localBitmap;
	}

	/**
	 * Builds a bordered shortcut from an install intent and either inserts it on the desktop
	 * container -100 on the calling thread or, for one special component, posts a
	 * SafeModeShortcutLoader to the worker.
	 */
	final ShortcutItemInfo addShortcutFromIntent(Context paramContext,
			Intent paramIntent, CellInfo3 paramCellInfo, boolean paramBoolean1,
			boolean paramBoolean2, boolean paramBoolean3) {
		ShortcutItemInfo localItemInfo = createShortcutFromIntent(paramContext,
				paramIntent, true);
		boolean bool = false;
		// The special case needs paramBoolean3 and a component whose package matches the one
		// compared here and that equals the component in the intent from
		// LauncherUtils.createMobileSafeIntent.
		if ((paramBoolean3) && (localItemInfo.intent != null)
				&& (localItemInfo.intent.getComponent() != null)
				&& ("com.qihoo360.mobilesafe".equals(localItemInfo.intent.getComponent()
						.getPackageName()))) {
			Intent localIntent = LauncherUtils.createMobileSafeIntent(paramContext);
			if (localItemInfo.intent.getComponent().equals(localIntent.getComponent()))
				bool = true;
		}
		if (bool) {
			ContentResolver localContentResolver = paramContext
					.getContentResolver();
			Uri localUri = FavoritesContract.getContentUri(false);
			sWorkerHandler.post(new SafeModeShortcutLoader(this,
					localContentResolver, localUri, paramContext, localItemInfo,
					paramBoolean1, paramCellInfo));
		} else {
			// CellInfo3.distance is passed in the screen argument slot, with cellX and cellY as
			// the cell.
			addItemToWorkspace(paramContext, localItemInfo, -100L,
					paramCellInfo.distance, paramCellInfo.cellX,
					paramCellInfo.cellY, paramBoolean1);
		}
		return localItemInfo;
	}

	/**
	 * Inserts into container -101 at screen 0 and cellY 0 with cellX taken from paramInt2; a
	 * border is added only for item type 1.
	 */
	final ShortcutItemInfo addShortcutWithType(Context paramContext,
			Intent paramIntent, int paramInt1, int paramInt2, boolean paramBoolean) {
		ShortcutItemInfo localItemInfo = createShortcutFromIntent(paramContext,paramIntent, paramInt1 == 1);
		localItemInfo.itemType = paramInt1;
		addItemToWorkspace(paramContext, localItemInfo, -101L,0, paramInt2, 0, false);
		return localItemInfo;
	}

	/**
	 * Reads the shortcut extras: target intent, name, then an icon bitmap, or failing that an icon
	 * resource; an extra of the wrong type counts as missing.
	 */
	private ShortcutItemInfo createShortcutFromIntent(Context paramContext,Intent paramIntent, boolean needBorder) {
		Intent.ShortcutIconResource sic = null;
		Bitmap iconRetv = null;
		Bitmap icon = null;

		Intent intentRetv = (Intent) paramIntent.getParcelableExtra("android.intent.extra.shortcut.INTENT");
		String nameRetv = paramIntent.getStringExtra("android.intent.extra.shortcut.NAME");
		// check extra intent.extra.SHORTCUT.ICON
		Parcelable bitmap = paramIntent.getParcelableExtra("android.intent.extra.shortcut.ICON");
		if ((bitmap == null) || (!(bitmap instanceof Bitmap))) {
			// check extra intent.extra.SHORTCUT.ICON_RESOURCE
			bitmap = paramIntent.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
			if ((bitmap == null) || (!(bitmap instanceof Intent.ShortcutIconResource))) {
				bitmap = null;
			}
		}

		// check if intent has icon bitmap
		if (bitmap instanceof Bitmap) {
			// iconRetv keeps the caller's bitmap for the record's icon field, while icon gets the
			// version with a background for display.
			iconRetv = (Bitmap) bitmap;
			icon = IconHelper.createIconBitmapWithBackground(new BitmapHolderDrawable(iconRetv), paramContext,needBorder);
		} else if (bitmap instanceof Intent.ShortcutIconResource) {
			// check if intent has icon resource
			try {
				sic = (Intent.ShortcutIconResource) bitmap;
				PackageManager pm = paramContext.getPackageManager();
				// An icon resource is looked up in the named package's resources; any failure,
				// such as a package not installed, is logged and leaves icon null.
				Resources res = pm.getResourcesForApplication(sic.packageName);
				int id = res.getIdentifier(sic.resourceName, null, null);
				Drawable drawable = res.getDrawable(id);

				icon = IconHelper.createIconBitmapWithBackground(drawable,paramContext, needBorder);
			} catch (Exception e) {
				Log.w("Launcher.Model", "Could not load shortcut icon: "+ bitmap);
				icon = null;
			}
		}
		// create shortcut item info
		ShortcutItemInfo itemInfo = new ShortcutItemInfo();
		// With neither a usable bitmap nor a resource, the default icon is shown and
		// usingDefaultIcon is set.
		if (icon == null) {
			icon = this.mIconCache.getDefaultIcon();
			itemInfo.usingDefaultIcon = true;
		}
		itemInfo.iconHolder = new BitmapHolderDrawable(icon);
		itemInfo.title = LauncherUtils.trimWhitespace(nameRetv);
		itemInfo.intent = intentRetv;
		itemInfo.icon = iconRetv;
		itemInfo.iconResource = sic;
		return itemInfo;
	}

	/**
	 * Logs the callbacks, four lists of the all-apps list and the loader's own dump, or a null
	 * marker when no loader exists.
	 */
	public final void dumpState() {
		Log.d("Launcher.Model", "mCallbacks=" + this.mCallbacks);
		LauncherAppInfo
				.logItems("Launcher.Model", "mAllAppsList.data",
						this.mAllAppsList.items);
		LauncherAppInfo.logItems("Launcher.Model",
				"mAllAppsList.added", this.mAllAppsList.allItems);
		LauncherAppInfo.logItems("Launcher.Model",
				"mAllAppsList.removed",
				this.mAllAppsList.removedItems);
		LauncherAppInfo.logItems("Launcher.Model",
				"mAllAppsList.modified", this.mAllAppsList.folderItems);
		if (this.mLoaderTask != null)
			this.mLoaderTask.dump();
		else
			Log.d("Launcher.Model", "mLoaderTask=null");
	}

	/**
	 * ArrayList.clone gives a shallow copy, so callers may reorder or trim it without touching the
	 * model's list, but the LauncherAppInfo objects are shared.
	 */
	public final ArrayList getAllApps() {
		return (ArrayList) this.mAllAppsList.items.clone();
	}

	/**
	 * Keeps visible apps whose component has no pending shortcut, in the current order of the
	 * all-apps list.
	 */
	public final ArrayList getVisibleApps() {
		ArrayList localArrayList = new ArrayList();
		Iterator localIterator = this.mAllAppsList.items
				.iterator();
		for (;;) {
			LauncherAppInfo localLauncherAppInfo;
			if (!localIterator.hasNext())
				return localArrayList;
			localLauncherAppInfo = (LauncherAppInfo) localIterator.next();
			if ((!(hasPendingShortcut(localLauncherAppInfo.componentName)))&& (localLauncherAppInfo.visible))
				localArrayList.add(localLauncherAppInfo);
		}
	}

	/**
	 * Same filter as getVisibleApps, further limited to apps whose container is the desktop value
	 * -100.
	 */
	public final ArrayList getDesktopApps() {
		ArrayList localArrayList = new ArrayList();
		Iterator localIterator = this.mAllAppsList.items
				.iterator();
		for (;;) {
			LauncherAppInfo localLauncherAppInfo;
			if (!localIterator.hasNext())
				return localArrayList;
			localLauncherAppInfo = (LauncherAppInfo) localIterator.next();
			if ((!(hasPendingShortcut(localLauncherAppInfo.componentName)))
					&& (localLauncherAppInfo.visible)
					&& (localLauncherAppInfo.container == -100L))
				localArrayList.add(localLauncherAppInfo);
		}
	}

	/**
	 * Returns the first app whose intent component matches by package and class name, or null when
	 * none matches.
	 */
	public final LauncherAppInfo findAppInfo(Intent paramIntent) {
		ComponentName localComponentName = paramIntent.getComponent();
		Iterator localIterator = this.mAllAppsList.items.iterator();
		while (localIterator.hasNext()) {
			LauncherAppInfo localLauncherAppInfo = (LauncherAppInfo) localIterator
					.next();
			ComponentName tmpName = localLauncherAppInfo.intent
					.getComponent();
			if (localComponentName.getPackageName().equals(
					tmpName.getPackageName())
					&& localComponentName.getClassName().equals(
							tmpName.getClassName())) {
				return localLauncherAppInfo;
			}
		}
		return null;
	}

	/**
	 * Linear scan comparing intent components with equals; returns the first index that matches,
	 * or -1.
	 */
	public static int indexOfApp(ArrayList paramArrayList, LauncherAppInfo paramLauncherAppInfo) {
		ComponentName localComponentName = paramLauncherAppInfo.intent.getComponent();
		int i = paramArrayList.size();
		for (int j = 0; j < i; j++) {
			LauncherAppInfo localLauncherAppInfo = (LauncherAppInfo) paramArrayList.get(j);
			if (localLauncherAppInfo.intent.getComponent().equals(localComponentName)) {
				return j;
			}
		}
		return -1;
	}

	/**
	 * Mode 1 sorts by sInstallTimeComparator, mode 2 by sUsageComparator, and any other value by
	 * name.
	 */
	public final void sortAllApps(int paramInt) {

		if (paramInt == 1) {
			Collections.sort(this.mAllAppsList.items, sInstallTimeComparator);
		} else if (paramInt == 2) {
			Collections.sort(this.mAllAppsList.items, sUsageComparator);
		} else {
			Collections.sort(this.mAllAppsList.items, sNameComparator);
		}

		HashMap localHashMap = new HashMap();
		int i = this.mAllAppsList.items.size();
		for (int j = 0; j < i; j++) {
			LauncherAppInfo localLauncherAppInfo = (LauncherAppInfo) this.mAllAppsList.items.get(j);
			// Positions are renumbered from 1 in the new order, and apps inside a folder,
			// container above 0, get a 1-based folderPosition per folder. For the order A in
			// folder 7, B on the desktop, C in folder 7, positions are 1, 2, 3 and A and C get
			// folder positions 1 and 2.
			localLauncherAppInfo.position = (j + 1);
			int k;
			if (localLauncherAppInfo.container > 0L) {
				k = 1;
				Integer localInteger = (Integer) localHashMap.get(Long.valueOf(localLauncherAppInfo.container));
				if (localInteger != null) {
					k = 1 + localInteger.intValue();
				}

				localLauncherAppInfo.folderPosition = k;

				localHashMap.put(localLauncherAppInfo.container, k);
			}

			// Each app, renumbered or not, gets its own asynchronous row update, so a list of n
			// apps posts n tasks to the worker.
			saveItem(this.mApp, localLauncherAppInfo, false);
		}
		// Folder contents are re-sorted separately with the folder comparator after the main list
		// has been renumbered.
		Iterator localIterator = this.mFolders.values().iterator();
		while (localIterator.hasNext()) {
			DrawerFolderInfo folder = (DrawerFolderInfo) localIterator.next();
			Collections.sort(folder.contents, sFolderComparator);
		}
	}

	public final void recordAppLaunch(Context paramContext,
			Intent paramIntent) {
		// A null intent, or one that resolves to no activity, records nothing.
		if (paramIntent != null) {
			ComponentName localComponentName = paramIntent.getComponent();
			if (localComponentName != null)
				recordUsage(localComponentName);
			else {
				PackageManager localPackageManager = paramContext
						.getPackageManager();
				ResolveInfo localResolveInfo1 = localPackageManager
						.resolveActivity(paramIntent, 0);
				if (localResolveInfo1 != null) {
					// Without an explicit component, the launch is credited to the resolved
					// package's MAIN/LAUNCHER activity, falling back to the resolved activity when
					// the package has none.
					Intent localIntent = new Intent("android.intent.action.MAIN",
							null);
					localIntent.addCategory("android.intent.category.LAUNCHER");
					localIntent.setPackage(localResolveInfo1.activityInfo.packageName);
					ResolveInfo localResolveInfo2 = localPackageManager
							.resolveActivity(localIntent, 0);
					if (localResolveInfo2 == null)
						localResolveInfo2 = localResolveInfo1;
					recordUsage(new ComponentName(localResolveInfo2.activityInfo.packageName, localResolveInfo2.activityInfo.name));
				}
			}
		}
	}

	/**
	 * Updates every app entry with this component, not only the first, adding one launch and the
	 * current time, and posts each row update to the worker.
	 */
	private void recordUsage(ComponentName paramComponentName) {
		int i = this.mAllAppsList.items.size();
		for (int j = 0; j < i; j++) {
			LauncherAppInfo localLauncherAppInfo = (LauncherAppInfo) this.mAllAppsList.items.get(j);
			if (localLauncherAppInfo.componentName.equals(paramComponentName)) {
				localLauncherAppInfo.calledNum = (1 + localLauncherAppInfo.calledNum);
				localLauncherAppInfo.lastCalledTime = System.currentTimeMillis();
				updateItem(this.mApp, localLauncherAppInfo, false, false);
			}
		}
	}

	/**
	 * The holder joins mPendingShortcuts at once, while its intent, stored in toUri(0) form, is
	 * written by an ItemInsertRunnable on the worker, so the in-memory list changes before the row
	 * is inserted.
	 */
	public final void addPendingShortcut(IntentHolder paramIntentHolder, boolean paramBoolean) {
		this.mPendingShortcuts.add(paramIntentHolder);
		Context localContext = this.mApp;
		ContentValues localContentValues = new ContentValues();
		ContentResolver localContentResolver = localContext.getContentResolver();
		localContentValues.put("intent", paramIntentHolder.intent.toUri(0));
		if (false) {
			Uri localUri = localContentResolver.insert(AppHideListContract.getContentUri(false), localContentValues);
			if (localUri != null) {
				paramIntentHolder.id = Integer.parseInt(((String) localUri.getPathSegments().get(1)));
			}

		} else {
			sWorkerHandler.post(new ItemInsertRunnable(localContentResolver, false, localContentValues, paramIntentHolder));
		}
	}

	/**
	 * Walks from the end so removing an entry does not shift the ones still to be checked; every
	 * match is removed and its row deleted by holder id, on the calling thread when paramBoolean
	 * is true.
	 */
	public final void removePendingShortcut(ComponentName paramComponentName, boolean paramBoolean) {
		List localList = this.mPendingShortcuts;
		int i = -1 + localList.size();
		while (i >= 0) {
			IntentHolder localIntentHolder = (IntentHolder) localList.get(i);
			if (localIntentHolder.intent.getComponent().equals(paramComponentName)) {
				localList.remove(i);
				deleteBookmark(this.mApp, localIntentHolder.id, false,paramBoolean);
			}
			i--;
		}
	}

	/**
	 * Scans the whole list and returns true if any pending intent's component equals the given
	 * one.
	 */
	public final boolean hasPendingShortcut(ComponentName paramComponentName) {
		boolean bool = false;
		List localList = this.mPendingShortcuts;
		int i = -1 + localList.size();
		while (i >= 0) {
			IntentHolder localIntentHolder = (IntentHolder) localList.get(i);
			if (localIntentHolder.intent.getComponent().equals(paramComponentName))
				bool = true;
			i--;
		}
		return bool;
	}
}
