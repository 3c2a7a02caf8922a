/*
 * Click handler that finishes the captured activity, closing it, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.SharePictureActivity;

public final class SharePictureCloseListener implements
        View.OnClickListener {

    private SharePictureActivity activity;

    public SharePictureCloseListener(SharePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
