/*
 * Broadcast receiver tied to one gallery view that passes every intent it receives to
 * DrawerGalleryView.handleMediaIntent; the context argument is not used.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryBroadcastReceiver extends BroadcastReceiver {
    private DrawerGalleryView gallery;

    public GalleryBroadcastReceiver(DrawerGalleryView drawergalleryview) {
        gallery = drawergalleryview;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        DrawerGalleryView.handleMediaIntent(gallery, intent);
    }
}
