/*
 * Background thread that loads the picture viewer's intent data and then signals the activity's
 * handler with code 0.
 */
package unnamed;

import net.renrira.launcher.drawer.DrawerPicsViewActivity;

public final class PicsViewLoadThread extends Thread {
    private DrawerPicsViewActivity activity;

    public PicsViewLoadThread(DrawerPicsViewActivity drawerpicsviewactivity) {
        super();
        activity = drawerpicsviewactivity;
    }

    @Override
    public final void run() {
        DrawerPicsViewActivity.loadIntentData(activity);
        // This is sent only after loadIntentData returns, so code 0 means loading has finished.
        DrawerPicsViewActivity.getHandler(activity).sendEmptyMessage(0);
    }
}
