/*
 * Touch listener that decides which events the market grid gets to handle.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import net.renrira.launcher.market.AppList;

final class ScrollTouchListener
  implements View.OnTouchListener
{
    ScrollTouchListener(AppListScreen screen, AppList appList)
    {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
      // Keeps the low action byte and tests bit 0x2: ACTION_MOVE (2) and ACTION_CANCEL (3) return
      // true and are consumed, so the grid never handles them; ACTION_DOWN (0) and ACTION_UP (1)
      // pass through.
      return ((event.getAction() & 0xFF & 0x2) != 0);
    }
}
