/*
 * Drives a launcher drawer panel that shows local media either as a list of albums (viewMode 0) or
 * as the items of one album (viewMode 1), each in a grid, list or paged workspace presentation.
 * onRestore builds the adapter for the current mode, registers a media broadcast receiver and
 * starts a background worker; onSave stops the worker, the receiver and both thumbnail loader
 * threads. The worker queries media through FileTypeUtils and hands each result to the UI thread
 * by posting Runnables on handler. The shared state between threads is the volatile cancelled
 * flag, the unmounted and scanning flags, and the loaders list. onFinishInflate must run before
 * onRestore because it creates the receiver and loaders those paths use.
 */
package net.renrira.launcher.drawer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.renrira.launcher.DrawerTabHost;
import net.renrira.launcher.R;
import net.renrira.launcher.ScreenIndicator;

import unnamed.LauncherUtils;
import unnamed.WorkerManager;
import unnamed.BucketInfo;
import unnamed.ChangeListener;
import unnamed.DeleteConfirmListener2;
import unnamed.DeleteDialogListener;
import unnamed.DrawableProvider;
import unnamed.DrawerDataSource;
import unnamed.FileTypeUtils;
import unnamed.GalleryAddRunnable;
import unnamed.GalleryAltItemClickListener;
import unnamed.GalleryBroadcastReceiver;
import unnamed.GalleryCallbackRunnable;
import unnamed.GalleryChoiceListener;
import unnamed.GalleryContextMenuListener;
import unnamed.GalleryContextMenuListenerB;
import unnamed.GalleryContextMenuListenerC;
import unnamed.GalleryContextMenuListenerD;
import unnamed.GalleryData;
import unnamed.GalleryDataRunnable;
import unnamed.GalleryDeleteConfirmListener;
import unnamed.GalleryDeleteDialogListener;
import unnamed.GalleryDeleteThread;
import unnamed.GalleryGridAdapter;
import unnamed.GalleryGridContextMenuListener;
import unnamed.GalleryGridController;
import unnamed.GalleryGridItemClickListener;
import unnamed.GalleryGridItemClickListener2;
import unnamed.GalleryImageCallback;
import unnamed.GalleryIndexListener;
import unnamed.GalleryIndexListenerB;
import unnamed.GalleryInsertRunnable;
import unnamed.GalleryItem;
import unnamed.GalleryItemClickListener;
import unnamed.GalleryItemClickListenerB;
import unnamed.GalleryItemClickListenerC;
import unnamed.GalleryListAdapter;
import unnamed.GalleryListContextMenuListener;
import unnamed.GalleryLoadThread;
import unnamed.GalleryMenuItemListener;
import unnamed.GalleryMenuItemListenerB;
import unnamed.GalleryMessageHandler;
import unnamed.GalleryOptionListener;
import unnamed.GalleryRefreshRunnable;
import unnamed.GalleryRefreshRunnable2;
import unnamed.GalleryRestoreStateRunnable;
import unnamed.GalleryStateRunnable;
import unnamed.GalleryWorkspaceAdapter;
import unnamed.ImageDeleteThread;
import unnamed.ImageGridAdapter;
import unnamed.ItemSelectListener;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoadRunnable;
import unnamed.ImageLoader;
import unnamed.ImageViewCallback;
import unnamed.ImageWorkspaceAdapter;
import unnamed.ItemAddListener;
import unnamed.ItemDateComparator;
import unnamed.ListItem;
import unnamed.ListWorkspaceAdapter;
import unnamed.GalleryItemRunnable;
import unnamed.MapValueComparator;
import unnamed.MediaItem;
import unnamed.MenuAction;
import unnamed.MusicListViewAdapter;
import unnamed.StateHolder;
import unnamed.StorageType;
import unnamed.StreamUtils;
import unnamed.ThumbnailLoader;

/**
 * Implements the StateHolder lifecycle (onRestore, onSave, isReady) and the DrawableProvider
 * thumbnail calls; subclasses supply the media type, fixed album sources, menu actions, workspace
 * layouts, drawables and bitmap handling.
 */
public abstract class DrawerGalleryView extends FrameLayout implements StateHolder, DrawableProvider {
    private static final String TAG = "Launcher.DrawerGalleryView";

    /**
     * Bucket id skipped in collectImages when turning buckets into albums, so the all-items bucket
     * never appears as an ordinary album.
     */
    private static final String allImagesKey = FileTypeUtils.ALL_BUCKET_ID;

    /**
     * Presentation type per mode, read in onPlayStateChanged: 2 builds a paged workspace, 1 a
     * list, any other value a grid. imageViewType starts from getDefaultImageSortOrder(), which is
     * 2 unless overridden.
     */
    private int galleryViewType;
    private int imageViewType;
    private final LayoutInflater inflater;
    private ProgressDialog progressDialog;
    /**
     * Preference keys are prefixed with the runtime class name, so each subclass keeps its own
     * sort orders and exclusion lists.
     */
    private String galleryOrderKey;
    private String imageOrderKey;
    private String excludedIdsKey;
    private String excludedNamesKey;
    /**
     * Album order used by collectImages: 0 by name, 1 by path, 2 by date, 3 by the data's sort
     * values, any other value unsorted. Read from preferences in the constructor.
     */
    private int gallerySortOrder;
    /**
     * Item order for every query made by loadAlbum; stored in preferences and applied through
     * reload().
     */
    protected int imageSortOrder;
    private GridView galleryAlbumsGridView;
    private ListView galleryAlbumsListView;
    private GalleryWorkspaceView galleryAlbumsWorkspace;
    private GridView imageAlbumsGridView;
    protected ListView imageAlbumsListView;
    private ImageWorkspaceView imageAlbumsWorkspace;
    private View noImagesView;
    protected DrawerTabHost tabHost;
    /**
     * Parallel lists: the id and the name at the same index describe one excluded bucket.
     * excludeAlbum appends to both and collectImages removes from both at the same index, which
     * keeps them aligned before persistExclusions writes them.
     */
    private ArrayList excludedIds;
    private ArrayList excludedNames;
    /**
     * Set by the first onRestore and cleared by onSave, so the receiver is registered once and
     * torn down once per restore/save pair.
     */
    private boolean initialized;
    private BroadcastReceiver mediaReceiver;
    /**
     * Media state set only by onMediaStateChanged and reset to false by onPlayStateChanged; while
     * either flag is true the worker loads empty data instead of querying.
     */
    private boolean unmounted;
    private boolean scanning;
    /**
     * Bucket shown in image mode; a null value makes loadAlbum query every bucket of the media
     * type.
     */
    private String bucketId;
    /**
     * Item position to show once an album's items arrive, or -1 for none; applied by
     * onImagesLoaded and on a repeated onRestore.
     */
    private int pendingImageIndex;
    /**
     * 0 shows albums, 1 shows the items of bucketId; changed through changeViewMode so the adapter
     * is rebuilt.
     */
    int viewMode;
    /**
     * Active adapter for the visible view; replaced by onPlayStateChanged and set to null by
     * releaseResources, so several callers check for null first.
     */
    private DrawerDataSource currentAdapter;
    /**
     * Scroll or page state captured before the view is rebuilt; the static helpers read it to
     * restore the position after loading and clear it afterwards.
     */
    private Parcelable savedGalleryState;
    private Parcelable savedImageState;
    /**
     * thumbnailLoader serves MediaItem images, albumThumbnailLoader serves album covers; both are
     * created in onFinishInflate and share handler.
     */
    private ImageLoader thumbnailLoader;
    private ThumbnailLoader albumThumbnailLoader;
    /**
     * Current load thread; at most one runs, because every startWorker caller first runs
     * stopWorker through releaseResources or onMediaStateChanged.
     */
    private Thread workerThread;

