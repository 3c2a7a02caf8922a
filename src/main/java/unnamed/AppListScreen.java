/*
 * One page of the market app grid. It inflates its layout, wires an empty list into
 * AppListAdapter2 and requests the data for its pageIndex, with the grid starting disabled.
 * MarketAppsCallback posts the outcome to handler, which fills apps and notifies the adapter on
 * the thread that built the screen.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.R;
import net.renrira.launcher.market.AppList;

public final class AppListScreen extends RelativeLayout {

  List apps;
  GridView gridView;
  AppList appList;
  int screenIndex;
  private int pageIndex;
  ArrayAdapter adapter;
  /**
   * The handler binds to the constructing thread's looper, so list and view changes from network
   * callbacks happen there.
   */
  Handler handler = new AppListScreenHandler(this);

  public AppListScreen(AppList appList, Context context, int screenIndex,
      int pageIndex) {
    super(context);

    this.appList = appList;
    this.screenIndex = screenIndex;
    this.pageIndex = pageIndex;

    LayoutInflater.from(context).inflate(R.layout.market_applist_screen, this, true);

    // Shared with the adapter and filled only by AppListScreenHandler on message 1.
    apps = new ArrayList();

    gridView = ((GridView) findViewById(R.id.market_apps));
    adapter = new AppListAdapter2(this,mContext,0, apps, appList);
    gridView.setAdapter(adapter);
    gridView.setOnTouchListener(new ScrollTouchListener(this, appList));

    gridView.setEnabled(false);

    String requestUrl = AppList.buildPageUrl(appList, this.pageIndex, 16);

    AppList.getLoader(appList).fetchString(requestUrl,
        new MarketAppsCallback(this, requestUrl));
  }
}
