/*
 * Starts a settings restore when its preference changes. If
 * WorkspaceSettingsActivity.checkBackupAvailable allows it, a progress dialog is shown and passed
 * with this listener to a RestoreThread. That thread reads activity and handler from here, and
 * reports the outcome through the handler.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.preference.Preference;

import net.renrira.launcher.R;
import net.renrira.launcher.WorkspaceSettingsActivity;

/**
 * Workspace Settings -> 备份与恢复 -> 恢复
 */
public final class RestorePreferenceListener
  implements Preference.OnPreferenceChangeListener
{
  Activity activity;
  Handler handler;
  /**
   * Static, so restores started from any instance run one at a time.
   */
  static Object restoreLock = new Object();
  
  public RestorePreferenceListener(Activity activity, Handler handler) {
	  this.activity = activity;
	  this.handler = handler;
  }
  
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
	  if (WorkspaceSettingsActivity.checkBackupAvailable(activity, false))
    {
		  ProgressDialog dialog = LauncherUtils.showProgressDialog(activity,
          activity.getResources().getText(R.string.settings_backup_restore_title),
          activity.getResources().getText(R.string.settings_backup_restore_message),
          true, false);
		  new RestoreThread(this, dialog).start();
    }
    // Returns true even when the check fails, so the preference always accepts the value.
    return true;
  }
}
