/*
 * Click handler that passes the captured activity to the activity's static share method; the
 * clicked view is not consulted.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.SharePictureActivity;

public final class SharePictureClickListenerA implements
        View.OnClickListener {

    private SharePictureActivity activity;

    public SharePictureClickListenerA(SharePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SharePictureActivity.share(this.activity);
    }
}
