/*
 * Receives the result of the online count request that the icon background overview adapter
 * starts. On a 200 reply it stores the count on the adapter and asks the activity's handler to
 * refresh.
 */
package unnamed;

import net.renrira.launcher.theme.IconBgOverviewActivity;

final class IconBgOnlineCallback implements HttpCallback {
    private IconBgOverviewAdapter adapter;

    IconBgOnlineCallback(IconBgOverviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onResponse(int statusCode, Object result) {
        String num = (String) result;

        if (statusCode == 200) {
            // A count of "0" or a non-200 status leaves onlineLoaded false, so the next bind of
            // the online cell sends the request again.
            if (!num.equalsIgnoreCase("0")) {
                IconBgOverviewAdapter.setOnlineNum(adapter, num);
                adapter.onlineLoaded = true;
                IconBgOverviewActivity.getHandler(adapter.activity).sendEmptyMessage(1);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        // do nothing.
    }

}
