/*
 * Workspace entry pairing a MediaItem with a selection flag, initially false.
 */
package unnamed;

import net.renrira.launcher.drawer.ImageWorkspaceView;

public final class ImageItem extends BaseItem {
	
	public MediaItem image;
	public boolean selected;

	public ImageItem(ImageWorkspaceView view, MediaItem image) {
		this.image = image;
	}

}
