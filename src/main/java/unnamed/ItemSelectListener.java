/*
 * Callback that receives a GalleryData once it is selected.
 */
package unnamed;

public abstract interface ItemSelectListener
{
  public abstract void onSelected(GalleryData paramGalleryData);
}
