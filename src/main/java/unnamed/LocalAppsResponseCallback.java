/*
 * Handles the server's update-check reply for the installed apps. A non-200 status or unparseable
 * JSON posts 203 to the LocalApps handler. A good reply sets hasUpdate on the matching AppInfo
 * entries through parseUpdateResponse and then posts 202. onError posts nothing.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import net.renrira.launcher.localapps.LocalApps;

import org.json.JSONException;

public final class LocalAppsResponseCallback implements HttpCallback
{
  public LocalAppsResponseCallback(LocalApps localApps) {
    apps = localApps;
  }

  private LocalApps apps;

  @Override
  public final void onResponse(int status, Object result)
  {
    String response = (String) result;

    if (status != 200)
    {
      Message.obtain(LocalApps.getHandler(apps), 203).sendToTarget();
      return;
    }

    try
    {
      AppInfo.parseUpdateResponse(response,
          LocalApps.getPackageInfos(apps));
      // Sent only after parsing returns, so receivers of 202 see the updated hasUpdate flags.
      Message.obtain(LocalApps.getHandler(apps), 202).sendToTarget();
    }
    catch (JSONException e)
    {
      Log.e("Launcher.LocalApps", "Parse JSON error, the apps data retrieve from MINTF [" + response + "] is unformatted.", e);

      Message.obtain(LocalApps.getHandler(apps), 203).sendToTarget();
    }
  }

  @Override
  public final void onError(Exception e)
  {
  }
}
