/*
 * Runs SettingsBackup.restore off the UI thread under the lock shared by RestorePreferenceListener
 * instances. It then dismisses the dialog and posts 3 on success or 5 on any failure.
 */
package unnamed;

import android.app.ProgressDialog;
import android.util.Log;

final class RestoreThread extends Thread
{
  private RestorePreferenceListener owner;
  private ProgressDialog dialog;
  
  RestoreThread(RestorePreferenceListener owner, ProgressDialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }
  
  public final void run()
  {
    boolean result = false;
    try
    {
    	synchronized (RestorePreferenceListener.restoreLock) {
            SettingsBackup.restore(owner.activity);
            result = true;
        }
    }
    catch (Exception exception)
    {
      Log.e("Launcher.LauncherSettings", "restore error", exception);
    }
    finally
    {
      // In finally, so the dialog closes whatever happened above.
      LauncherUtils.dismissProgressDialog(dialog, owner.activity);
      if (result == false) {
        owner.handler.sendEmptyMessage(5);
      } else {
        owner.handler.sendEmptyMessage(3);
      }
    }
  }
}