    private Handler handler;

    /**
     * Written on the UI thread in stopWorker and startWorker and read by the worker between
     * queries, so a stopped run quits early and posts no more results; volatile makes the write
     * visible to the worker without locking.
     */
    private volatile boolean cancelled;

    /**
     * Every GalleryData opened by loadAlbum; stopWorker closes and clears them once the worker has
     * finished.
     */
    private ArrayList loaders;

    // Accessors and callbacks used by the helper classes of this view.
    public static ProgressDialog getProgressDialog(DrawerGalleryView view){
        return view.progressDialog;
    }

    /**
     * The dialog argument is ignored and null is always returned.
     */
    public static ProgressDialog clearProgressDialog(DrawerGalleryView view, ProgressDialog dialog){
        view.progressDialog = null;
        return null;
    }

    public static Parcelable clearSavedGalleryState(DrawerGalleryView view, Parcelable parcelable){
        view.savedGalleryState = null;
        return null;
    }

    /**
     * Maps media broadcasts to the (unmounted, scanning) pair: UNMOUNTED and EJECT give (true,
     * false), SCANNER_STARTED gives (false, true), SCANNER_FINISHED gives (false, false).
     */
    public static void handleMediaIntent(DrawerGalleryView view, Intent intent){
        String action = intent.getAction();
        if (!action.equals("android.intent.action.MEDIA_MOUNTED")){
            if (action.equals("android.intent.action.MEDIA_UNMOUNTED")){
                view.onMediaStateChanged(true, false);
            }
            else if (action.equals("android.intent.action.MEDIA_SCANNER_STARTED")){
                view.onMediaStateChanged(false, true);
            }
            else if (action.equals("android.intent.action.MEDIA_SCANNER_FINISHED")){
                view.onMediaStateChanged(false, false);
            }
            else if (action.equals("android.intent.action.MEDIA_EJECT")){
                view.onMediaStateChanged(true, false);
            }
        }
    }

    /**
     * The menu title is the path at the touched position; each album action is added only when
     * appliesTo accepts that item, and its listener is bound to both the action and the item.
     */
    public static void createAlbumContextMenu(DrawerGalleryView view, ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo){
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        menu.setHeaderTitle(view.currentAdapter.getPath(position));
        for (MenuAction action : view.getAlbumMenuItems()){
            AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            GalleryItem item = view.currentAdapter.getItem(adapterMenuInfo.position);
            if (action.appliesTo(item)){
                menu.add(action.getLabel(view.getContext())).setOnMenuItemClickListener(new GalleryMenuItemListener(view, action, item));
            }
        }
    }

    /**
     * Loads the items of bucketId, or empty data while scanning or unmounted. A Handler runs
     * posted Runnables in order, so the data is delivered first, then the item callback, and the
     * saved position is restored last, only when a real query ran and a state was saved.
     */
    public static void loadImages(DrawerGalleryView view, ItemSelectListener listener){
        GalleryData data;
        if (!view.scanning && !view.unmounted){
            data = view.loadAlbum(view.getMediaType(), view.bucketId, view.getContext().getContentResolver());
        }
        else{
            data = FileTypeUtils.emptyData();
        }
        if (!view.cancelled){
            view.handler.post(new GalleryDataRunnable(view, listener, data));
            view.handler.post(new GalleryItemRunnable(view, data));
            if (!view.scanning && !view.unmounted && view.savedImageState != null){
                view.handler.post(new GalleryStateRunnable(view));
            }
        }
    }

    /**
     * Builds the album list in two stages, the fixed sources and then one album per bucket, with a
     * cancelled check after each. Once stopWorker has cancelled, no restore or completion callback
     * is posted. The restore is posted before the change callback, so it runs first.
     */
    public static void loadAlbums(DrawerGalleryView view, ItemAddListener listener, ChangeListener changeListener){
        ArrayList list = new ArrayList();
        view.collectAlbums(list, listener);
        if (!view.cancelled){
            view.collectImages(list, listener);
            if (!view.cancelled){
                if (view.savedGalleryState != null){
                    view.handler.post(new GalleryRestoreStateRunnable(view));
                }
                if (!view.cancelled){
                    view.handler.post(new GalleryCallbackRunnable(view, changeListener));
                }
            }
        }
    }

    /**
     * While the scanner runs, an empty result is expected, so the no-images view is held back.
     * Otherwise an empty adapter shows it, and a non-empty one jumps to the pending position.
     */
    public static void onImagesLoaded(DrawerGalleryView view, GalleryData data){
        if (!view.scanning){
            if (view.currentAdapter.getCount() == 0){
                view.showNoImages();
            }
            else if (view.pendingImageIndex >= 0){
                view.currentAdapter.setPosition(view.pendingImageIndex);
            }
        }
    }

    /**
     * Drops the album from the adapter at once, then records the exclusion in both lists at the
     * same index and saves them. For DrawerMusics, loadAlbum applies excludedIds to the all-items
     * query, so the view is reloaded to requery without the excluded album.
     */
    public static void excludeAlbum(DrawerGalleryView view, GalleryItem item){
        view.currentAdapter.removeItem(item);
        view.currentAdapter.notifyChanged();
        view.excludedNames.add(item.name);
        view.excludedIds.add(item.bucketId);
        view.persistExclusions();
        if (view instanceof DrawerMusics){
            view.reload();
        }
    }

    /**
     * The parcelable argument is ignored and null is always returned.
     */
    public static Parcelable clearSavedImageState(DrawerGalleryView view, Parcelable parcelable){
        view.savedImageState = null;
        return null;
    }

    public static DrawerDataSource getDataSource(DrawerGalleryView view){
        return view.currentAdapter;
    }

    /**
     * Unlike the album menu, every image action is added without an appliesTo check, each bound to
     * the item at the touched position.
     */
    public static void createImageContextMenu(DrawerGalleryView view, ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo){
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        menu.setHeaderTitle(view.currentAdapter.getPath(position));
        for (MenuAction action : view.getImageMenuItems()){
            AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            MediaItem item = view.currentAdapter.getItemAt(adapterMenuInfo.position);
            menu.add(action.getLabel(view.getContext())).setOnMenuItemClickListener(new GalleryMenuItemListenerB(view, action, item));
        }
    }

