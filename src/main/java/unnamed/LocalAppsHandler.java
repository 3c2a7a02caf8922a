/*
 * Relays local-apps events to every registered tab activity. Message 201, posted once all size
 * queries finish, calls onTabShown on each activity and then asks LocalApps to request update
 * data. Message 202, posted after an update reply parses, calls onTabHidden on each. Every message
 * then also goes to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.localapps.AbstractLocalAppsActivity;
import net.renrira.launcher.localapps.LocalApps;

public final class LocalAppsHandler extends Handler
{
  public LocalAppsHandler(LocalApps localApps) {
    this.apps = localApps;
  }
  
  private LocalApps apps;

  @Override
  public final void handleMessage(Message msg)
  {
    int i;
    switch (msg.what)
    {
      default:
        break;
      case 201:
        for (i = 0; i < LocalApps.getActivities(apps).size(); ++i)
		{
			AbstractLocalAppsActivity activity = (AbstractLocalAppsActivity) LocalApps.getActivities(apps).get(i);
			LocalApps.getPackageInfos(apps);
			activity.onTabShown();
		}

        LocalApps.requestAppInfos(apps);
        break;
      case 202:
        for (i = 0; i < LocalApps.getActivities(apps).size(); ++i)
          ((AbstractLocalAppsActivity) LocalApps.getActivities(apps).get(i))
              .onTabHidden();
        break;
    }
    super.handleMessage(msg);
  }
}
