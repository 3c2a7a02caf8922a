/*
 * Handler for two message codes sent to an AbstractWorkspace. Code 1 restarts the idle timer when
 * the touch state is 1 and otherwise clears the child caches; code 2 calls hideLeftIndicator and
 * hideRightIndicator with false. Every other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.AbstractWorkspace;

public final class WorkspaceHandler extends Handler
{
    public WorkspaceHandler(AbstractWorkspace abstractworkspace)
    {
        workspace = abstractworkspace;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            if(AbstractWorkspace.getTouchState(workspace) == 1)
            {
                workspace.resetIdleTimer();
            } else
            {
                workspace.clearChildCaches(true);
            }
            break;
        case 2:
            AbstractWorkspace.hideLeftIndicator(workspace, false);
            AbstractWorkspace.hideRightIndicator(workspace, false);
            break;
        default:
            break;
        }
    }

    private AbstractWorkspace workspace;
}
