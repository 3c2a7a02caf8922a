/*
 * Click handler for the screen lock overview header; it opens the preview of the header's item,
 * reaching the overview through the holder's adapter.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.theme.ScreenLockOverview;

final class ScreenLockHeaderClickListener implements View.OnClickListener {
    private ScreenLockHeaderHolder holder;
    private ScreenLock item;

    ScreenLockHeaderClickListener(ScreenLockHeaderHolder holder, ScreenLock item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
    	ScreenLockOverview.openPreview(holder.adapter.overview,item);
    }
}
