/*
 * Turns the HTTP reply for one market page into a message for that screen's handler. It sends 1
 * with the parsed list when apps arrive and 2 when the page is empty. It sends 3 on a non-200
 * status, on unparseable JSON or a server errno, and on a transport error. requestUrl appears only
 * in log lines.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import java.util.List;

import org.json.JSONException;

final class MarketAppsCallback
  implements HttpCallback
{
  MarketAppsCallback(AppListScreen screen, String requestUrl) {
    this.screen = screen;
    this.requestUrl = requestUrl;
  }

  private AppListScreen screen;
  private String requestUrl;

  @Override
  public final void onResponse(int status, Object result)
  {
    String response = (String)result;
    if (status != 200) {
      Log.e("Launcher.Market", "Retrieve apps data from MINTF [" + requestUrl + "] failed, the response status is [" + status + "].");

      Message.obtain(screen.handler, 3).sendToTarget();
      return;
    }

    try {
      List apps = MarketApp.parseAppList(response);
      // 2 makes AppListScreenHandler mark the market loaded and drop the last screen.
      if ((apps == null) || (apps.isEmpty())) {
        Message.obtain(screen.handler, 2).sendToTarget(); return;
      }

      Message.obtain(screen.handler, 1, apps).sendToTarget();
    }
    catch (JSONException e) {
      Log.e("Launcher.Market", "Parse JSON error, the apps data retrieve from MINTF [" + requestUrl + "] is unformatted.", e);

      Message.obtain(screen.handler, 3).sendToTarget();
    }
  }

  @Override
  public final void onError(Exception e)
  {
    Message.obtain(screen.handler, 3).sendToTarget();
  }
}
