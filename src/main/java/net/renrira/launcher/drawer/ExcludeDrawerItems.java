/*
 * Lets the user choose which media buckets to exclude from the drawer. The list is the
 * already-excluded buckets, pre-checked, followed by all excludable ones. onStart starts a worker
 * thread that queries each bucket and builds GalleryItems, then posts a refresh to the UI thread.
 * onStop stops the worker, joins it and closes every query. On OK, the checked bucket ids and
 * names are returned as the result; Cancel finishes without a result.
 */
package net.renrira.launcher.drawer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;

import net.renrira.launcher.R;

import unnamed.ExcludeImageCallback;
import unnamed.ExcludeItemAdapter;
import unnamed.ExcludeItemsHandler;
import unnamed.ExcludeLoaderThread;
import unnamed.ExcludeRefreshTask;
import unnamed.FileTypeUtils;
import unnamed.GalleryData;
import unnamed.GalleryItem;
import unnamed.StorageType;
import unnamed.ThumbnailLoader;
import unnamed.WorkerManager;

public class ExcludeDrawerItems extends Activity implements View.OnClickListener {
	/**
	 * Media type from the "include_media_types" extra. Only 1 and 4 get an album icon and
	 * thumbnail rendering.
	 */
	private int mediaType;
	private int imageOrderType;

	private ListView listView;
	private ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();
	private ThumbnailLoader thumbnailLoader;
	private PaintFlagsDrawFilter drawFilter;
	/**
	 * The excluded ids from the intent are put in front of the excludable ids in onCreate, so an
	 * index here matches the same index in bucketNames and checkedStates.
	 */
	private ArrayList bucketIds;
	private ArrayList bucketNames;

	/*
	 * bucketIds, bucketNames的选中状态
	 */
	private boolean[] checkedStates;

	private Drawable notFoundIcon;
	private Drawable albumIcon;

	private ExcludeItemAdapter adapter;

	// 停止时置位，加载线程据此提前结束
	private volatile boolean stopRequested = false;

	private Thread worker;

	/**
	 * Thread target for ThumbnailLoader and for ExcludeRefreshTask posts, which run on the UI
	 * thread.
	 */
	private Handler handler = new ExcludeItemsHandler(this);

	// 保存加载的GalleryData, 在onStop中关闭以释放资源
	private ArrayList loadedItems = new ArrayList();

	/**
	 * Builds a picture album thumbnail for type 1 or a music one for type 4, using the size
	 * constants of DrawerPics or DrawerMusics. Any other type returns null.
	 */
	public static Bitmap renderThumbnail(ExcludeDrawerItems activity,
			GalleryItem item) {
		int i = activity.mediaType;
		Bitmap thumbnail = null;
		if (i == 1) {
			thumbnail = FileTypeUtils.createPicAlbumThumbnail(activity, activity.albumIcon,
					activity.drawFilter, true, item, DrawerPics.thumbWidth,
					DrawerPics.thumbHeight, DrawerPics.borderWidth, DrawerPics.borderPadding, 3.0F);
		} else if (activity.mediaType == 4) {
			thumbnail = FileTypeUtils.createMusicAlbumThumbnail(activity, activity.albumIcon,
					activity.notFoundIcon, item, DrawerMusics.thumbWidth,
					DrawerMusics.thumbHeight);
		}
		return thumbnail;
	}

	/**
	 * Runs on the worker thread. Each query is added to loadedItems before the stop check, so a
	 * query opened just before a stop is still closed in onStop. When stopped early, no refresh is
	 * posted.
	 */
	public static void loadItems(ExcludeDrawerItems activity) {
		int i = 0;

		while (i < activity.bucketIds.size()) {
			String str1 = (String) activity.bucketIds.get(i);
			String str2 = (String) activity.bucketNames.get(i);

			int j = activity.mediaType;
			GalleryData data = FileTypeUtils.queryMedia(
					activity.getContentResolver(),
					StorageType.EXTERNAL, j,
					activity.imageOrderType, str1, null);

			activity.loadedItems.add(data);
			if (activity.stopRequested) {
				break;
			}

			// Only the part after the last "/" is shown, so "DCIM/Camera" becomes "Camera"; names
			// without a slash are kept unchanged.
			if (str2 != null) {
				int k = str2.lastIndexOf("/");
				if (k >= 0) {
					str2 = str2.substring(k + 1);
				}
			}

			GalleryItem item = new GalleryItem(activity,
					5, activity.mediaType, str1,
					str2, null, data);

			activity.items.add(item);

			i += 1;
		}
		if (!activity.stopRequested) {
			activity.handler.post(new ExcludeRefreshTask(activity));
		}
	}

	/**
	 * Null items are ignored. The thumbnail is loaded asynchronously, and ExcludeImageCallback
	 * sets it on the given ImageView.
	 */
	public static void loadThumbnail(ExcludeDrawerItems activity,
			GalleryItem item, ImageView paramImageView) {
		if (item != null) {
			ExcludeImageCallback localExcludeImageCallback = new ExcludeImageCallback(
					activity, paramImageView);
			activity.thumbnailLoader.load(item,
					localExcludeImageCallback);
		}
	}

	public static ExcludeItemAdapter getAdapter(
			ExcludeDrawerItems activity) {
		return activity.adapter;
	}

	public static void cancelThumbnail(ExcludeDrawerItems activity,
			GalleryItem item) {
		if (item != null) {
			activity.thumbnailLoader.cancel(item);
		}
	}

	public static ArrayList getBucketIds(ExcludeDrawerItems activity) {
		return activity.bucketIds;
	}

	public static ArrayList getBucketNames(ExcludeDrawerItems activity) {
		return activity.bucketNames;
	}

