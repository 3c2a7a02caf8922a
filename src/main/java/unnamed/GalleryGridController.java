/*
 * Album-grid data source built on the list wrapper with an ItemListAdapter. It keeps its own
 * reference to that adapter as adapter3, which the add and clear callbacks use directly. Item,
 * list and path lookups are answered from adapter3. clear() restarts album loading on the gallery
 * view, with one callback that appends each album and one that activates and refreshes the
 * adapter.
 */
package unnamed;

import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryGridController extends AbsListViewDrawerWrapper
{

    final DrawerGalleryView view;
    /**
     * This is the same object passed to the base wrapper. It is kept here because the base field
     * is private, and it is package-visible so the callbacks can reach it.
     */
    ItemListAdapter adapter3;
    
    public GalleryGridController(DrawerGalleryView drawergalleryview, AbsListView abslistview, ItemListAdapter itemlistadapter1)
    {
        super(drawergalleryview, abslistview, itemlistadapter1);
        view = drawergalleryview;
        adapter3 = itemlistadapter1;
    }

    public final List getItems()
    {
        return adapter3.items;
    }

    public final GalleryItem getItem(int i)
    {
        return adapter3.getItemAt(i);
    }

    public final void addAll(ArrayList arraylist)
    {
    }

    public final MediaItem getItemAt(int i)
    {
        return null;
    }

    public final void removeAt(int i)
    {
    }

    /**
     * An album's path is its name at that position, as the adapter reports it.
     */
    public final String getPath(int i)
    {
        return adapter3.getNameAt(i);
    }

    public final void clear()
    {
        DrawerGalleryView.loadAlbums(view, new GalleryGridAddCallback(this), new GalleryGridClearCallback(this));
    }

    public final int indexOf(MediaItem mediaitem)
    {
        return -1;
    }

    public final void removeItem(GalleryItem galleryitem)
    {
        adapter3.removeItem(galleryitem);
    }
}
