/*
 * Receives the online wallpaper count that WallpaperListAdapter requests; a 200 response whose
 * body is not "0" stores the count, marks it loaded and posts message 1 so the overview list
 * redraws.
 */
package unnamed;

import net.renrira.launcher.theme.WallpaperOverviewActivity;

final class OnlineLoadCallback implements HttpCallback {
	private WallpaperListAdapter owner;

	OnlineLoadCallback(WallpaperListAdapter adapter) {
		super();
		owner = adapter;
	}

	/**
	 * Errors are ignored, so onlineLoaded stays false and the adapter requests again the next time
	 * it binds the online cell.
	 */
	@Override
	public final void onError(Exception err) {

	}

	@Override
	public final void onResponse(int httpStatusCode, Object response) {
        String m = (String) response;
        if (httpStatusCode == 200 && !m.equalsIgnoreCase("0")) {
            WallpaperListAdapter.setOnlineNum(owner, m);
            owner.onlineLoaded = true;
            WallpaperOverviewActivity.getHandler(owner.activity).sendEmptyMessage(1);
        }
	}
}
