/*
 * Add callback for the album grid that appends each arriving album to the controller's adapter and
 * redraws it, hiding the gallery's empty state when the first album comes in.
 */
package unnamed;

import net.renrira.launcher.drawer.DrawerGalleryView;

final class GalleryGridAddCallback implements ItemAddListener
{

    private GalleryGridController controller; 
    
    GalleryGridAddCallback(GalleryGridController gallerygridcontroller)
    {
        controller = gallerygridcontroller;
    }

    public final void onItemAdded(GalleryItem galleryitem)
    {
        GalleryGridController gallerygridcontroller= controller;
        // The count is read before the add, so a count of 0 marks the first album and the empty
        // state is hidden only then.
        if(gallerygridcontroller.adapter3.getCount() == 0)
            DrawerGalleryView.hideNoImages(gallerygridcontroller.view);
        gallerygridcontroller.adapter3.addItem(galleryitem);
        gallerygridcontroller.adapter3.refresh();
    }
}
