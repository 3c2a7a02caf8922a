package net.renrira.launcher.theme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import net.renrira.launcher.R;

import unnamed.ApplyWallpaperThread;
import unnamed.AttachedWallpaperTheme;
import unnamed.LauncherUtils;
import unnamed.PreviewActivityHolder;
import unnamed.PreviewItemSelectedListener;
import unnamed.ThemeItem;
import unnamed.WallpaperLoadThread;
import unnamed.WallpaperPreviewAdapter;
import unnamed.WallpaperPreviewHandler;

/**
 * Full-screen gallery over the wallpapers, opened from the wallpaper overview on the one it was
 * tapped on. Unless a listed wallpaper is in use, the first entry is the wallpaper now set. Apply
 * sets the selected one; its result "wallpaper_applied" or "wallpaper_deleted" goes back as
 * request 1.
 */
public class WallpaperPreviewActivity extends Activity implements View.OnClickListener {
	private List items;
	private boolean themesOnly;
	private Drawable currentWallpaper;
	private int selectedPosition;
	private int wallpaperType;
	private String wallpaperPath;
	private int[] imageSize;
	private Bitmap previewBitmap;
	private boolean deleted;
	private boolean attachedDeleted;
	private ProgressDialog progressDialog;
	private TextView titleView;
	private TextView sizeView;
	private Button removeButton;
	private Button applyButton;
	private Gallery gallery;
	private WallpaperPreviewAdapter adapter;
	private Handler handler = new WallpaperPreviewHandler(this);

	public static Handler getHandler(WallpaperPreviewActivity activity) {
		return activity.handler;
	}

	public static ProgressDialog getProgressDialog(WallpaperPreviewActivity activity) {
		return activity.progressDialog;
	}

	public static List getItems(WallpaperPreviewActivity activity) {
		return activity.items;
	}

	public static List getThemeItems(WallpaperPreviewActivity activity) {
		return activity.items;
	}

	public static boolean isThemesOnly(WallpaperPreviewActivity activity) {
		return activity.themesOnly;
	}

	public static Drawable getCurrentWallpaper(WallpaperPreviewActivity activity) {
		return activity.currentWallpaper;
	}

	public static Drawable getPreviewDrawable(WallpaperPreviewActivity activity) {
		return activity.currentWallpaper;
	}

	/** Whether entry 0 is a listed wallpaper rather than the one now set. */
	public static boolean isPreviewMissing(WallpaperPreviewActivity activity) {
		return activity.themesOnly || activity.currentWallpaper == null;
	}

	public static Bitmap getPreviewBitmap(WallpaperPreviewActivity activity) {
		return activity.previewBitmap;
	}

	public static TextView getTitleView(WallpaperPreviewActivity activity) {
		return activity.titleView;
	}

	public static TextView getSizeView(WallpaperPreviewActivity activity) {
		return activity.sizeView;
	}

	public static Button getRemoveButton(WallpaperPreviewActivity activity) {
		return activity.removeButton;
	}

	public static Button getApplyButton(WallpaperPreviewActivity activity) {
		return activity.applyButton;
	}

	public static void setSelectedPosition(WallpaperPreviewActivity activity, int position) {
		activity.selectedPosition = position;
	}

	/** 1 when the wallpaper now set came from a picture file, whose path is the current id. */
	public static int getWallpaperType(WallpaperPreviewActivity activity) {
		return activity.wallpaperType;
	}

	public static String getWallpaperPath(WallpaperPreviewActivity activity) {
		return activity.wallpaperPath;
	}

	public static int[] getImageSize(WallpaperPreviewActivity activity) {
		return activity.imageSize;
	}

	public static void showPreviewAt(WallpaperPreviewActivity activity, int position) {
		if (activity.gallery.getSelectedItemPosition() != position)
			activity.gallery.setSelection(position);
	}

