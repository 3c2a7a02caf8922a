/*
 * Orders GalleryItem objects by name with the shared LauncherUtils collator. Both arguments must
 * be GalleryItem, or the cast throws.
 */
package unnamed;

import java.util.Comparator;

public final class ItemDateComparator
  implements Comparator
{
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    GalleryItem localGalleryItem1 = (GalleryItem)paramObject1;
    GalleryItem localGalleryItem2 = (GalleryItem)paramObject2;
    return LauncherUtils.collator.compare(localGalleryItem1.name, localGalleryItem2.name);
  }
}
