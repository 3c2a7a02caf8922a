/*
 * Forwards clicks and slide-view page events to the effect preview activity, which must implement
 * both listener types; every event is passed through unchanged.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.EffectPreviewActivity;
import net.renrira.launcher.theme.EffectSlideView;
import net.renrira.launcher.util.MySlideView2;

/**
 * listen to the slide view, this class act as an agent, handling some common events
 *   
 */
public final class EffectSlideListener implements View.OnClickListener, SlideListener
{
	private SlideListener scrollListener = null;
	private View.OnClickListener clickListener = null;
	public EffectSlideView slideView;
	
	/**
	 * The activity's slide view must already be in its layout, because the constructor looks it up
	 * and at once registers this object as its scroll listener. If the view is missing, the lookup
	 * returns null and the registration throws.
	 */
	public EffectSlideListener(EffectPreviewActivity handler)
	{
		this.scrollListener = handler;
		this.clickListener = handler;
		this.slideView = (EffectSlideView)handler.findViewById(R.id.theme_icon_bg_slider);
		this.slideView.setOnScrollListener(this);
	}
	
	@Override
	public final void onClick(View view)
	{
		clickListener.onClick(view);
	}

	@Override
	public final void onPageChanged(MySlideView2 scrollView, int index)
	{
		scrollListener.onPageChanged(scrollView, index);
	}

	@Override
	public final void onPageScrolled(MySlideView2 scrollView, int scrollX,
			int scrollY)
	{
		scrollListener.onPageScrolled(scrollView, scrollX, scrollY);
	}
}
