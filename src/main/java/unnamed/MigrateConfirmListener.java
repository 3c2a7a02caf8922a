/*
 * Answers the dialog that asks whether to copy a home screen: only the positive button passes the
 * context, handler, progress dialog and app list on to FrequencySection.showMigrateDialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import java.util.List;

/**
 * Yes opens the list of home screen apps to copy from; no does nothing.
 */
public final class MigrateConfirmListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final Handler handler;
	private final ProgressDialog progressDialog;
	private final List apps;

	public MigrateConfirmListener(Context context, Handler handler, ProgressDialog progressDialog, List apps) {
		this.context = context;
		this.handler = handler;
		this.progressDialog = progressDialog;
		this.apps = apps;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other button does nothing here.
		if (which == DialogInterface.BUTTON_POSITIVE)
			FrequencySection.showMigrateDialog(context, handler, progressDialog, apps);
	}
}
