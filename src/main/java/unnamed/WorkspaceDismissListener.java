/*
 * Dialog button handler that dismisses the dialog for any button; the constructor does not keep
 * the activity it receives.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.WorkspaceSettingsActivity;

public final class WorkspaceDismissListener implements DialogInterface.OnClickListener{
	
	public WorkspaceDismissListener(WorkspaceSettingsActivity workspaceSettingsActivity){
	
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
