/*
 * Handler built with an exclude-items screen it does not keep, whose handleMessage does nothing
 * with any message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.drawer.ExcludeDrawerItems;

public final class ExcludeItemsHandler extends Handler
{
    public ExcludeItemsHandler(ExcludeDrawerItems excludedraweritems)
    {
    }

    public final void handleMessage(Message message)
    {
    }
}
