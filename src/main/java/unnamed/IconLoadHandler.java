/*
 * Decodes an icon file delivered as message 1 and shows it on an AppList$AppView. A file that
 * fails to decode gets the package manager's default activity icon instead; a good one is scaled
 * to 72 by 72 pixels.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.market.AppList$AppView;

public final class IconLoadHandler extends Handler
{
  public IconLoadHandler(AppList$AppView appView) {
    this.iconView = appView;
  }

  private AppList$AppView iconView;

  @Override
  public final void handleMessage(Message msg)
  {
    if (msg.what == 1) {
      Bitmap bitmap = BitmapFactory.decodeFile(msg.obj.toString());
      if (bitmap == null) {
        Drawable defaultIcon = AppList$AppView.findPackageManager(iconView).
            getDefaultActivityIcon();
        AppList$AppView.applyDrawable(iconView, defaultIcon);
      } else {
    	 // createScaledBitmap can hand back the source itself when no scaling is needed, so the
    	 // source is recycled only when a new bitmap was made.
    	 Bitmap bitmapC = Bitmap.createScaledBitmap(bitmap, 72,72, true);
		AppList$AppView.applyBitmap(iconView, bitmapC);
		if (bitmapC != bitmap) bitmap.recycle();
      }
    }
  }
}
