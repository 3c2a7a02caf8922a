/*
 * Shows a large preview above a thumbnail gallery and a set button, with built-in wallpapers and
 * theme wallpapers sharing one position range: built-ins come first and theme entries follow.
 * Selecting a gallery item starts a WallpaperLoadTask for that position and cancels the previous
 * one. The button applies the selected entry and finishes with RESULT_OK only when applying
 * succeeds. onDestroy cancels any load still pending.
 */
package net.renrira.launcher;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AttachedWallpaperTheme;
import unnamed.DefaultWallpaper;
import unnamed.LauncherUtils;
import unnamed.WallpaperLoadTask;

/**
 * Answers ACTION_SET_WALLPAPER with the launcher's own wallpapers: the built-in ones (the ids of
 * R.array.wallpapers, each with an "_small" thumbnail) followed by those installed themes carry.
 * The selected one is shown large; "set" makes it the system wallpaper.
 */
public class WallpaperChooser extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
	/**
	 * images, thumbs and keys are parallel lists, so index i in each describes the same built-in
	 * wallpaper.
	 */
	private final List<Integer> images = new ArrayList<Integer>();
	private final List<Integer> thumbs = new ArrayList<Integer>();
	private final List<String> keys = new ArrayList<String>();
	/**
	 * Filled once in onCreate; a position p at or beyond images.size() refers to themes.get(p -
	 * images.size()).
	 */
	private List themes;
	private ImageView imageView;
	private Bitmap bitmap;
	private WallpaperLoadTask loader;
	private Gallery gallery;

	/**
	 * Static accessors give code that is handed a chooser access to its private fields.
	 */
	public static Bitmap getBitmap(WallpaperChooser chooser) {
		return chooser.bitmap;
	}

	public static void setBitmap(WallpaperChooser chooser, Bitmap bitmap) {
		chooser.bitmap = bitmap;
	}

	public static ImageView getImageView(WallpaperChooser chooser) {
		return chooser.imageView;
	}

	public static void setLoader(WallpaperChooser chooser, WallpaperLoadTask loader) {
		chooser.loader = loader;
	}

	public static List getImages(WallpaperChooser chooser) {
		return chooser.images;
	}

	public static List getThemes(WallpaperChooser chooser) {
		return chooser.themes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Resources res = getResources();
		String pkg = res.getResourcePackageName(R.array.wallpapers);
		for (String id : res.getStringArray(R.array.wallpapers)) {
			// getIdentifier returns 0 for a missing resource, so an id such as "sky" is kept only
			// if both "sky" and "sky_small" exist, which keeps the parallel lists aligned.
			int image = res.getIdentifier(id, "drawable", pkg);
			int thumb = res.getIdentifier(id + "_small", "drawable", pkg);
			if (image != 0 && thumb != 0) {
				images.add(image);
				thumbs.add(thumb);
				keys.add(DefaultWallpaper.toDefaultId(id));
			}
		}
		// Must be loaded before the gallery adapter is set, because getCount reads themes.size().
		themes = AttachedWallpaperTheme.listAll(this);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		gallery = new Gallery(this);
		gallery.setAdapter(new ThumbAdapter());
		gallery.setOnItemSelectedListener(this);
		Button set = new Button(this);
		set.setText(R.string.chooser_wallpaper);
		set.setOnClickListener(this);
		// A height of 0 with weight 1 lets the preview take all space left after the gallery and
		// button.
		root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(gallery);
		root.addView(set);
		setContentView(root);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loader != null)
			loader.cancelLoading();
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		if (loader != null)
			loader.cancelLoading();
		// Only the latest selection keeps a live load, so a slower earlier load is cancelled
		// rather than left running.
		loader = (WallpaperLoadTask) new WallpaperLoadTask(this).execute(new Integer[] { Integer.valueOf(position) });
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	public void onClick(View v) {
		int position = gallery.getSelectedItemPosition();
		// Nothing selected gives a negative position, and then the click does nothing.
		if (position < 0)
			return;
		boolean set;
		// With 3 built-ins and 2 themes, position 4 is not below 3, so themes.get(1) is applied.
		if (position < images.size())
			set = LauncherUtils.setWallpaperResource(this, images.get(position), keys.get(position), null);
		else
			set = ((AttachedWallpaperTheme) themes.get(position - images.size())).applyTheme();
		// On failure the chooser stays open, so another wallpaper can be picked.
		if (set) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private final class ThumbAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size() + themes.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled ImageView when the gallery offers one.
			ImageView thumb = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(WallpaperChooser.this);
			if (position < images.size())
				thumb.setImageResource(thumbs.get(position));
			else
				thumb.setImageBitmap(((AttachedWallpaperTheme) themes.get(position - images.size())).getIcon());
			return thumb;
		}
	}
}
