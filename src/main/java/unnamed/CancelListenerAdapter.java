/*
 * Turns a dialog cancel into a click on the wrapped listener with which == 0, so cancelling
 * follows the same path as a button. Without a listener, the cancel is ignored.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelListenerAdapter implements DialogInterface.OnCancelListener{
	private DialogInterface.OnClickListener listener;
	
	CancelListenerAdapter(DialogInterface.OnClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog){
		if (this.listener == null){
			return;
		}
		listener.onClick(dialog, 0);
	}
}
