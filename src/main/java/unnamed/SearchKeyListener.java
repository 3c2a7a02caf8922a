/*
 * Dialog key listener that swallows the search key and lets every other key through, since
 * returning true marks an event as handled.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import net.renrira.launcher.clockweather.ChooseCityActivity;

public final class SearchKeyListener implements android.content.DialogInterface.OnKeyListener {
   public SearchKeyListener(ChooseCityActivity paramChooseCityActivity) {
   }

   // consumes the search key (84) so it does not reach the dialog
   public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
	   boolean bool;
	   // Key-down and key-up events are treated alike, because the event's action is not checked.
	   switch(paramInt)   {
	   case 84:
		   bool = true;
		   break;
	   default:
		   bool = false;
		   break;
	   }
	   return bool;
   }
}
