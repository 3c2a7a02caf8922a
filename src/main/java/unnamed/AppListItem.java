/*
 * Turns an id, a label and a bitmap into a shortcut item; a null label leaves the title null.
 */
package unnamed;

import android.graphics.Bitmap;

import net.renrira.launcher.AppListMultiple;

public final class AppListItem extends ShortcutItemInfo {
  public AppListItem(AppListMultiple appListMultiple, Long id, CharSequence label, Bitmap bitmap) {
    this.id = id;
    title = ((label == null) ? null : label.toString());
    iconHolder = new BitmapHolderDrawable(bitmap);
  }
}
