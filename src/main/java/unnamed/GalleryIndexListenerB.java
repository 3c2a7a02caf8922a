/*
 * Forwards each position change to the gallery workspace adapter's selectPage. The gallery view
 * passed to the constructor is accepted but not kept.
 */
package unnamed;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryIndexListenerB implements PositionListener {
    private GalleryWorkspaceAdapter target;

    public GalleryIndexListenerB(DrawerGalleryView drawergalleryview, GalleryWorkspaceAdapter galleryworkspaceadapter) {
        target = galleryworkspaceadapter;
    }

    @Override
    public final void onPositionChanged(int position) {
        target.selectPage(position);
    }
}
