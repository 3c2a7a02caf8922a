/*
 * Shows media items from one bucket as full-screen pages. onCreate builds the top and bottom bars
 * and the slider, then shows a progress dialog and starts PicsViewLoadThread. loadIntentData runs
 * the media query and creates the bitmap loader. At most three decoded bitmaps are kept at a time,
 * in slots picked by page index modulo 3. The public static accessors let the handler, threads and
 * listeners built with this activity read and change its private state. The ids of deleted items
 * are collected in removedIds and returned as the result when the viewer closes.
 */
package net.renrira.launcher.drawer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.renrira.launcher.R;
import net.renrira.launcher.util.MySlideView2;

import unnamed.BitmapUtils;
import unnamed.LauncherUtils;
import unnamed.PicsContextMenuListener;
import unnamed.PicsDeleteConfirmListener;
import unnamed.PicsDeleteThread;
import unnamed.PicsBitmapLoader;
import unnamed.PicsSlideListener;
import unnamed.PicsViewHandler;
import unnamed.PicsViewLoadThread;
import unnamed.GalleryData;
import unnamed.FileTypeUtils;
import unnamed.MediaItem;
import unnamed.MenuAction;
import unnamed.SlideListener;
import unnamed.StorageType;

public class DrawerPicsViewActivity extends Activity implements View.OnClickListener,
		SlideListener {
	/**
	 * Index of the page being shown. onPageScrolled keeps it in step with the slider, and
	 * updateTitle and loadAdjacentPages both read it.
	 */
	private int currentIndex;

	/**
	 * Item count taken from the query in loadIntentData; decrementTotalCount lowers it and
	 * updateTitle shows it as the total.
	 */
	private int totalCount = 0;
	// bitmap 缓存
	private Bitmap[] bitmapCache = new Bitmap[3];
	// 缓存中每一项的图片索引
	private int[] cachedIndexes = new int[3];

	/**
	 * Media type taken from the intent extra, default 2, and passed to FileTypeUtils.queryMedia.
	 */
	private int mediaType;
	private GalleryData mediaList;

	private PicsSlideListener slideView;
	private PicsBitmapLoader pagerAdapter;

	// 锁定Touch
	private boolean touchLocked = false;

	/**
	 * Kept in a field so deleteItem and other classes can reach the open dialog through
	 * getProgressDialog and clearProgressDialog.
	 */
	private ProgressDialog progressDialog = null;

	private LayoutInflater inflater;

	private View topBar;
	private View bottomBar;

	private TextView titleView;
	private ImageView backButton;
	private ImageView menuButton;

	// 存放删除的照片的ids
	private ArrayList removedIds = new ArrayList();

	/**
	 * Set from outside through setCurrentBitmap and recycled in onDestroy.
	 */
	private Bitmap currentBitmap;

	/**
	 * Receives the delayed messages sent from this class: 5 on a page change, 11 from updateTitle
	 * and 12 from touch-down.
	 */
	private Handler handler = new PicsViewHandler(this);

	public static ProgressDialog getProgressDialog(
			DrawerPicsViewActivity activity) {
		return activity.progressDialog;
	}

	/**
	 * Always sets the field to null and returns null; the dialog argument is never read.
	 */
	public static ProgressDialog clearProgressDialog(
			DrawerPicsViewActivity activity, ProgressDialog paramProgressDialog) {
		activity.progressDialog = null;
		return null;
	}

	public static Bitmap setCurrentBitmap(DrawerPicsViewActivity activity,
			Bitmap paramBitmap) {
		activity.currentBitmap = paramBitmap;
		return paramBitmap;
	}

	public static MediaItem getMediaItem(DrawerPicsViewActivity activity, int paramInt) {
		return activity.getItemAt(paramInt);
	}

	/**
	 * Shows a progress dialog that cannot be cancelled and keeps it in progressDialog, then starts
	 * PicsDeleteThread to delete the item off the UI thread.
	 */
	public static void deleteItem(DrawerPicsViewActivity activity, MediaItem item) {
		activity.progressDialog = LauncherUtils
				.showProgressDialog(
						activity,
						activity.getString(R.string.drawer_gallery_deleting_title),
						activity.getString(R.string.drawer_gallery_deleting_message,
								new Object[] { item.getTitle() }), true, false);
		new PicsDeleteThread(activity, item).start();
	}

	/**
	 * Finds the item from the slider's current screen, not from currentIndex. It does nothing when
	 * no item exists there and hands DELETE to the confirmation dialog.
	 */
	public static void handleMenuAction(DrawerPicsViewActivity activity,
			MenuAction action) {
		MediaItem item = activity.getItemAt(activity.slideView.slider
				.getCurrentScreen());
		if (item != null) {
			if (action == MenuAction.DETAILS) {
				FileTypeUtils.showDetails(activity, item);
			} else if (action == MenuAction.SHARE) {
				FileTypeUtils.shareMedia(activity, item);
			} else if (action == MenuAction.SET_AS) {
				FileTypeUtils.setMediaAs(activity, item);
			} else if (action == MenuAction.DELETE) {
				activity.confirmDelete(item);
			}
		}
	}

	/**
	 * Always sets touchLocked to false and returns false, whatever flag is passed in.
	 */
	public static boolean unlockTouch(DrawerPicsViewActivity activity, boolean paramBoolean) {
		boolean i = false;
		activity.touchLocked = i;
		return i;
	}

	public static Handler getHandler(DrawerPicsViewActivity activity) {
		return activity.handler;
	}

	public static View getTopBar(DrawerPicsViewActivity activity) {
		return activity.topBar;
	}

	public static View getBottomBar(DrawerPicsViewActivity activity) {
		return activity.bottomBar;
	}

	public static void triggerToggleBars(DrawerPicsViewActivity activity) {
		activity.toggleBars();
	}

	public static PicsSlideListener getSlideView(DrawerPicsViewActivity activity) {
		return activity.slideView;
	}

	public static int getTotalCount(DrawerPicsViewActivity activity) {
		return activity.totalCount;
	}

	public static ViewGroup inflateItemView(DrawerPicsViewActivity activity) {
		return (ViewGroup) activity.inflater.inflate(
				R.layout.drawer_pics_view_activity_item, null);
	}

	/**
	 * Decodes the current page before asking the pager adapter to load it, then its two
	 * neighbours. Touch stays locked from here until unlockTouch is called, so dispatchTouchEvent
	 * consumes every event while loading.
	 */
	public static void loadAdjacentPages(DrawerPicsViewActivity activity) {
		activity.loadPage(activity.currentIndex);
		activity.pagerAdapter.requestLoad(activity.currentIndex);
		activity.touchLocked = true;
		activity.loadPage(activity.currentIndex - 1);
		activity.loadPage(activity.currentIndex + 1);
	}

	public static int getCurrentIndex(DrawerPicsViewActivity activity) {
		return activity.currentIndex;
	}

	public static int[] getCachedIndexes(DrawerPicsViewActivity activity) {
		return activity.cachedIndexes;
	}

	public static Bitmap[] getBitmapCache(DrawerPicsViewActivity activity) {
		return activity.bitmapCache;
	}

	/**
	 * Returns the count before the decrement, so with 5 items it returns 5 and leaves 4.
	 */
	public static int decrementTotalCount(DrawerPicsViewActivity activity) {
		int i = activity.totalCount;
		activity.totalCount--;
		return i;
	}

	/**
	 * Post-decrement: returns the old index and leaves the field one lower.
	 */
	public static int decrementCurrentIndex(DrawerPicsViewActivity activity) {
		return activity.currentIndex--;
	}

	public static void refreshTitle(DrawerPicsViewActivity activity) {
		activity.updateTitle();
	}

	public static GalleryData getMediaList(DrawerPicsViewActivity activity) {
		return activity.mediaList;
	}

	public static Bitmap getCurrentBitmap(DrawerPicsViewActivity activity) {
		return activity.currentBitmap;
	}

	/**
	 * Reads the sort type (default 2), the bucket id and the start position (default 0), then
	 * queries external storage. If the position is out of range (for example 5 with only 3
	 * results), the activity finishes and mediaList stays null, so getItemAt returns null. The
	 * pager adapter is still created, because onDestroy calls cancel on it.
	 */
	public static void loadIntentData(DrawerPicsViewActivity activity) {
		Intent localIntent = activity.getIntent();
		activity.mediaType = localIntent.getIntExtra(DrawerPics.orderTypeKey, 2);
		String str = localIntent.getStringExtra(DrawerPics.bucketIdKey);
		GalleryData data = FileTypeUtils.queryMedia(
				activity.getContentResolver(), StorageType.EXTERNAL,
				1, activity.mediaType, str, null);
		int i = localIntent.getIntExtra(DrawerPics.viewPositionKey, 0);
		int j = data.getCount();
		if ((i >= 0) && (i < j)) {
			activity.currentIndex = i;
			activity.mediaList = data;
			activity.totalCount = j;
		} else {
			activity.onBackPressed();
		}
		activity.pagerAdapter = new PicsBitmapLoader(activity);
	}

	public static ArrayList getRemovedIds(DrawerPicsViewActivity activity) {
		return activity.removedIds;
	}

	/**
	 * Always sets result -1 (RESULT_OK). Removed ids go under "removed_image_ids", and only when
	 * at least one item was deleted.
	 */
	@Override
	public void onBackPressed() {
		Intent localIntent = new Intent();
		if (!this.removedIds.isEmpty()) {
			localIntent.putExtra("removed_image_ids", this.removedIds);
		}
		setResult(-1, localIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		getWindow().setFlags(1024, 1024);
		setContentView(R.layout.drawer_pics_view_activity);
		// 清空removedIds
		this.removedIds.clear();

		// Both bars start INVISIBLE, so the first short tap handled by toggleBars makes them
		// VISIBLE.
		topBar = ((LinearLayout) findViewById(R.id.top_bar));
		topBar.setVisibility(View.INVISIBLE);

		bottomBar = ((LinearLayout) findViewById(R.id.bottom_bar));
		bottomBar.setVisibility(View.INVISIBLE);

		this.titleView = ((TextView) this.topBar.findViewById(R.id.name));
		this.backButton = ((ImageView) this.topBar.findViewById(R.id.back));
		this.backButton.setOnClickListener(this);
		this.menuButton = ((ImageView) this.topBar.findViewById(R.id.top_menu));
		this.menuButton.setOnClickListener(this);

		this.bottomBar.findViewById(R.id.share).setOnClickListener(this);
		this.bottomBar.findViewById(R.id.delete).setOnClickListener(this);
		this.bottomBar.findViewById(R.id.save_as).setOnClickListener(this);
		this.bottomBar.findViewById(R.id.details).setOnClickListener(this);

		// The menu button's context menu comes from PicsContextMenuListener; onClick opens it for
		// the top_menu id.
		this.menuButton
				.setOnCreateContextMenuListener(new PicsContextMenuListener(this));
		this.inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		this.slideView = new PicsSlideListener(this);
		slideView.slider.setOnClickListener(this);
		this.titleView.setOnClickListener(this);

		// -1 marks a cache slot as holding no page index, which loadPage relies on before it
		// clears an older page.
		for (int i = 0; i < 3; i++) {
			this.cachedIndexes[i] = -1;
			this.bitmapCache[i] = null;
		}

		// The scanning dialog stays up while PicsViewLoadThread works; the handler or the thread
		// is expected to dismiss it through the static accessors.
		this.progressDialog = LauncherUtils
				.showProgressDialog(
						this,
						getResources().getString(
								R.string.drawer_gallery_pics_scaning_title),
						getResources().getString(
								R.string.drawer_gallery_pics_scaning_text),
						true, false);
		new PicsViewLoadThread(this).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a finishing activity drops its pages and bitmaps here; a plain pause keeps the
		// cache for when the viewer returns.
		if (isFinishing()) {
			// finish时清除滑动视图中的缓存
			// 清除当前的图片缓存
			slideView.slider.removeAllViews();
			for (int i = 0; i < 3; i++) {
				this.cachedIndexes[i] = -1;
				LauncherUtils.recycleBitmap(this.bitmapCache[i]);
				this.bitmapCache[i] = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels background loading before the cached bitmaps are recycled.
		this.pagerAdapter.cancel();

		for (int i = 0; i < this.bitmapCache.length; i++) {
			LauncherUtils.recycleBitmap(this.bitmapCache[i]);
		}

		LauncherUtils.recycleBitmap(this.currentBitmap);
	}

	/**
	 * One listener is passed for both the yes and the no buttons, so it must tell the two apart.
	 */
	private void confirmDelete(MediaItem item) {
		PicsDeleteConfirmListener listener = new PicsDeleteConfirmListener(
				this, item);
		LauncherUtils.showTwoButtonDialog(
				this,
				getString(R.string.drawer_gallery_delete_confirm_title),
				getString(R.string.drawer_gallery_delete_confirm_message,
						new Object[] { item.getTitle() }),
				getString(android.R.string.yes), listener,
				getString(android.R.string.no), listener);
	}

	/**
	 * Returns null until loadIntentData has stored a query result, and also when the position
	 * fails the range check.
	 */
	private MediaItem getItemAt(int paramInt) {
		return this.mediaList == null ? null : this.mediaList.getItem(paramInt);
	}

	/**
	 * Ignores indices outside the slider's children. Slot index % 3 holds one bitmap; for example,
	 * index 7 uses slot 1 and evicts index 4 or 1 if either is cached there. If the slot already
	 * holds this index, the cached bitmap is reused without decoding again.
	 */
	private void loadPage(int paramInt) {
		if ((paramInt >= 0) && (paramInt < this.slideView.slider.getChildCount())) {
			ScaleImageView localGestureImageView = this.slideView.slider.getPageView(paramInt);

			Bitmap bitmap = this.bitmapCache[(paramInt % 3)];
			int i = this.cachedIndexes[(paramInt % 3)];

			if (i != paramInt) {
				LauncherUtils.recycleBitmap(bitmap);

				// The page that owned the recycled bitmap has its image cleared, so that it no
				// longer draws that bitmap.
				if ((i != -1) && (i < this.slideView.slider.getChildCount())) {
					this.slideView.slider.getPageView(i).setImageBitmap(null);
				}

				MediaItem item = getItemAt(paramInt);
				if (item != null) {
					// The file is decoded with factor 0.25 and then rotated by the item's stored
					// rotation. A missing item leaves the slot empty, and the placeholder image is
					// shown.
					bitmap = BitmapUtils.rotateBitmapOrNull(LauncherUtils.decodeFileToWidth(this, item
							.getFilePath(), 0.25F, true), item.getRotation());
				} else {
					bitmap = null;
				}

				this.bitmapCache[(paramInt % 3)] = bitmap;
				this.cachedIndexes[(paramInt % 3)] = paramInt;
			}

			if (bitmap != null) {
				localGestureImageView.setImageBitmap(bitmap);
			} else {
				localGestureImageView
						.setImageResource(R.drawable.ic_gallery_empty2);
			}
		}
	}

	/**
	 * Acts only on event code 4 with a valid child index. It then moves currentIndex and the
	 * slider to that page and posts message 5.
	 */
	@Override
	public final void onPageScrolled(MySlideView2 paramCellLayout, int paramInt1, int paramInt2) {
		if ((paramInt1 == 4) && (paramInt2 >= 0)
				&& (paramInt2 < paramCellLayout.getChildCount())) {
			this.currentIndex = paramInt2;
			slideView.slider.setCurrentScreen(paramInt2);
			this.handler.sendEmptyMessage(5);
		}
	}

	/**
	 * The title uses a 1-based position, so index 0 of 12 items is formatted with 1 and 12.
	 */
	private void updateTitle() {
		String str1 = getResources().getString(
				R.string.drawer_pics_view_title);
		TextView localTextView = this.titleView;
		String str2 = str1;
		Object[] arrayOfObject = new Object[2];
		arrayOfObject[0] = Integer.valueOf(this.currentIndex + 1);
		arrayOfObject[1] = Integer.valueOf(this.totalCount);
		localTextView.setText(String.format(str2, arrayOfObject));
		// Removing pending 11 messages first means only one is queued, firing 5000 ms after the
		// latest title update.
		this.handler.removeMessages(11);
		this.handler.sendEmptyMessageDelayed(11, 5000L);
	}

	/**
	 * Left empty; page changes are handled through onPageScrolled instead.
	 */
	@Override
	public final void onPageChanged(MySlideView2 paramCellLayout, int paramInt) {
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.back:
		case R.id.name:
			onBackPressed();
			break;
		case R.id.delete:
			// Each bottom-bar action reads its item from the slider's current screen and does
			// nothing when there is no item.
			MediaItem itemToDelete = getItemAt(this.slideView.slider
					.getCurrentScreen());
			if (itemToDelete != null) {
				confirmDelete(itemToDelete);
			}
			break;
		case R.id.top_menu:
			paramView.showContextMenu();
			break;
		case R.id.share:
			MediaItem itemToShare = getItemAt(this.slideView.slider
					.getCurrentScreen());
			if (itemToShare != null) {
				FileTypeUtils.shareMedia(this, itemToShare);
			}
			break;
		case R.id.save_as:
			MediaItem itemToSetAs = getItemAt(this.slideView.slider
					.getCurrentScreen());
			if (itemToSetAs != null) {
				FileTypeUtils.setMediaAs(this, itemToSetAs);
			}
			break;
		case R.id.details:
			MediaItem itemForDetails = getItemAt(this.slideView.slider
					.getCurrentScreen());
			if (itemForDetails != null) {
				FileTypeUtils.showDetails(this, itemForDetails);
			}
			break;
		}
	}

	/**
	 * Down position and time of the current gesture, used by dispatchTouchEvent to tell a short
	 * tap from a drag or a long press.
	 */
	private PointF downPoint = new PointF();
	private long downTime = 0;

	private boolean touchDown = false;
	/**
	 * True from a single-finger down until the finger moves or lifts; it is public so that code
	 * outside this class can check it.
	 */
	public boolean longPressed = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
		// While locked, every event is consumed here and never reaches the views.
		if (this.touchLocked) {
			return true;
		}
		switch (paramMotionEvent.getAction() & 0xFF) {
		case MotionEvent.ACTION_MOVE:
			// Moving more than 10 px on either axis cancels both tap and long press; for example,
			// a move from (100,100) to (105,112) has dy 12 and cancels.
			if ((Math.abs(paramMotionEvent.getX() - this.downPoint.x) > 10.0F)
					|| (Math.abs(paramMotionEvent.getY() - this.downPoint.y) > 10.0F)) {
				this.touchDown = false;
				this.longPressed = false;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// Only a one-pointer down starts a tap; a multi-pointer down clears touchDown, so its
			// up event does not toggle the bars.
			if (paramMotionEvent.getPointerCount() == 1) {
				this.touchDown = true;
				this.downPoint.x = paramMotionEvent.getX();
				this.downPoint.y = paramMotionEvent.getY();
				this.longPressed = true;
				this.downTime = System.currentTimeMillis();

				// Any earlier 12 is removed, so exactly one is queued for 500 ms after the latest
				// down.
				this.handler.removeMessages(12);
				this.handler.sendEmptyMessageDelayed(12, 500L);
			} else {
				this.touchDown = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			this.longPressed = false;
			// A release toggles the bars only when the tap was not cancelled and lasted under 500
			// ms, the same delay as the message 12 sent on down.
			if (!this.touchDown
					|| System.currentTimeMillis() - this.downTime >= 500) {
				break;
			}
			toggleBars();
			break;
		}

		return super.dispatchTouchEvent(paramMotionEvent);
	}

	/**
	 * Each bar is checked on its own, with 0 meaning View.VISIBLE. A visible bar becomes GONE, and
	 * any other state becomes VISIBLE. Showing the top bar also refreshes the title, which re-arms
	 * message 11.
	 */
	private void toggleBars() {
		if (this.topBar != null) {
			if (this.topBar.getVisibility() == 0) {
				this.topBar.setVisibility(View.GONE);
			} else {
				this.topBar.setVisibility(View.VISIBLE);
				updateTitle();
			}
		}
		if (this.bottomBar != null) {
			if (this.bottomBar.getVisibility() == 0) {
				this.bottomBar.setVisibility(View.GONE);
			} else
				this.bottomBar.setVisibility(View.VISIBLE);
		}
	}

}