    /**
     * Empties the adapter, then checks free space on external storage when it is present and the
     * run was not cancelled.
     */
    public static void onLoadingFinished(DrawerGalleryView view){
        view.currentAdapter.clear();
        if (!view.cancelled && FileTypeUtils.hasStorage()){
            String path = Environment.getExternalStorageDirectory().toString();
            StatFs statFs = new StatFs(path);
            // availableBlocks is a long, so the product is computed in long arithmetic; for
            // example, 4096-byte blocks with 500 free give 2,048,000 bytes, under the limit, and a
            // refresh Runnable is posted.
            long availableBlocks = statFs.getAvailableBlocks();
            // warn when less than 2 MB are free
            if (statFs.getBlockSize() * availableBlocks < 2097152L){
                view.handler.post(new GalleryRefreshRunnable(view));
            }
        }
    }

    public static void showNotEnoughSpaceToast(DrawerGalleryView view){
        Toast.makeText(view.getContext(), R.string.drawer_gallery_not_enough_space, 5000).show();
    }

    public static Handler getHandler(DrawerGalleryView view){
        return view.handler;
    }

    public static Parcelable getSavedGalleryState(DrawerGalleryView view){
        return view.savedGalleryState;
    }

    /**
     * The no-images view is held back while the scanner runs, as in onImagesLoaded.
     */
    public static void onAlbumsLoaded(DrawerGalleryView view){
        if (!view.scanning && view.currentAdapter.getCount() == 0){
            view.showNoImages();
        }
    }

    public static Parcelable getSavedImageState(DrawerGalleryView view){
        return view.savedImageState;
    }

    public static void hideNoImages(DrawerGalleryView view){
        view.hideNoImagesView();
    }

    public DrawerGalleryView(Context context){
        this(context, null);
    }

    /**
     * handler must exist before onFinishInflate, which passes it to both thumbnail loaders. The
     * excluded lists are copied into new ArrayLists because Arrays.asList returns a fixed-size
     * list, and later code adds to and removes from them.
     */
    public DrawerGalleryView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        handler = new GalleryMessageHandler(this);
        pendingImageIndex = -1;
        viewMode = getDefaultViewMode();
        savedImageState = null;
        savedGalleryState = null;
        galleryViewType = 2;
        imageViewType = getDefaultImageSortOrder();
        galleryOrderKey = getClass().getName() + "_gallery_order_type";
        imageOrderKey = getClass().getName() + "_image_order_type";
        excludedNamesKey = getClass().getName() + "_excluded_names";
        excludedIdsKey =  getClass().getName() + "_excluded_ids" ;
        gallerySortOrder = LauncherUtils.getIntPref(getContext(), galleryOrderKey, 0);
        imageSortOrder = LauncherUtils.getIntPref(getContext(), imageOrderKey, 2);
        excludedNames = new ArrayList(Arrays.asList(LauncherUtils.splitEscaped(LauncherUtils.getStringPref(getContext(), excludedNamesKey, ""), ',')));
        excludedIds = new ArrayList(Arrays.asList(LauncherUtils.splitEscaped(LauncherUtils.getStringPref(getContext(), excludedIdsKey, ""), ',')));
        cancelled = false;
        loaders = new ArrayList();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Treats paramInt as a size for 240 dpi and passes the device's stable density to
     * LauncherUtils.scaleDimension.
     */
    protected static int scaleForDensity(int paramInt){
        return LauncherUtils.scaleDimension(paramInt, 240, DisplayMetrics.DENSITY_DEVICE_STABLE);
    }

    public final ArrayList getExcludedIds(){
        return excludedIds;
    }

    public final ArrayList getExcludedNames(){
        return excludedNames;
    }

    /**
     * Stores the given lists themselves and saves them; the two lists must stay index-aligned, as
     * collectImages and excludeAlbum assume.
     */
    public void setExcludedItems(ArrayList paramArrayList1, ArrayList paramArrayList2){
        excludedIds = paramArrayList1;
        excludedNames = paramArrayList2;
        persistExclusions();
    }

    /**
     * Keeps only type-5 items with a non-empty name, which are the per-bucket albums created in
     * collectImages, and orders them with ItemDateComparator. Returns an empty list when the
     * adapter has no item list; currentAdapter must be non-null.
     */
    public final ArrayList getSortedAlbums(){
        List localList = currentAdapter.getItems();
        ArrayList localArrayList = new ArrayList();
        if (localList != null){
            int i = localList.size();
            for (int j = 0; j < i; ++j){
                GalleryItem localGalleryItem = (GalleryItem)localList.get(j);
                if (TextUtils.isEmpty(localGalleryItem.name) || localGalleryItem.type != 5)
                    continue;
                localArrayList.add(localGalleryItem);
            }
            Collections.sort(localArrayList, new ItemDateComparator());
        }
        return localArrayList;
    }

    public void setTabHost(DrawerTabHost tabHost){
        this.tabHost = tabHost;
    }

    /**
     * Returns the presentation type of the active mode, the same values switchMode sets, and not
     * gallerySortOrder or imageSortOrder.
     */
    public final int getSortOrder(){
        if (viewMode == 1)
            return imageViewType;
        else
            return galleryViewType;
    }

    public final int getViewMode(){
        return viewMode;
    }

    public final int getImageSortOrder(){
        return imageSortOrder;
    }

    /**
     * Passing false keeps the receiver registered, and onPlayStateChanged(false) does not register
     * it again, so a reload never doubles the registration.
     */
    public final void reload(){
        releaseResources(false);
        onPlayStateChanged(false);
    }

    /**
     * Saves the order, then reloads, because collectImages reads gallerySortOrder only while
     * loading.
     */
    public final void setGallerySortOrder(int paramInt){
        gallerySortOrder = paramInt;
        LauncherUtils.setIntPref(getContext(), galleryOrderKey, paramInt);
        reload();
    }

    /**
     * Saves the order, then reloads, so that loadAlbum runs every query again with the new order.
     */
    public void setImageSortOrder(int paramInt){
        imageSortOrder = paramInt;
        LauncherUtils.setIntPref(getContext(), imageOrderKey, imageSortOrder);
        reload();
    }

