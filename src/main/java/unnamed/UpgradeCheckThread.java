/*
 * Fetches upgrade info off the calling thread and reports to the owner's handler. It sends 7 when
 * there is no upgrade info, 6 after storing the info on the settings activity, or 8 with an error
 * code in the bundle under checkUpgradeError.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;

import net.renrira.launcher.WorkspaceSettingsActivity;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

final class UpgradeCheckThread extends Thread {
    UpgradeCheckThread(CheckUpgradeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            UpgradeInfo upgradeInfo = UpgradeManager.fetchUpgradeInfo(owner.activity);
            // An interrupt from UpgradeCancelListener drops a successful result, but errors below
            // are still reported.
            if (!isInterrupted()) {
                if (null == upgradeInfo) {
                    owner.handler.sendEmptyMessage(7);
                } else {
                    WorkspaceSettingsActivity.setCurrentWallpaper(owner.settingsActivity, upgradeInfo);
                    owner.handler.sendEmptyMessage(6);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (ClientProtocolException e) {
            // ClientProtocolException extends IOException, so it must be caught first to map to 2
            // rather than 1.
            sendError(owner.handler, 2);
        } catch (IOException e) {
            sendError(owner.handler, 1);
        } catch (JSONException e) {
            sendError(owner.handler, 2);
        } catch (Exception e) {
            sendError(owner.handler, 3);
        }
    }

    private static void sendError(Handler handler, int error) {
        Bundle b = new Bundle();
        b.putInt("checkUpgradeError", error);
        handler.sendMessage(LauncherUtils.obtainMessage(handler,
                8, b, null));
    }

    private CheckUpgradeClickListener owner;
}
