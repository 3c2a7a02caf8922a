/*
 * Workspace entry pairing a GalleryItem with a selection flag, which starts false.
 */
package unnamed;

import net.renrira.launcher.drawer.GalleryWorkspaceView;

public final class GalleryWorkspaceItem extends BaseItem {

	public GalleryItem item;
	public boolean selected;

	public GalleryWorkspaceItem(GalleryWorkspaceView view, GalleryItem item) {
		this.item = item;
	}

}