    /**
     * VIEW saves the album list position, ignoring any error, then opens the bucket in image mode.
     * changeViewMode clears only the image state, so the saved album state survives and is
     * restored when the album list loads again. DELETE and EXCLUDE ask for confirmation; one
     * listener serves both buttons.
     */
    public final void onAlbumAction(MenuAction paramAlbumAction, GalleryItem paramGalleryItem){
        if (paramAlbumAction == MenuAction.VIEW){
            try{
                savedGalleryState = currentAdapter.saveState();
            }
            catch (Throwable localThrowable){
            }
            bucketId = paramGalleryItem.bucketId;
            pendingImageIndex = -1;
            changeViewMode(1);
            tabHost.showNavigationTitle(paramGalleryItem.name);
            tabHost.updateBrowseButton();
        }
        else if (paramAlbumAction == MenuAction.DELETE){
            DeleteConfirmListener2 localDeleteConfirmListener2 = new DeleteConfirmListener2(this, paramGalleryItem);
            LauncherUtils.showTwoButtonDialog(getContext(),
                    getContext().getString(R.string.drawer_gallery_delete_confirm_title),
                    getContext().getString(R.string.drawer_gallery_delete_confirm_message, paramGalleryItem.name),
                    getContext().getString(android.R.string.yes),
                    localDeleteConfirmListener2,
                    getContext().getString(android.R.string.no),
                    localDeleteConfirmListener2);
        }
        else if (paramAlbumAction == MenuAction.EXCLUDE){
            GalleryDeleteConfirmListener localGalleryDeleteConfirmListener = new GalleryDeleteConfirmListener(this, paramGalleryItem);
            int i = R.string.drawer_gallery_exclude_folder_title;
            int j = R.string.drawer_gallery_exclude_folder_summary;
            // Music uses the album wording for the exclude prompt; the other subclasses use the
            // folder wording.
            if (this instanceof DrawerMusics){
                i = R.string.drawer_gallery_exclude_album_title;
                j = R.string.drawer_gallery_exclude_album_summary;
            }
            LauncherUtils.showTwoButtonDialog(getContext(),
                    getContext().getString(i),
                    getContext().getString(j),
                    getContext().getString(android.R.string.yes),
                    localGalleryDeleteConfirmListener,
                    getContext().getString(android.R.string.no),
                    localGalleryDeleteConfirmListener);
        }
    }

    /**
     * Checks that the item can still be opened by opening its stream and closing it again. If
     * opening throws or returns null, the not-found dialog is shown whatever the action. Otherwise
     * the action is dispatched, and an action not listed here does nothing.
     */
    public final void onImageAction(MenuAction paramAlbumAction, MediaItem paramMediaItem){
        InputStream localInputStream = null;
        boolean b1 = false;
        try{
            localInputStream = paramMediaItem.openStream();
            if (localInputStream != null){
                b1 = true;
            }
        }
        catch (Exception localException){
            localInputStream = null;
        }
        finally{
            StreamUtils.closeQuietly(localInputStream);
        }
        if (!b1){
            DeleteDialogListener localDeleteDialogListener = new DeleteDialogListener(this);
            LauncherUtils.showTwoButtonDialog(getContext(),
                    getContext().getString(R.string.drawer_gallery_not_found_text),
                    getContext().getString(R.string.drawer_gallery_not_found_summary),
                    getContext().getString(android.R.string.yes),
                    localDeleteDialogListener,
                    getContext().getString(android.R.string.no),
                    localDeleteDialogListener);
        }
        else if (paramAlbumAction == MenuAction.VIEW){
            viewImage(paramMediaItem);
        }
        else if (paramAlbumAction == MenuAction.SHARE){
            FileTypeUtils.shareMedia(getContext(), paramMediaItem);
        }
        else if (paramAlbumAction == MenuAction.SET_AS){
            setImageAs(paramMediaItem);
        }
        else if (paramAlbumAction == MenuAction.DELETE){
            GalleryDeleteDialogListener galleryDeleteDialogListener = new GalleryDeleteDialogListener(this, paramMediaItem);
            LauncherUtils.showTwoButtonDialog(getContext(),
                    getContext().getString(R.string.drawer_gallery_delete_confirm_title),
                    getContext().getString(R.string.drawer_gallery_delete_confirm_message, paramMediaItem.getTitle()),
                    getContext().getString(android.R.string.yes),
                    galleryDeleteDialogListener,
                    getContext().getString(android.R.string.no),
                    galleryDeleteDialogListener);
        }
        else if (paramAlbumAction == MenuAction.DETAILS){
            FileTypeUtils.showDetails(getContext(), paramMediaItem);
        }
        else if (paramAlbumAction == MenuAction.MUSIC_PLAY){
            playMusic(paramMediaItem);
        }
    }

    /**
     * The checked choice is the current order, so the array index of each label matches the order
     * value: for images 0 is file name, 1 size and 2 last modified; for albums 0 is name, 1 path
     * and 2 last modified.
     */
    public void showSortDialog(){
        AlertDialog.Builder localBuilder;
        if (viewMode == 1){
            localBuilder = new AlertDialog.Builder(getContext());
            localBuilder.setTitle(R.string.title_sort_method);
            String[] arrayOfString2 = { getContext().getString(R.string.drawer_gallery_sort_image_by_file_name),
                    getContext().getString(R.string.drawer_gallery_sort_image_by_file_size),
                    getContext().getString(R.string.drawer_gallery_sort_image_by_last_modified)
            };
            localBuilder.setSingleChoiceItems(arrayOfString2, imageSortOrder, new GalleryChoiceListener(this));
            localBuilder.show();
        }
        else{
            localBuilder = new AlertDialog.Builder(getContext());
            localBuilder.setTitle(R.string.title_sort_method);
            String[] arrayOfString1 = { getContext().getString(R.string.drawer_gallery_sort_gallery_by_file_name),
                    getContext().getString(R.string.drawer_gallery_sort_gallery_by_file_path),
                    getContext().getString(R.string.drawer_gallery_sort_gallery_by_last_modified)
            };
            localBuilder.setSingleChoiceItems(arrayOfString1, gallerySortOrder, new GalleryOptionListener(this));
            localBuilder.show();
        }
    }

    /**
     * Overridable start mode; onSave resets viewMode to it, and isReady returns false when it is
     * 1.
     */
    public int getDefaultViewMode(){
        return 0;
    }

    /**
     * Overridable start value for imageViewType.
     */
    public int getDefaultImageSortOrder(){
        return 2;
    }


    /**
     * Asks MediaScannerConnection to scan the external storage root, with no MIME types and no
     * completion callback.
     */
    public final void sendMediaMountedBroadcast(){
        MediaScannerConnection.scanFile(getContext(), new String[] { Environment.getExternalStorageDirectory().getPath() }, null, null);
    }

