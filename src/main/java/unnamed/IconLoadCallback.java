/*
 * Forwards a downloaded icon file as message 1 to the view's icon handler, so decoding and display
 * run on that handler's thread; onError posts nothing.
 */
package unnamed;

import android.os.Message;

import java.io.File;

import net.renrira.launcher.market.AppList$AppView;

public final class IconLoadCallback implements HttpCallback
{
  public IconLoadCallback(AppList$AppView appView) {
    this.iconView = appView;
  }

  private AppList$AppView iconView;

  @Override
  public final void onResponse(int status, Object result) {
    File file = (File)result;
    Message.obtain(AppList$AppView.getIconHandler(iconView), 1, file).sendToTarget();
  }

  @Override
  public final void onError(Exception e)
  {
  }
}
