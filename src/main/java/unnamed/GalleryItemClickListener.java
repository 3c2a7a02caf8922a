/*
 * Item click listener that looks up the MediaItem at the clicked position in the gallery's data
 * source and asks the gallery to VIEW it as an image.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    private DrawerGalleryView gallery;

    public GalleryItemClickListener(DrawerGalleryView drawergalleryview) {
        gallery = drawergalleryview;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long l) {
        gallery.onImageAction(MenuAction.VIEW, DrawerGalleryView.getDataSource(gallery).getItemAt(position));
    }
}
