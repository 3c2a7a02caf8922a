/*
 * Receives the online screen lock count that a row asked for while binding. On a 200 reply with a
 * count other than "0", it stores the count on the adapter and asks the overview's handler to
 * refresh.
 */
package unnamed;

import net.renrira.launcher.theme.ScreenLockOverview;

final class ScreenLockOnlineCallback implements HttpCallback {
    private ScreenLockRowHolder row;

    ScreenLockOnlineCallback(ScreenLockRowHolder row) {
        this.row = row;
    }

    @Override
    public final void onResponse(int statusCode, Object result) {
        String num = (String) result;

        if (statusCode == 200) {
            if (!num.equalsIgnoreCase("0")) {
            	// The count is stored before onlineLoaded is set, so bindRow never reads a null
            	// count once the load is marked done.
            	row.adapter.onlineNum = num;
            	row.adapter.onlineLoaded = true;
            	ScreenLockOverview.getHandler(row.adapter.overview).sendEmptyMessage(1);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        // do nothing.
    }

}
