/*
 * Runs bubble updates for a ListScrollDecoratorView on the constructing thread's looper. Message
 * what 1 hides the bubble, and what 2 shows the bubble for the section in arg1. Any other code is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.ListScrollDecoratorView;

public final class ScrollDecoratorHandler extends Handler
{
    
	private ListScrollDecoratorView view;

    public ScrollDecoratorHandler(ListScrollDecoratorView view1)
    {
        super();
        view = view1;
    }

	public final void handleMessage(Message msg)
    {
		if(msg.what == FADE_BUBBLE)
		{
			ListScrollDecoratorView.hideBubble(view);
		}
		else if ( msg.what == UPDATE_BUBBLE)
		{
			ListScrollDecoratorView.showSectionBubble(view, msg.arg1);
		}
    }

	private static final int FADE_BUBBLE = 1;
    private static final int UPDATE_BUBBLE = 2;

}