    /**
     * Each of the six views is optional; only those present in the layout get click and
     * context-menu listeners. The receiver and both loaders are created here and used later by
     * onPlayStateChanged and releaseResources, so this must run before onRestore.
     */
    @Override
    protected void onFinishInflate(){
        galleryAlbumsGridView = ((GridView)findViewById(R.id.gallery_albums_grid_view));
        if (galleryAlbumsGridView != null){
            galleryAlbumsGridView.setOnItemClickListener(new GalleryGridItemClickListener(this));
            galleryAlbumsGridView.setOnCreateContextMenuListener(new GalleryGridContextMenuListener(this));
        }
        galleryAlbumsListView = ((ListView)findViewById(R.id.gallery_albums_list_view));
        if (galleryAlbumsListView != null){
            galleryAlbumsListView.setOnItemClickListener(new GalleryGridItemClickListener2(this));
            galleryAlbumsListView.setOnCreateContextMenuListener(new GalleryListContextMenuListener(this));
        }
        imageAlbumsGridView = ((GridView)findViewById(R.id.image_albums_grid_view));
        if (imageAlbumsGridView != null){
            imageAlbumsGridView.setOnItemClickListener(new GalleryAltItemClickListener(this));
            imageAlbumsGridView.setOnCreateContextMenuListener(new GalleryContextMenuListener(this));
        }
        imageAlbumsListView = ((ListView)findViewById(R.id.image_albums_list_view));
        if (imageAlbumsListView != null){
            imageAlbumsListView.setOnItemClickListener(new GalleryItemClickListener(this));
            imageAlbumsListView.setOnCreateContextMenuListener(new GalleryContextMenuListenerB(this));
        }
        galleryAlbumsWorkspace = ((GalleryWorkspaceView)findViewById(R.id.gallery_albums_workspace_view));
        if (galleryAlbumsWorkspace != null){
            galleryAlbumsWorkspace.setLayout(getGalleryLayout());
            galleryAlbumsWorkspace.setOnItemClickListener(new GalleryItemClickListenerB(this));
            galleryAlbumsWorkspace.setOnCreateContextMenuListener(new GalleryContextMenuListenerC(this));
        }
        imageAlbumsWorkspace = ((ImageWorkspaceView)findViewById(R.id.image_albums_workspace_view));
        if (imageAlbumsWorkspace != null){
            imageAlbumsWorkspace.setLayout(getImageLayout());
            imageAlbumsWorkspace.setOnItemClickListener(new GalleryItemClickListenerC(this));
            imageAlbumsWorkspace.setOnCreateContextMenuListener(new GalleryContextMenuListenerD(this));
        }
        mediaReceiver = new GalleryBroadcastReceiver(this);
        thumbnailLoader = new ImageLoader(getContext().getContentResolver(), handler);
        albumThumbnailLoader = new ThumbnailLoader(getContext().getContentResolver(), handler);
        FileTypeUtils.init();
    }

    /**
     * The placeholder layout is inflated into this view on first use only and reused afterwards.
     */
    private void showNoImages(){
        if (noImagesView == null){
            inflater.inflate(R.layout.gallerypicker_no_images, this);
            noImagesView = findViewById(R.id.no_images);
        }
        noImagesView.setVisibility(View.VISIBLE);
    }

    private void hideNoImagesView(){
        if (noImagesView != null)
            noImagesView.setVisibility(View.GONE);
    }

    /**
     * Returns at once before the first adapter exists or when the state does not change. When
     * leaving a normal state in image mode, the position is saved for loadImages to restore. For
     * example, after SCANNER_STARTED, the SCANNER_FINISHED call finds scanning true and skips the
     * save, keeping the position saved before the scan.
     */
    private void onMediaStateChanged(boolean paramBoolean1, boolean paramBoolean2){
        if (currentAdapter == null)
            return;
        if ((paramBoolean1 == unmounted) && (paramBoolean2 == scanning))
            return;
        if ((!unmounted) && (!scanning) && (viewMode == 1)){
            try{
                savedImageState = currentAdapter.saveState();
            }
            catch (Throwable localThrowable){
            }
        }
        stopWorker();
        unmounted = paramBoolean1;
        scanning = paramBoolean2;
        if (unmounted){
            if (currentAdapter.getCount() == 0)
                showNoImages();
        }
        else{
            // A restarted worker loads empty data while scanning is true, and the real query
            // follows once the scanner finishes.
            hideNoImagesView();
            startWorker();
        }
    }

    /**
     * cancelled is reset before the thread starts so that its first checks see a live run; the
     * thread is registered with WorkerManager so that decoding is allowed on it.
     */
    private void startWorker(){
        cancelled = false;
        workerThread = new GalleryLoadThread(this, "GalleryPicker Worker");
        WorkerManager.getInstance().allowThreadDecoding(workerThread);
        workerThread.start();
    }

    /**
     * Does nothing when no worker exists. The order matters: decoding is cancelled and the flag
     * set, then the thread is joined so it posts nothing more. Only then are the posted Runnables
     * removed; they carry what 0, so removeMessages(0) drops them. Stale results therefore never
     * reach the next adapter.
     */
    private void stopWorker(){
        if (workerThread != null){
            WorkerManager.getInstance().cancelThreadDecoding(workerThread, getContext().getContentResolver());
            cancelled = true;
            try{
                workerThread.join();
            }
            catch (InterruptedException localInterruptedException){
                Log.e(TAG, "join interrupted");
            }
            workerThread = null;
            handler.removeMessages(0);
            ImageLoader imageLoader = thumbnailLoader;
            // The image loader's queues are cleared under the same lock its own code uses for
            // queue.
            synchronized (imageLoader.queue){
                imageLoader.pending.clear();
                imageLoader.queue.clear();
                imageLoader.queuedCount = 0;
            }
            albumThumbnailLoader.clear();
            if (currentAdapter != null){
                currentAdapter.reload();
                currentAdapter.notifyChanged();
            }
            // join() makes the worker's additions to loaders visible here, so each GalleryData it
            // opened is closed.
            int i = loaders.size();
            for (int j = 0; j < i; ++j){
                GalleryData localGalleryData = (GalleryData)loaders.get(j);
                if (localGalleryData != null)
                    localGalleryData.close();
            }
            loaders.clear();
        }
    }

    /**
     * For a music query over all buckets (null bucket), the excluded ids are passed so that
     * excluded albums are left out of the item list. Every result is added to loaders to be closed
     * later by stopWorker.
     */
    private GalleryData loadAlbum(int paramInt, String paramString, ContentResolver paramContentResolver){
        ArrayList localArrayList = null;
        if ((paramString == null) && (this instanceof DrawerMusics))
            localArrayList = excludedIds;
        GalleryData localGalleryData = FileTypeUtils.queryMedia(paramContentResolver, StorageType.EXTERNAL, paramInt, imageSortOrder, paramString, localArrayList);
        loaders.add(localGalleryData);
        return localGalleryData;
    }

    /**
     * The first call marks the view initialized, restores an album from the bundle keys when
     * either the id or the name is present, then builds the adapter and registers the receiver.
     * viewMode is set directly because no adapter exists yet.
     */
    @Override
    public final void onRestore(Bundle paramBundle){
        if (!initialized){
            initialized = true;
            if (paramBundle != null){
                String str1 = paramBundle.getString("bucket_id");
                String str2 = paramBundle.getString("bucket_name");
                int i = paramBundle.getInt("image_index", -1);
                if ((!TextUtils.isEmpty(str1)) || (!TextUtils.isEmpty(str2))){
                    tabHost.showNavigationTitle(str2);
                    bucketId = str1;
                    pendingImageIndex = i;
                    viewMode = 1;
                }
            }
            onPlayStateChanged(true);
        }
        else if (paramBundle != null){
            String str1 = paramBundle.getString("bucket_id");
            String str2 = paramBundle.getString("bucket_name");
            int i = paramBundle.getInt("image_index", -1);
            if ((!TextUtils.isEmpty(str1)) || (!TextUtils.isEmpty(str2))){
                if (viewMode != 1){
                    tabHost.showNavigationTitle(str2);
                    bucketId = str1;
                    pendingImageIndex = i;
                    changeViewMode(1);
                }
                else if (pendingImageIndex >= 0){
                    currentAdapter.setPosition(pendingImageIndex);
                }
            }
        }
    }

