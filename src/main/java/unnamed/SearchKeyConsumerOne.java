/*
 * Dialog key listener that consumes the search key, returning true so the dialog skips it; other
 * keys return false.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyConsumerOne
  implements DialogInterface.OnKeyListener
{
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    switch (keyCode)
    {
    // 84: KEYCODE_SEARCH
    case 84:
      return true;
    }
    return false;
  }
}
