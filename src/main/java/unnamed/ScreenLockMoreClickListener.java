/*
 * Click handler for a row's online-resource cell; it opens online themes from the screen lock
 * overview.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.theme.ScreenLockOverview;

final class ScreenLockMoreClickListener implements View.OnClickListener {
    private ScreenLockRowHolder row;

    ScreenLockMoreClickListener(ScreenLockRowHolder row) {
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
    	ScreenLockOverview.openOnlineThemes(row.adapter.overview);
    }
}
