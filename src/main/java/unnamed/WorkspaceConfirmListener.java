/*
 * Confirms or declines an uninstall prompt. The positive button starts the uninstall intent for
 * the stored key. The negative button dismisses the dialog and refreshes the wallpaper type. Any
 * other button does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.WorkspaceSettingsActivity;

public final class WorkspaceConfirmListener implements DialogInterface.OnClickListener{
	
	private WorkspaceSettingsActivity activity;
	private String key;
	
	public WorkspaceConfirmListener(WorkspaceSettingsActivity workspaceSettingsActivity, String key){
		this.activity = workspaceSettingsActivity;
		this.key = key;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON_POSITIVE){  
			LauncherUtils.startUninstallIntent(activity, key);
		}else if(which == DialogInterface.BUTTON_NEGATIVE){
			dialog.dismiss();
			WorkspaceSettingsActivity.refreshWallpaperType(activity);
		}
	}

}
