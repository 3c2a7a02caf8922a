/*
 * Item click listener that looks up the GalleryItem at the clicked position in the gallery's data
 * source and asks the gallery to VIEW it as an album.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryItemClickListenerB implements AdapterView.OnItemClickListener {
    private DrawerGalleryView gallery;

    public GalleryItemClickListenerB(DrawerGalleryView drawergalleryview) {
        gallery = drawergalleryview;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long l) {
        gallery.onAlbumAction(MenuAction.VIEW, DrawerGalleryView.getDataSource(gallery).getItem(position));
    }
}
