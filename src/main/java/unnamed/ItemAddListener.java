/*
 * Callback that receives each GalleryItem as it is added.
 */
package unnamed;

public abstract interface ItemAddListener
{
  public abstract void onItemAdded(GalleryItem paramGalleryItem);
}
