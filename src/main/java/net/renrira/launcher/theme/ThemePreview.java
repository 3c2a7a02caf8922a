/*
 * Full-screen preview of one theme, showing its name, author and size and a horizontal slider of
 * preview images with a page indicator, plus buttons to apply or remove the theme. Preview images
 * are decoded lazily per page and held in a five-slot ring (bitmaps together with
 * bitmapPositions), so only a few stay in memory; setPage loads the shown page and its two
 * neighbours. Applying runs Theme.applyAsync with applyHandler, and the onApply and onRemove
 * methods show a toast for each outcome. A successful apply returns "theme_applied" to the caller,
 * a theme whose package has disappeared returns "theme_deleted", and bitmaps are recycled when the
 * activity finishes.
 */
package net.renrira.launcher.theme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.R;
import net.renrira.launcher.util.MySlideView2;

import unnamed.AttachedIconTheme;
import unnamed.AttachedWallpaperTheme;
import unnamed.IconHelper;
import unnamed.LauncherUtils;
import unnamed.LocalTheme;
import unnamed.SlideListener;
import unnamed.StatsReporter;
import unnamed.StreamUtils;
import unnamed.Theme;
import unnamed.ThemePreviewClickListener;
import unnamed.ThemePreviewController;
import unnamed.ThemePreviewHandler;
import unnamed.ThemePreviewMessageHandler;
import unnamed.ThemePreviewScreenListener;

