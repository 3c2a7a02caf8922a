/*
 * Waits for an animation of the delete zone to end, then tells the zone's launcher that the delete
 * zone is no longer shown. Start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import net.renrira.launcher.DeleteZone;

public final class ZoneAnimationListener
  implements Animation.AnimationListener
{
  private DeleteZone zone;

    public ZoneAnimationListener(DeleteZone deleteZone) {
        zone = deleteZone;
    }

    public final void onAnimationEnd(Animation animation) {
        DeleteZone.getLauncher(zone).setDeleteZoneShown(false);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
