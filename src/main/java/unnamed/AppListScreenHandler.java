/*
 * Applies the outcome of a market page request on the screen's thread. Message 1 carries a list of
 * apps that replaces the screen's contents and adds one page indicator; screen 0 also selects page
 * 0. Message 2 means the page came back empty: the market is marked loaded and the last child of
 * the screens container is removed. Any other code, including 3 for failures, does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.Collection;

import net.renrira.launcher.R;
import net.renrira.launcher.market.AppList;

final class AppListScreenHandler extends Handler
{
  AppListScreenHandler(AppListScreen screen) {
    this.screen = screen;
  }

  private AppListScreen screen;

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what) {
      default:
        break;
      case 1:
        screen.apps.clear();
        screen.apps.addAll((Collection)msg.obj);
        screen.adapter.notifyDataSetChanged();

        ImageView indicator = new ImageView(screen.getContext());
        indicator.setImageResource(R.drawable.default_indicator);
        AppList.getIndicators(screen.appList).addView(indicator);

        // Only the first screen selects page 0, so later pages finishing their load do not move
        // the view.
        if (screen.screenIndex != 0)
          break;
        AppList.getScreenListener(screen.appList).select(0);
        break;
      case 2:
        AppList.markLoaded(screen.appList,true);

        int lastPos = AppList.getScreens(screen.appList)
            .getChildCount() - 1;

        AppList.getScreens(screen.appList).removeViewAt(lastPos);
        break;
    }
  }
}
