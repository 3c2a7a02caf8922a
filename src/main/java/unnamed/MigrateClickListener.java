package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import net.renrira.launcher.R;

/**
 * Copies the home screen of the chosen app into this one, after backing up the current one. The
 * result goes to the handler: 100 done (arg2 3 when some items were left out), 101 the backup
 * failed, 102 nothing was copied (arg2 1 no data, 2 all items ignored); arg1 1 means a backup was
 * made.
 */
public final class MigrateClickListener implements DialogInterface.OnClickListener {

	private final MigrateListAdapter adapter;
	private final Context context;
	private final Handler handler;
	private final ProgressDialog progressDialog;

	public MigrateClickListener(MigrateListAdapter adapter, Context context, Handler handler, ProgressDialog progressDialog) {
		this.adapter = adapter;
		this.context = context;
		this.handler = handler;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final LauncherAppInfo source = adapter.getItem(which);
		progressDialog.setTitle(R.string.settings_home_migrate_search_title);
		progressDialog.setMessage(context.getString(R.string.settings_home_migrate_search_message));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread("home-migrate") {
			@Override
			public void run() {
				try {
					SettingsBackup.backup(context);
				} catch (Exception e) {
					Log.e("Launcher.HomeMigrateManager", "Backup failed.", e);
					handler.sendEmptyMessage(101);
					return;
				}
				int result;
				try {
					result = FrequencySection.migrateFavorites(context, source);
				} catch (Exception e) {
					Log.e("Launcher.HomeMigrateManager", "Migration failed.", e);
					result = 1;
				}
				handler.sendMessage(handler.obtainMessage(result == 0 || result == 3 ? 100 : 102, 1, result));
			}
		}.start();
	}
}