    /**
     * Builds currentAdapter for the mode and presentation type. Workspace adapters also set up the
     * launcher's screen indicator with one page per workspace child, starting on page 0. Callers
     * must have released the previous adapter and worker first, because startWorker replaces
     * workerThread.
     */
    private void onPlayStateChanged(boolean paramBoolean) {
        if (viewMode == 1)
            if (imageViewType == 2){
                ImageWorkspaceAdapter imageWorkspaceAdapter = new ImageWorkspaceAdapter(this, imageAlbumsWorkspace, this);
                ScreenIndicator screenIndicator = tabHost.getLauncher().getScreenIndicator();
                screenIndicator.configure(2, imageWorkspaceAdapter.workspace.getChildCount(), 0, new GalleryIndexListener(this, imageWorkspaceAdapter));
                imageWorkspaceAdapter.attachIndicator(screenIndicator);
                imageWorkspaceAdapter.selectPage(0);
                currentAdapter = imageWorkspaceAdapter;
            }
            else{
                // List presentation for items uses MusicListViewAdapter; type 0 and any other
                // value use the image grid.
                if (imageViewType == 1){
                    MusicListViewAdapter musicListViewAdapter = new MusicListViewAdapter(this, inflater);
                    imageAlbumsListView.setAdapter(musicListViewAdapter);
                    currentAdapter = new ListWorkspaceAdapter(this, imageAlbumsListView, musicListViewAdapter);
                }
                else{
                    ImageGridAdapter imageGridAdapter = new ImageGridAdapter(this, inflater);
                    imageAlbumsGridView.setAdapter(imageGridAdapter);
                    currentAdapter = new ListWorkspaceAdapter(this, imageAlbumsGridView, imageGridAdapter);
                }
            }
        else if (galleryViewType == 2){
            GalleryWorkspaceAdapter galleryWorkspaceAdapter = new GalleryWorkspaceAdapter(this, galleryAlbumsWorkspace, this);
            ScreenIndicator screenIndicator = tabHost.getLauncher().getScreenIndicator();
            screenIndicator.configure(2, galleryWorkspaceAdapter.workspace.getChildCount(), 0, new GalleryIndexListenerB(this, galleryWorkspaceAdapter));
            galleryWorkspaceAdapter.attachIndicator(screenIndicator);
            galleryWorkspaceAdapter.selectPage(0);
            currentAdapter = galleryWorkspaceAdapter;
        }
        else if (galleryViewType == 1){
            GalleryListAdapter galleryListAdapter = new GalleryListAdapter(this, inflater);
            galleryAlbumsListView.setAdapter(galleryListAdapter);
            currentAdapter = new GalleryGridController(this, galleryAlbumsListView, galleryListAdapter);
        }
        else{
            GalleryGridAdapter galleryGridAdapter = new GalleryGridAdapter(this, inflater);
            galleryAlbumsGridView.setAdapter(galleryGridAdapter);
            currentAdapter = new GalleryGridController(this, galleryAlbumsGridView, galleryGridAdapter);
        }
        currentAdapter.pause();
        // Only the first restore registers the receiver. Media broadcasts carry file: data, and an
        // IntentFilter with no data scheme does not match an intent that has data, so the scheme
        // is required.
        if (paramBoolean){
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
            localIntentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
            localIntentFilter.addAction("android.intent.action.MEDIA_SCANNER_STARTED");
            localIntentFilter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
            localIntentFilter.addAction("android.intent.action.MEDIA_EJECT");
            localIntentFilter.addDataScheme("file");
            getContext().registerReceiver(mediaReceiver, localIntentFilter);
        }
        // A fresh adapter starts in a normal state, so both flags are cleared before the worker is
        // started.
        unmounted = false;
        scanning = false;
        hideNoImagesView();
        startWorker();
    }

    /**
     * With false, only the worker and the adapter are dropped. With true, the receiver is
     * unregistered and both loader threads are stopped: each gets its stop flag and empty queues
     * under its lock, notifyAll wakes a thread waiting on the queue, and then decoding is
     * cancelled and the thread joined.
     */
    private void releaseResources(boolean paramBoolean){
        stopWorker();
        if (paramBoolean){
            getContext().unregisterReceiver(mediaReceiver);
            ImageLoader imageLoader = thumbnailLoader;
            synchronized (imageLoader.queue){
                imageLoader.done = true;
                imageLoader.pending.clear();
                imageLoader.queue.clear();
                imageLoader.queuedCount = 0;
                imageLoader.queue.notifyAll();
            }
            // If the join is interrupted, the thread reference stays set.
            if (imageLoader.thread != null){
                try{
                    Thread thread = imageLoader.thread;
                    WorkerManager.getInstance().cancelThreadDecoding(thread, imageLoader.resolver);
                    WorkerManager.cancelAllDecoding(null, imageLoader.resolver);
                    thread.join();
                    imageLoader.thread = null;
                }
                catch (InterruptedException localInterruptedException){
                }
            }
            ThumbnailLoader albumLoader = albumThumbnailLoader;
            synchronized (albumLoader.queue){
                albumLoader.stopped = true;
                albumLoader.pending.clear();
                albumLoader.queue.clear();
                albumLoader.activeCount = 0;
                albumLoader.queue.notifyAll();
            }
            if (albumLoader.thread != null){
                try{
                    Thread thread = albumLoader.thread;
                    WorkerManager.getInstance().cancelThreadDecoding(thread, albumLoader.resolver);
                    WorkerManager.cancelAllDecoding(null, albumLoader.resolver);
                    thread.join();
                    albumLoader.thread = null;
                }
                catch (InterruptedException localInterruptedException){
                }
            }
        }
        // The adapter is released and resumed before the reference is dropped, and
        // onPlayStateChanged creates a new one.
        if (currentAdapter != null){
            currentAdapter.release();
            currentAdapter.resume();
            currentAdapter = null;
        }
    }

    /**
     * Tears down only when a matching onRestore ran, then hides the navigation title and returns
     * to the default mode, so the next restore starts from there.
     */
    @Override
    public final void onSave(){
        if (initialized){
            initialized = false;
            releaseResources(true);
        }
        tabHost.hideNavigation();
        viewMode = getDefaultViewMode();
    }


    /**
     * Returns whether the call handled the step itself: in image mode it goes back to the album
     * list and returns true. It returns false when already on the album list or when the default
     * mode is image mode.
     */
    @Override
    public final boolean isReady(){
        boolean bool = false;
        if (getDefaultViewMode() == 1)
            bool = false;
        else if (viewMode == 1){
            bucketId = null;
            pendingImageIndex = -1;
            changeViewMode(0);
            tabHost.hideNavigation();
            tabHost.updateBrowseButton();
            bool = true;
        }
        return bool;
    }
    /**
     * Hook that lets subclasses reject a presentation type for a mode; by default every type is
     * allowed.
     */
    protected boolean isSortAllowed(int viewMode, int sortOrder){
        return true;
    }

