/*
 * When the dialog is cancelled, dismisses it and has WorkspaceSettingsActivity refresh the
 * wallpaper type for the stored activity.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.WorkspaceSettingsActivity;

public final class WorkspaceCancelListener implements DialogInterface.OnCancelListener{
	
	private WorkspaceSettingsActivity activity;
	
	public WorkspaceCancelListener(WorkspaceSettingsActivity workspaceSettingsActivity, String key){
		this.activity = workspaceSettingsActivity;
	}
	
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		WorkspaceSettingsActivity.refreshWallpaperType(activity);
	}
}
