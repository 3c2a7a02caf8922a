/*
 * Click listener for the online-resources cell in the wallpaper list; a tap asks the overview
 * activity to open its online wallpaper screen.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.theme.WallpaperOverviewActivity;

final class OnlineMoreClickListener implements View.OnClickListener {
    private WallpaperListAdapter adapter;

    OnlineMoreClickListener(WallpaperListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
	public final void onClick(View view) {
    	WallpaperOverviewActivity.openOnlineWallpapers(adapter.activity);
    }
}
