/*
 * Click handler for a screen lock cell; it opens the preview of the item bound to that cell,
 * reaching the overview through the row holder's adapter.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.theme.ScreenLockOverview;

final class ScreenLockItemClickListener implements View.OnClickListener {
    private ScreenLockRowHolder row;
    private ScreenLock item;

    ScreenLockItemClickListener(ScreenLockRowHolder row, ScreenLock item) {
        this.row = row;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
    	ScreenLockOverview.openPreview(row.adapter.overview,item);
    }
}
