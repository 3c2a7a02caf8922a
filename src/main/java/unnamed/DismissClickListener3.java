/*
 * A dialog click listener that always dismisses the dialog first and then passes the click on to
 * an optional wrapped listener; when the wrapped listener is null, the click only dismisses.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissClickListener3 implements DialogInterface.OnClickListener {
   private DialogInterface.OnClickListener listener;

   DismissClickListener3(DialogInterface.OnClickListener listener) {
      this.listener = listener;
   }

   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      if(this.listener != null) {
         this.listener.onClick(dialog, which);
      }

   }
}
