/*
 * Forwards each position change to the image workspace adapter's selectPage. The gallery view
 * passed to the constructor is accepted but not kept.
 */
package unnamed;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryIndexListener implements PositionListener {
    private ImageWorkspaceAdapter target;

    public GalleryIndexListener(DrawerGalleryView drawergalleryview, ImageWorkspaceAdapter imageworkspaceadapter) {
        target = imageworkspaceadapter;
    }

    @Override
    public final void onPositionChanged(int position) {
        target.selectPage(position);
    }
}