    /**
     * Sets the presentation type of the current mode and copies it to the other mode when that
     * mode allows it. DrawerPics never gets a list for items, so 1 becomes grid 0. For example,
     * DrawerPics in album mode with paramInt 1 gets imageViewType 0 and galleryViewType 1. Returns
     * false without changes when the current mode rejects the type.
     */
    public final boolean switchMode(int paramInt){
        if (viewMode == 1){
            if (isSortAllowed(viewMode, paramInt)){
                if (isSortAllowed(0, paramInt))
                    galleryViewType = paramInt;
                releaseResources(false);
                if ((paramInt == 1) && (this instanceof DrawerPics))
                    imageViewType = 0;
                else
                    imageViewType = paramInt;
                onPlayStateChanged(false);
                return true;
            }
        }
        else if (isSortAllowed(viewMode, paramInt)){
            if (isSortAllowed(1, paramInt)){
                if ((paramInt == 1) && (this instanceof DrawerPics))
                    imageViewType = 0;
                else
                    imageViewType = paramInt;
            }
            releaseResources(false);
            galleryViewType = paramInt;
            onPlayStateChanged(false);
            return true;
        }
        return false;
    }

    /**
     * Clears the saved item state so a newly opened album starts at its top; the result is always
     * true.
     */
    private boolean changeViewMode(int paramInt){
        releaseResources(false);
        viewMode = paramInt;
        savedImageState = null;
        onPlayStateChanged(false);
        return true;
    }

    /**
     * The dialog is kept in progressDialog, which the static accessors expose; the deletion itself
     * runs on an ImageDeleteThread.
     */
    public void deleteAlbum(GalleryItem paramGalleryItem){
        progressDialog = LauncherUtils.showProgressDialog(getContext(),
                getContext().getString(R.string.drawer_gallery_deleting_title),
                getContext().getString(R.string.drawer_gallery_deleting_message, paramGalleryItem.name),
                true, false);
        new ImageDeleteThread(this, paramGalleryItem).start();
    }

    /**
     * Writes both lists with the same separator that the constructor uses with splitEscaped to
     * read them back.
     */
    private void persistExclusions(){
        String str = LauncherUtils.joinEscaped(excludedIds, ',');
        LauncherUtils.setStringPref(getContext(), excludedIdsKey, str);
        str = LauncherUtils.joinEscaped(excludedNames, ',');
        LauncherUtils.setStringPref(getContext(), excludedNamesKey, str);
    }

    abstract public Bitmap transformBitmap(Bitmap paramBitmap);

    abstract public Bitmap loadAlbumThumbnail(GalleryItem paramGalleryItem);

    /**
     * Fixed albums listed before the per-bucket ones; collectAlbums turns a source into an album
     * only when its query returns items.
     */
    abstract public BucketInfo[] getAlbumSources();

    abstract public int getMediaType();

    abstract public MenuAction[] getAlbumMenuItems();

    abstract public MenuAction[] getImageMenuItems();

    /**
     * Passed to setLayout on the matching workspace view in onFinishInflate.
     */
    abstract protected int[] getGalleryLayout();

    abstract protected int[] getImageLayout();

    /**
     * Shows the progress dialog, then runs the deletion on a GalleryDeleteThread.
     */
    public void deleteImage(MediaItem paramMediaItem){
        progressDialog = LauncherUtils.showProgressDialog(getContext(),
                getContext().getString(R.string.drawer_gallery_deleting_title),
                getContext().getString(R.string.drawer_gallery_deleting_message, paramMediaItem.getTitle()),
                true, false);
        new GalleryDeleteThread(this, paramMediaItem).start();
    }

    /**
     * If the adapter ends up empty, isReady() is called, which in image mode goes back to the
     * album list; otherwise the adapter is told about the change.
     */
    public final void updateItems(ArrayList paramArrayList){
        if (currentAdapter != null){
            currentAdapter.addAll(paramArrayList);
            if (currentAdapter.getCount() == 0)
                isReady();
            else
                currentAdapter.notifyChanged();
        }
    }

    /**
     * A file that exists on disk is opened through a percent-encoded file URL; if building it
     * fails, the item's own Uri is kept. The MIME type is set only when it is known.
     */
    public void viewImage(MediaItem paramMediaItem){
        Intent localIntent = new Intent("android.intent.action.VIEW");
        File localFile = new File(paramMediaItem.getFilePath());
        Uri localUri = paramMediaItem.getUri();
        if (localFile.isFile())
            try{
                String str = toFileUrl(paramMediaItem.getFilePath());
                localUri = Uri.parse(str);
            }
            catch (Exception localException){
            }
        if (paramMediaItem.getMimeType() != null)
            localIntent.setDataAndType(localUri, paramMediaItem.getMimeType());
        else
            localIntent.setData(localUri);
        localIntent.putExtra("android.intent.extra.screenOrientation", 0);
        getContext().startActivity(localIntent);
    }

    private static String toFileUrl(String paramString){
        String str = "file:/";
            String[] arrayOfString = paramString.split("/");
            for (int j = 0; j < arrayOfString.length; ++j)
                str = str + "/" + Uri.encode(arrayOfString[j]);
        return str;
    }

    public void setImageAs(MediaItem paramMediaItem){
        FileTypeUtils.setMediaAs(getContext(), paramMediaItem);
    }

    /**
     * Empty by default; subclasses can override it to handle MUSIC_PLAY.
     */
    public void playMusic(MediaItem paramMediaItem){
    }

    public void onStorageUnmounted(){
    }

    /**
     * Null items are ignored; the album cover is loaded on albumThumbnailLoader, and the callback
     * is bound to the target view.
     */
    @Override
    public final void loadThumbnail(GalleryItem paramGalleryItem, ImageView paramImageView){
        if (paramGalleryItem != null){
            GalleryImageCallback localGalleryImageCallback = new GalleryImageCallback(this, paramImageView);
            albumThumbnailLoader.load(paramGalleryItem, localGalleryImageCallback);
        }
    }

    /**
     * Cancels the queued cover request for the item, for example when its view is recycled; null
     * items are ignored.
     */
    @Override
    public final void releaseItem(GalleryItem paramGalleryItem){
        if (paramGalleryItem != null)
            albumThumbnailLoader.cancel(paramGalleryItem);
    }

    @Override
    public final void loadImage(MediaItem paramMediaItem, ImageView paramImageView){
        loadImageInto(paramMediaItem, paramImageView);
    }

    public final void loadThumbnail(MediaItem paramMediaItem, ImageView paramImageView){
        loadImageInto(paramMediaItem, paramImageView);
    }

    public void loadImage2(MediaItem paramMediaItem, ImageView paramImageView){
        loadImageInto(paramMediaItem, paramImageView);
    }