	/** Called after a wallpaper was removed: the list is reloaded and the caller told. */
	public static void refreshPreview(WallpaperPreviewActivity activity) {
		ThemeItem removed = activity.selectedItem();
		activity.deleted = true;
		activity.attachedDeleted |= removed instanceof AttachedWallpaperTheme;
		activity.setResult(RESULT_OK, activity.resultIntent());
		int position = activity.selectedPosition;
		activity.loadItems(removed == null ? null : removed.getKey());
		activity.selectedPosition = position;
		if (activity.items.isEmpty()) {
			activity.finish();
			return;
		}
		activity.adapter.notifyDataSetChanged();
		activity.gallery.setSelection(Math.min(activity.selectedPosition, activity.items.size() - 1));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		themesOnly = getIntent().getBooleanExtra("has_wallpaper_in_using", false);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		imageSize = new int[] { dm.widthPixels, dm.heightPixels };
		if (!themesOnly) {
			currentWallpaper = LauncherUtils.getWallpaperManager(this).peekDrawable();
			String current = ThemeItem.getCurrent(this);
			if (current.length() > 0 && new File(current).isFile()) {
				wallpaperType = 1;
				wallpaperPath = current;
			}
			if (currentWallpaper instanceof BitmapDrawable)
				previewBitmap = ((BitmapDrawable) currentWallpaper).getBitmap();
		}
		buildViews();
		String key = getIntent().getStringExtra("WallpaperCurrentId");
		loadItems(key);
		adapter = new WallpaperPreviewAdapter(this, this);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new PreviewItemSelectedListener(this));
		gallery.setSelection(selectedPosition);
	}

	private void buildViews() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(this);
		titleView.setGravity(Gravity.CENTER);
		sizeView = new TextView(this);
		sizeView.setGravity(Gravity.CENTER);
		gallery = new Gallery(this);
		LinearLayout buttons = new LinearLayout(this);
		applyButton = new Button(this);
		applyButton.setText(R.string.theme_apply);
		applyButton.setOnClickListener(this);
		removeButton = new Button(this);
		removeButton.setText(R.string.theme_wallpaper_remove);
		removeButton.setOnClickListener(this);
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(applyButton, half);
		buttons.addView(removeButton, new LinearLayout.LayoutParams(half));
		root.addView(titleView);
		root.addView(sizeView);
		root.addView(gallery, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(buttons);
		setContentView(root);
	}

	/** Lists the wallpapers, the one now set first, and selects the one with this key. */
	private void loadItems(String key) {
		items = ThemeItem.listAll(this);
		if (!isPreviewMissing(this))
			items.add(0, null);
		selectedPosition = 0;
		for (int i = 0; i < items.size(); i++) {
			ThemeItem item = (ThemeItem) items.get(i);
			if (item != null && item.getKey().equals(key)) {
				selectedPosition = i;
				break;
			}
		}
	}

	private ThemeItem selectedItem() {
		if (selectedPosition < 0 || selectedPosition >= items.size())
			return null;
		return (ThemeItem) items.get(selectedPosition);
	}

	private Intent resultIntent() {
		Intent intent = new Intent();
		intent.putExtra("wallpaper_deleted", deleted);
		intent.putExtra("attached_wallpaper_deleted", attachedDeleted);
		return intent;
	}

	@Override
	public void onClick(View v) {
		ThemeItem item = selectedItem();
		if (v == applyButton) {
			progressDialog = LauncherUtils.showProgressDialog(this, getString(R.string.theme_applying_wallpaper_title),
					getString(R.string.theme_applying_wallpaper_message), true, false);
			if (item == null)
				new WallpaperLoadThread(this).start();
			else
				new ApplyWallpaperThread(this, item).start();
		} else if (v == removeButton && item != null && item.canRemove()) {
			item.confirmRemove(new PreviewActivityHolder(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (Object item : items) {
			if (item != null)
				((ThemeItem) item).recycleBitmaps();
		}
	}
}
