package unnamed;

import android.view.View;
import android.view.animation.Animation;

import net.renrira.launcher.DrawerAppsGrid;

/**
 * Ends the slide of an icon that the drawer grid shifted to another cell: the icon is left
 * standing in its new cell and the grid is drawn again.
 */
public final class AnimationEndListener2 implements Animation.AnimationListener {
	private final DrawerAppsGrid grid;
	private final View view;

	public AnimationEndListener2(DrawerAppsGrid grid, View view) {
		this.grid = grid;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		grid.invalidate();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
