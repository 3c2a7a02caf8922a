package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.Workspace;

/**
 * Handles messages with what 0 for the workspace. arg1 0 clears the pending location and then
 * shifts items using the message's bundle, and arg1 1 presses the shortcut the bundle describes.
 */
public final class WorkspaceHandler2 extends Handler {
    
    public WorkspaceHandler2(Workspace workspace1) {
        workspace = workspace1;
    }

    public final void handleMessage(Message message)
    {
        if (message.what == 0)
        {
            // Messages with any other what or arg1 value are ignored.
            if (message.arg1 == 0)
            {
                // The pending location is cleared before the shift, which reads its target from
                // the bundle.
                Workspace.clearPendingLocation(workspace, null);
                Workspace.shiftItemsToTarget(workspace, message.getData());
            } else 
            if (message.arg1 == 1)
            {
                Workspace.pressShortcutAt(workspace, message.getData());
            }
        }
    }
    private Workspace workspace;
}