	public static ArrayList getItems(ExcludeDrawerItems activity) {
		return activity.items;
	}

	public static boolean[] getCheckedStates(ExcludeDrawerItems activity) {
		return activity.checkedStates;
	}

	public static Drawable getAlbumIcon(ExcludeDrawerItems activity) {
		return activity.albumIcon;
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.apphidelist_multiple);
		Intent localIntent = getIntent();
		ArrayList localArrayList1 = localIntent
				.getStringArrayListExtra("excluded_bucket_ids");
		ArrayList localArrayList2 = localIntent
				.getStringArrayListExtra("excluded_bucket_names");
		this.bucketIds = localIntent
				.getStringArrayListExtra("all_excludeable_bucket_ids");
		this.bucketNames = localIntent
				.getStringArrayListExtra("all_excludeable_bucket_names");

		this.mediaType = localIntent.getIntExtra(
				"include_media_types", 0);

		this.imageOrderType = localIntent
				.getIntExtra("image_order_type", 0);
		Resources localResources = getResources();

		if (this.mediaType == 1) {
			this.albumIcon = localResources
					.getDrawable(R.drawable.frame_pic_gallery_preview_album);
		} else if (this.mediaType == 4) {
			this.albumIcon = localResources
					.getDrawable(R.drawable.frame_music_gallery_preview_album);
			this.notFoundIcon = localResources
					.getDrawable(R.drawable.frame_music_gallery_preview_not_found);
		}

		int i = localArrayList1.size();
		// Sized with the excludable count before the excluded lists are prepended below. For
		// example, 2 excluded and 5 excludable buckets give 7 states, and only indices 0 and 1
		// start checked, which matches the prepended order.
		this.checkedStates = new boolean[this.bucketNames.size() + i];

		int j = 0;
		while (j < i) {
			this.checkedStates[j] = true;
			j += 1;
		}

		// Prepending puts the excluded buckets at the same indices as their true entries in
		// checkedStates.
		this.bucketIds.addAll(0, localArrayList1);
		this.bucketNames.addAll(0, localArrayList2);

		this.adapter = new ExcludeItemAdapter(this, this);

		this.listView = ((ListView) findViewById(R.id.list));
		this.listView.setAdapter(this.adapter);

		((Button) findViewById(R.id.ok))
				.setOnClickListener(this);
		((Button) findViewById(R.id.cancel))
				.setOnClickListener(this);
		this.thumbnailLoader = new ThumbnailLoader(getContentResolver(),
				this.handler);
		this.drawFilter = new PaintFlagsDrawFilter(0, 3);
	}

	@Override
	public void onStart() {
		// The flag is reset before each new worker, because the previous onStop left it set.
		super.onStart();
		this.stopRequested = false;
		this.worker = new ExcludeLoaderThread(this,
				"GalleryPicker Worker");
		// Decoding on the worker is allowed here, and onStop cancels that permission before
		// joining.
		WorkerManager.getInstance().allowThreadDecoding(this.worker);
		this.worker.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (this.worker != null) {
			// Decoding is cancelled and the stop flag set before join, so the worker can leave
			// loadItems early instead of finishing every query. Joining first ensures the worker
			// no longer touches items or loadedItems while they are cleared and closed.
			WorkerManager.getInstance().cancelThreadDecoding(this.worker, getContentResolver());
			this.stopRequested = true;
			try {
				this.worker.join();
			} catch (InterruptedException ex) {
				Log.e("Launcher.ExcludeDrawerItems", "join interrupted");
			}

			this.worker = null;

			this.handler.removeMessages(0);

			this.thumbnailLoader.stop();

			ExcludeItemAdapter.setShowThumbnails(this.adapter, false);

			this.items.clear();

			Iterator localIterator = this.loadedItems.iterator();
			while (localIterator.hasNext()) {
				((GalleryData) localIterator.next()).close();
			}

			this.loadedItems.clear();
		}
	}

	/**
	 * OK collects every checked index, whether it came from the excluded or the excludable part,
	 * and returns the lists as the new excluded buckets under result -1. Cancel only finishes.
	 */
	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.ok:
			Intent localIntent = new Intent();
			ArrayList localArrayList1 = new ArrayList();
			ArrayList localArrayList2 = new ArrayList();

			int j = 0;
			while (j < this.checkedStates.length) {
				if (this.checkedStates[j]) {
					localArrayList1.add(this.bucketIds.get(j));
					localArrayList2.add(this.bucketNames.get(j));
				}
				j += 1;
			}

			Bundle bundle = new Bundle();
			bundle
					.putStringArrayList("excluded_bucket_ids", localArrayList1);

			bundle
					.putStringArrayList("excluded_bucket_names",
							localArrayList2);

			localIntent.putExtras(bundle);
			setResult(-1, localIntent);
			finish();
			break;
		case R.id.cancel:
			finish();
			break;
		default:
			// Other clicks come from list rows, identified by a String bucket id tag or a
			// GalleryItem tag. Rows with neither are ignored.
			String str = null;
			if ((paramView.getTag() instanceof String)) {
				str = (String) paramView.getTag();
			} else if ((paramView.getTag() instanceof GalleryItem)) {
				GalleryItem item = (GalleryItem) paramView.getTag();
				str = item.bucketId;
			}
			if (str == null)
				return;

			// indexOf finds the first matching id, so an id that appears twice in the list always
			// toggles its first entry.
			int i = this.bucketIds.indexOf(str);
			if (!this.checkedStates[i]) {
				this.checkedStates[i] = true;
			} else {
				this.checkedStates[i] = false;
			}

			CheckBox checkbox = (CheckBox) paramView
					.findViewById(R.id.checkbox);
			checkbox.setChecked(!checkbox.isChecked());
		}
	}
}
