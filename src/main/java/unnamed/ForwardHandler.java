/*
 * Turns a message with what 100 into an empty message with what 10 on the wrapped handler. Other
 * messages are dropped, and so is every message when no handler was given.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ForwardHandler extends Handler{
	private Handler target;
	
	ForwardHandler(PreviewController controller, Handler handler){
		this.target = handler;
	}
	
	@Override
	public final void handleMessage(Message message){
		 if ((this.target == null) || (message.what != 100))
		       return;
		     this.target.sendEmptyMessage(10);
	}
}