public class ThemePreview extends Activity implements SlideListener,
		View.OnClickListener {

	/**
	 * theme object
	 */
	public Theme theme;

	/**
	 * current page, counted from one
	 */
	public int currentPage = 1;

	/**
	 * theme controller
	 */
	public ThemePreviewController views;

	/**
	 * Slot count of the bitmap ring. Screen n uses slot n % 5, so any three neighbouring screens
	 * always land in different slots.
	 */
	private final static int BACK_BITMAP_BUFFER_SIZE = 5;

	/**
	 * bitmaps
	 */
	private Bitmap[] bitmaps = new Bitmap[BACK_BITMAP_BUFFER_SIZE];

	/**
	 * bitmap positions
	 */
	private int[] bitmapPositions = new int[BACK_BITMAP_BUFFER_SIZE];

	/**
	 * list of image paths
	 */
	private List imagePaths = null;

	/**
	 * list of image views.
	 */
	private List imageViews = new ArrayList();

	/**
	 * handler
	 */
	private Handler handler = new ThemePreviewHandler(this);

	/**
	 * handler for message
	 */
	private Handler applyHandler = new ThemePreviewMessageHandler(this);

	/**
	 * progress dialog
	 */
	public ProgressDialog progressDialog = null;

	public static void setPageFor(ThemePreview preview, int page) {
		preview.setPage(page);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*
		 * set full screen
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.theme_preview);
		Intent intent = getIntent();
		// Expects the launching intent to carry a Theme under "theme", as ThemeOverviewActivity
		// sends it, and gives that theme this activity as its context.
		theme = (Theme) intent.getParcelableExtra("theme");
		theme.setContext(this);

		// -1 marks a slot as empty, which lets showBitmap skip clearing an ImageView.
		for (int i = 0; i < BACK_BITMAP_BUFFER_SIZE; i++) {
			bitmapPositions[i] = -1;
			bitmaps[i] = null;
		}
		views = new ThemePreviewController(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPostCreate(android.os.Bundle)
	 */
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		views.nameView.setText(theme.getName());
		views.infoView.setText(theme.getAuthor() + " | " + theme.getSize());
		createImageViews();
		views.indicator.configure(0, imagePaths.size(), 0,
				new ThemePreviewScreenListener(this));
		// The remove button is hidden for local themes and for the theme currently in use.
		if (theme instanceof LocalTheme) {
			views.removeButton.setVisibility(View.GONE);
		} else if (theme.isCurrent()) {
			views.removeButton.setVisibility(View.GONE);
		} else {
			views.removeButton.setVisibility(View.VISIBLE);
		}
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Bitmaps are freed only when the activity is leaving for good, so a pause that later
		// resumes keeps the loaded pages.
		if (isFinishing()) {
			clearBitmaps();
		}
	}

	/**
	 * clear bitmaps
	 */
	private void clearBitmaps() {
		views.slider.clearPages();
		imageViews.clear();

		for (int i = 0; i < BACK_BITMAP_BUFFER_SIZE; i++) {
			bitmapPositions[i] = -1;
			Bitmap bitmap = bitmaps[i];
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmaps[i] = null;
		}
	}

	/**
	 * create image views
	 */
	private void createImageViews() {
		// Starts from an empty slider and an empty ring, so the page views and slot contents stay
		// index-aligned with imagePaths.
		clearBitmaps();
		List list = theme.getPreviewPaths();
		imagePaths = list;
		if (list != null) {
			ImageView imageView;
			ViewGroup.LayoutParams lp;
			for (int i = 0; i < list.size(); i++) {
				imageView = new ImageView(this);
				imageViews.add(imageView);
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				views.slider.addView(imageView, lp);
			}
		}
	}

	/**
	 * show bitmaps for different pages
	 * 
	 * @param screen
	 */
	public final void showBitmap(int screen) {
		// Out-of-range screens are ignored, which lets setPage ask for the neighbouring pages
		// without checking bounds.
		if (screen < 0 || screen >= views.slider.getChildCount()) {
			return;
		}

		Bitmap bitmap = bitmaps[screen % BACK_BITMAP_BUFFER_SIZE];
		int pos = bitmapPositions[screen % BACK_BITMAP_BUFFER_SIZE];
		// When the slot holds another screen, its bitmap is recycled and the screen that showed it
		// loses its image before the new one is decoded. Example: screen 7 uses slot 2; if slot 2
		// still holds screen 2, screen 2's ImageView is cleared and screen 7 is loaded into that
		// slot.
		if (pos != screen) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (pos != -1) {
				ImageView imageView = (ImageView) imageViews.get(pos);
				imageView.setImageBitmap(null);
			}

			bitmap = loadBitmap(screen);
			// The bitmap is scaled to 0.7 of the screen. When scaling gives a new bitmap, the
			// full-size one is recycled at once and only the scaled copy is kept.
			Bitmap scaledBitmap = IconHelper.scaleBitmapToScreen(this, bitmap,
					0.7f);
			if (scaledBitmap != null) {
				bitmap.recycle();
				bitmap = scaledBitmap;
			}
			bitmaps[screen % BACK_BITMAP_BUFFER_SIZE] = bitmap;
			bitmapPositions[screen % BACK_BITMAP_BUFFER_SIZE] = screen;
		}

		ImageView imageView = (ImageView) imageViews.get(screen);
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * generate bitmap for theme preview
	 * 
	 * @return bitmap
	 */
	private Bitmap loadBitmap(int screen) {
		InputStream inputStream = null;
		Bitmap bitmap = null;
		try {
			String path = (String) imagePaths.get(screen);
			// Local themes store their previews as files. Other themes are installed packages, so
			// theme.getId() is used as a package name and the path is opened from that package's
			// assets.
			if (theme instanceof LocalTheme) {
				bitmap = LauncherUtils.decodeFileRgb(path, true);
			} else {
				Context context = createPackageContext(theme.getId(), 0);
				AssetManager am = context.getAssets();
				try {
					inputStream = am.open(path);
					bitmap = LauncherUtils.decodeStreamRgb(inputStream, true);
				} finally {
					StreamUtils.closeQuietly(inputStream);
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing package, is logged and yields null.
			Log.e("Launcher.Theme.ThemePreview", "Generate bitmap failed.", e);
			bitmap = null;
		}

		return bitmap;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.theme_remove:
			ThemePreviewClickListener themePreviewClickListener = new ThemePreviewClickListener(
					this);
			boolean b1 = AttachedWallpaperTheme.isAttachedWallpaper(this,
					theme.getId());
			// The confirmation text changes when this theme's id is recorded as the source of an
			// attached wallpaper or attached icons.
			boolean both = (b1 || AttachedIconTheme.isAttachedIcon(this, theme.getId()));
			LauncherUtils.showTwoButtonDialog(
					this,
					getString(R.string.theme_remove),
					(both ? getString(R.string.theme_confirm_remove_while_sth_using)
							: getString(R.string.theme_confirm_remove)),
					getString(R.string.theme_ok), themePreviewClickListener,
					getString(R.string.theme_cancel), themePreviewClickListener);
			break;
		case R.id.theme_apply_single:
			progressDialog = LauncherUtils.showProgressDialog(this, getResources()
					.getString(R.string.theme_applying_theme_title),
					getResources().getString(R.string.theme_applying_theme_message),
					true, false);
			StatsReporter.recordThemeClick(this.getString(R.string.menu_change_theme));
			theme.applyAsync(applyHandler, false);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// If the theme's package is gone when request 1 returns, the caller is told
			// "theme_deleted" and this screen closes; otherwise nothing happens.
			if (!LauncherUtils.isPackageInstalled(this, theme.getId())) {
				Intent intent = new Intent();
				intent.putExtra("theme_deleted", true);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onPageChanged(MySlideView2 workspace, int delta) {
	}

	@Override
	public final void onPageScrolled(MySlideView2 workspace, int state, int index) {
		// event 4 reports the page that is now shown
		if (state == 4) {
			if (index >= 0 && index < workspace.getChildCount()) {
				setPage(index);
			}
		}
	}

	private void setPage(int page) {
		// currentPage is one-based, so the three calls show page, page+1 and page-1 in zero-based
		// terms. Example: page 0 sets currentPage to 1 and loads screens 0 and 1, while -1 is
		// rejected by showBitmap.
		currentPage = page + 1;
		showBitmap(currentPage - 1);
		showBitmap(currentPage);
		showBitmap(currentPage - 2);
		views.indicator.selectIndex(page);
	}

	public final void onApplySuccess() {
		LauncherUtils.showToastResource(this, R.string.theme_set_theme_success);
		Intent intent = new Intent();
		intent.putExtra("theme_applied", true);
		// ThemeOverviewActivity reads this extra under request 1, closes itself and starts the
		// launcher.
		setResult(RESULT_OK, intent);
		finish();
	}

	public final void onApplyFailure() {
		LauncherUtils.showToastResource(this, R.string.theme_set_theme_fail);
	}

	public final void onRemoveSuccess() {
		LauncherUtils.showToastResource(this, R.string.theme_remove_success);
	}

	public final void onRemoveFailure() {
		LauncherUtils.showToastResource(this, R.string.theme_remove_fail);
	}

}
