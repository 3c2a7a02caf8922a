/*
 * Refreshes the wallpaper preview screen when the gallery selection changes. It sets the title,
 * the size label and the remove button's visibility, stores the selected position, shows that
 * preview, and makes the apply button clickable. Position 0 has its own meaning when the activity
 * is not limited to themes and has a current wallpaper. In that case it stands for the current
 * wallpaper, with a generic title, no size and no remove button.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.WallpaperPreviewActivity;

public final class PreviewItemSelectedListener implements
AdapterView.OnItemSelectedListener {
	private WallpaperPreviewActivity activity;

	public PreviewItemSelectedListener(WallpaperPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		// All three conditions must hold. Otherwise position 0 is handled like any other entry
		// below.
		if (!WallpaperPreviewActivity.isThemesOnly(activity) && position == 0
				&& WallpaperPreviewActivity.getCurrentWallpaper(activity) != null) {
			WallpaperPreviewActivity.getTitleView(activity).setText(
					activity
					.getApplicationContext()
					.getResources()
					.getString(R.string.theme_wallpaper_title));
			WallpaperPreviewActivity.getSizeView(activity).setText(null);
			WallpaperPreviewActivity.getRemoveButton(activity).setVisibility(View.GONE);
			WallpaperPreviewActivity.setSelectedPosition(activity, position);
			WallpaperPreviewActivity.showPreviewAt(activity, position);
			WallpaperPreviewActivity.getApplyButton(activity).setClickable(true);
		} else {
			// Otherwise the position indexes the activity's item list directly, and the cast
			// assumes every entry is a ThemeItem.
			ThemeItem themeItem = (ThemeItem) WallpaperPreviewActivity.getItems(
					activity).get(position);
			WallpaperPreviewActivity.getTitleView(activity).setText(
					themeItem.getName());
			WallpaperPreviewActivity.getSizeView(activity).setText(
					themeItem.getSizeLabel());
			// 0 and 8 are View.VISIBLE and View.GONE, so the button shows only for removable
			// entries.
			WallpaperPreviewActivity.getRemoveButton(activity).setVisibility(
					themeItem.canRemove() ? 0 : 8);
			WallpaperPreviewActivity.setSelectedPosition(activity, position);
			WallpaperPreviewActivity.showPreviewAt(activity, position);
			WallpaperPreviewActivity.getApplyButton(activity).setClickable(true);
		}
	}

	/**
	 * An empty selection leaves the screen as it was.
	 */
	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
