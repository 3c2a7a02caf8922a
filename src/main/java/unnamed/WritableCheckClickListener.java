/*
 * Confirms an upgrade download from a dialog button. If LauncherUtils reports that storage is not
 * writable, it shows a download error message and re-enables the held preference. Otherwise it
 * starts the download through UpgradeManager and then forwards the click to the wrapped listener.
 * Its steps match StorageCheckClickListener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class WritableCheckClickListener implements DialogInterface.OnClickListener {
   private Context context;
   private PreferenceHolder preferenceHolder;
   private UpgradeInfo upgradeInfo;
   private DownloadListener downloadListener;
   private android.content.DialogInterface.OnClickListener listener;

   WritableCheckClickListener(Context context, PreferenceHolder preferenceHolder, UpgradeInfo upgradeInfo, DownloadListener downloadListener, android.content.DialogInterface.OnClickListener listener) {
      this.context = context;
      this.preferenceHolder = preferenceHolder;
      this.upgradeInfo = upgradeInfo;
      this.downloadListener = downloadListener;
      this.listener = listener;
   }

   public final void onClick(DialogInterface dialog, int which) {
      if(!LauncherUtils.isStorageWritable()) {
         Context context = this.context;
         LauncherUtils.showMessageDialog(context,context.getString(net.renrira.launcher.R.string.download_error),this.context.getString(net.renrira.launcher.R.string.download_error_not_writeable));
         // The holder is optional; when it is null, only the message is shown.
         if(this.preferenceHolder != null) {
            this.preferenceHolder.enablePreference(-1);
         }
      } else {
         // Nothing is forwarded to the wrapped listener on the error path; it is reached only
         // after the download has started.
         UpgradeManager.startDownload(this.context,this.upgradeInfo,this.downloadListener);
         if(this.listener != null) {
            this.listener.onClick(dialog,which);
         }
      }

   }
}