    public void showMusicPlaceholder(){
    }

    public ListItem getImageCache(){
        return null;
    }

    /**
     * Cancels any queued load for the item on thumbnailLoader; null items are ignored.
     */
    @Override
    public final void selectImage(MediaItem paramMediaItem){
        if (paramMediaItem != null)
            thumbnailLoader.cancel(paramMediaItem);
    }

    /**
     * Starts the loader thread on demand, resetting done and the queues first. A thread stopped
     * and set to null by releaseResources(true) is therefore replaced on the next request before
     * it is queued.
     */
    private void loadImageInto(MediaItem paramMediaItem, ImageView paramImageView){
        if (paramMediaItem != null){
            ImageViewCallback callback = new ImageViewCallback(this, paramImageView);
            ImageLoader imageLoader = thumbnailLoader;
            // start the loader thread on first use
            if (imageLoader.thread == null && imageLoader.thread == null){
                imageLoader.done = false;
                imageLoader.pending.clear();
                imageLoader.queue.clear();
                imageLoader.queuedCount = 0;
                Thread thread = new Thread(new ImageLoadRunnable(imageLoader));
                thread.setName("image-loader");
                imageLoader.thread = thread;
                thread.start();
            }
            imageLoader.enqueue(new ImageLoadRequest(paramMediaItem, callback));
        }
    }

    /**
     * One query per fixed source, in order; it stops at the first cancellation. A non-empty result
     * becomes an album with the source's title and latest date and keeps the open data, which
     * loaders closes later. Each album is posted to the listener as it is found.
     */
    private void collectAlbums(ArrayList paramArrayList, ItemAddListener paramItemAddListener){
        BucketInfo[] arrayOfBucketInfo = getAlbumSources();
        int i = arrayOfBucketInfo.length;
        GalleryData[] arrayOfGalleryData = new GalleryData[i];
        int j = 0;
        while (j < i){
            BucketInfo localBucketInfo = arrayOfBucketInfo[j];
            arrayOfGalleryData[j] = loadAlbum(localBucketInfo.mediaType, localBucketInfo.bucketId, getContext().getContentResolver());
            if (!cancelled){
                if (!arrayOfGalleryData[j].isEmpty()){
                    GalleryItem localGalleryItem = new GalleryItem(getContext(), localBucketInfo.type, localBucketInfo.mediaType, localBucketInfo.bucketId, getResources().getString(localBucketInfo.titleRes), arrayOfGalleryData[j].getLatestDate(), arrayOfGalleryData[j]);
                    paramArrayList.add(localGalleryItem);
                    handler.post(new GalleryAddRunnable(this, paramItemAddListener, localGalleryItem));
                }
            }
            else
                break;
            ++j;
        }
    }

    /**
     * One query over all buckets gives their names, dates and paths; then each remaining bucket is
     * queried on its own to become an album.
     */
    private void collectImages(ArrayList paramArrayList, ItemAddListener paramItemAddListener){
        GalleryData localGalleryData;
        if (!scanning && !unmounted){
            int mediaType = getMediaType();
            ContentResolver contentResolver = getContext().getContentResolver();
            localGalleryData = loadAlbum(mediaType, null, contentResolver);
        }
        else
            localGalleryData = FileTypeUtils.emptyData();
        if (cancelled)
            localGalleryData.close();
        else{
            HashMap localHashMap1 = localGalleryData.getBucketNames();
            // Pruning runs only when buckets were found, so an empty result, such as while
            // scanning, never clears the exclusion lists.
            if (!localHashMap1.isEmpty()){
                int i = 0;
                // Walks backwards so removing index j does not shift unvisited entries. An
                // excluded id still present is removed from the name map, which hides it; an id
                // that no longer exists is dropped from both lists. For example, ids [A, B] with
                // only B present leave B hidden and the lists reduced to [B], then saved.
                for (int j = -1 + excludedIds.size(); j >= 0; j--){
                    Object localObject = localHashMap1.remove(excludedIds.get(j));
                    if (localObject == null){
                        excludedIds.remove(j);
                        excludedNames.remove(j);
                        i = 1;
                    }
                }
                if (i != 0){
                    persistExclusions();
                }
            }
            HashMap localHashMap2 = localGalleryData.getBucketDates();
            Map map;
            // The TreeMap keys are bucket ids, ordered by looking up each id's value in the chosen
            // map. Date order passes true to the comparator and the other orders pass false; any
            // other order keeps the name map's own iteration order.
            if (gallerySortOrder == 0){
                map = new TreeMap(new MapValueComparator(localHashMap1, false));
                map.putAll(localHashMap1);
            }
            else{
                if (gallerySortOrder == 1){
                    HashMap localHashMap3 = localGalleryData.getBucketPaths();
                    map = new TreeMap(new MapValueComparator(localHashMap3, false));
                    map.putAll(localHashMap1);
                }
                else{
                    if (gallerySortOrder == 2){
                        map = new TreeMap(new MapValueComparator(localHashMap2, true));
                        map.putAll(localHashMap1);
                    }
                    else{
                        if (gallerySortOrder == 3){
                            HashMap localHashMap3 = localGalleryData.getBucketSortValues();
                            map = new TreeMap(new MapValueComparator(localHashMap3, false));
                            map.putAll(localHashMap1);
                        }
                        else{
                            map = localHashMap1;
                        }
                    }
                }
            }
            // The all-buckets query is closed once names, dates and paths have been read.
            localGalleryData.close();
            if (!cancelled){
                Iterator localIterator = map.entrySet().iterator();
                while (localIterator.hasNext()){
                    Map.Entry localEntry = (Map.Entry)localIterator.next();
                    String key = (String)localEntry.getKey();
                    // Null keys and the all-items bucket are skipped. Each album is created with
                    // type 5, which getSortedAlbums selects, and its date comes from the bucket
                    // dates map.
                    if ((key != null) && (!key.equals(allImagesKey))){
                        int mediaType = getMediaType();
                        GalleryData localGalleryData2 = loadAlbum(mediaType, key, getContext().getContentResolver());
                        if (!cancelled){
                            Long localLong = (Long)localHashMap2.get(key);
                            GalleryItem localGalleryItem = new GalleryItem(getContext(), 5, mediaType, key, (String)localEntry.getValue(), localLong, localGalleryData2);
                            paramArrayList.add(localGalleryItem);
                            handler.post(new GalleryInsertRunnable(this, paramItemAddListener, localGalleryItem));
                        }
                        else
                            return;
                    }
                }
                // Posted after every insert, so the refresh runs once all albums have reached the
                // UI.
                handler.post(new GalleryRefreshRunnable2(this));
            }
        }
    }
    /**
     * Supplied by subclasses for the DrawableProvider interface.
     */
    @Override
    public abstract Drawable getDefaultDrawable();

    /**
     * Supplied by subclasses for the DrawableProvider interface.
     */
    @Override
    public abstract Drawable getPlaceholderDrawable();
}
