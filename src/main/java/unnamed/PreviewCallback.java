/*
 * Wraps an IconBgPreviewActivity so theme removal code can refresh it through callRemoveCurrent.
 */
package unnamed;

import net.renrira.launcher.theme.IconBgPreviewActivity;

public class PreviewCallback {

    public final IconBgPreviewActivity activity;

    public PreviewCallback(IconBgPreviewActivity activity) {
        this.activity = activity;
    }

    public void refresh() {
        IconBgPreviewActivity.callRemoveCurrent(activity);
    }

}
