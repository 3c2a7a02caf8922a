/*
 * Runs SettingsBackup.backup off the UI thread while holding the lock shared by all
 * BackupPreferenceListener instances. It always dismisses the progress dialog it was given, then
 * posts a result code to the owner's handler.
 */
package unnamed;

import android.app.ProgressDialog;
import android.util.Log;

import java.io.IOException;

import org.json.JSONException;

final class BackupThread extends Thread {
    
    private BackupPreferenceListener owner;
    private ProgressDialog dialog;

    BackupThread(BackupPreferenceListener owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void run() {
        boolean isBackuped = false;
        try
        {
        	// Holding the lock from the listener class stops two backups from writing at the same
        	// time.
        	synchronized (BackupPreferenceListener.backupLock) {
        		SettingsBackup.backup(owner.activity);
        		// Message 1 goes out still under the lock, right after backup returns and before
        		// the final result message.
        		owner.handler.sendEmptyMessage(1);
        		isBackuped = true;
            }
        }
        catch (IOException e)
        {
          Log.e("Launcher.LauncherSettings", "backup", e);
        }
        catch (JSONException e)
        {
          Log.e("Launcher.LauncherSettings", "to json", e);
        }
        finally
        {
          // Running in finally makes the dialog close, and exactly one of message 2 or 4 go out,
          // even if an unchecked exception escapes the try.
          LauncherUtils.dismissProgressDialog(dialog, owner.activity);
          // The flag is set only after both backup and message 1 complete, so any failure above
          // reports 4.
          if (isBackuped) {
            owner.handler.sendEmptyMessage(2);
          } else {
            owner.handler.sendEmptyMessage(4);
          }
        }
    }
}
