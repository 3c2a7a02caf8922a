/*
 * Change callback for the album grid that activates the controller's adapter before refreshing it,
 * so the redraw runs with the adapter already active.
 */
package unnamed;

final class GalleryGridClearCallback implements ChangeListener
{

    private GalleryGridController controller; 
    
    GalleryGridClearCallback( GalleryGridController gallerygridcontroller )
{
    controller = gallerygridcontroller;
}

    public final void onChanged()
    {
        GalleryGridController gallerygridcontroller = controller;
        gallerygridcontroller.adapter3.activate();
        gallerygridcontroller.adapter3.refresh();
    }
}
