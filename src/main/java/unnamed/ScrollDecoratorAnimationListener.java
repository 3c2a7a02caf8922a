/*
 * When the handle's animation ends, fixes the handle in its new place. It records the current
 * section, clears the animation, writes the target top margin into the handle's RelativeLayout
 * params and clears the view's stored scroll animation.
 */
package unnamed;

import android.view.animation.Animation;

import net.renrira.launcher.ListScrollDecoratorView;

public final class ScrollDecoratorAnimationListener implements Animation.AnimationListener {
	
	private ListScrollDecoratorView view;
    private int leftMargin;
    private int topMargin;

    /**
     * i goes to setCurrentSection and j becomes the handle's top margin.
     */
    public ScrollDecoratorAnimationListener(ListScrollDecoratorView view1, int i, int j)
    {
        
        view =view1;
        leftMargin = i;
        topMargin = j;
    }

	public final void onAnimationEnd(Animation animation)
    {
        ListScrollDecoratorView.setCurrentSection(view, leftMargin);
        ListScrollDecoratorView.getHandle(view).clearAnimation();
        // The handle's parent must be a RelativeLayout, or this cast throws ClassCastException.
        android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)ListScrollDecoratorView.getHandle(view).getLayoutParams();
        layoutparams.topMargin = topMargin;
        ListScrollDecoratorView.getHandle(view).setLayoutParams(layoutparams);
        ListScrollDecoratorView.clearScrollAnimation(view, null);
    }

	public final void onAnimationRepeat(Animation animation)
    {
    }

	public final void onAnimationStart(Animation animation) {
		
	}

}
