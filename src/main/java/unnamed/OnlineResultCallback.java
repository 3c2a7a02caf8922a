/*
 * Callback for the online theme count request. It stores the count on the adapter, marks it loaded
 * and messages the activity's handler only when the response is usable.
 */
package unnamed;

import net.renrira.launcher.theme.ThemeOverviewActivity;

final class OnlineResultCallback implements HttpCallback {
	private ThemeListAdapter adapter;
	
	OnlineResultCallback(ThemeListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onResponse(int responseCode, Object responseContent) {
		String count = (String) responseContent;
		
		// A non-200 code or a body of "0" changes nothing, so loaded stays false and the adapter
		// asks for the count again the next time it binds the online tile.
		if (responseCode == 200 && !count.equalsIgnoreCase("0")){
			ThemeListAdapter.setOnlineCount(adapter, count);
			adapter.loaded = true;
			ThemeOverviewActivity.getHandler(adapter.activity).sendEmptyMessage(3);
		}
	}

	@Override
	public final void onError(Exception exception) {
	}
}
