/*
 * Looks up the icon background preview's sliders, apply area, remove button and name text from the
 * activity. It forwards foreground slider events, apply-area clicks and remove-button clicks to
 * that activity. The activity's content view must already be set, because a view that isn't found
 * is null and the listener calls on it would throw.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.IconBgPreviewActivity;
import net.renrira.launcher.util.MySlideView2;

public final class IconBgPreviewControls implements View.OnClickListener, SlideListener {
	private SlideListener listener = null;
	private View.OnClickListener clickListener = null;
	public MySlideView2 bgSlider ;
	public MySlideView2 fgSlider ;
	public Button removeButton;
	private LinearLayout applyLayout;
	public TextView nameText;
	
	public IconBgPreviewControls(IconBgPreviewActivity activity){
		listener = activity;
		clickListener = activity;
		this.bgSlider = (MySlideView2) activity.findViewById(R.id.theme_icon_bg_slider);
		this.fgSlider = (MySlideView2) activity.findViewById(R.id.theme_icon_fg_slider);
		// Only the foreground slider gets a scroll listener here; bgSlider is left for the
		// activity to wire.
		fgSlider.setOnScrollListener(this);
		
		this.applyLayout = (LinearLayout) activity.findViewById(R.id.theme_apply_single);
		applyLayout.setOnClickListener(this);
		
		removeButton = (Button) activity.findViewById(R.id.theme_remove);
		removeButton.setOnClickListener(this);
		
		this.nameText = (TextView) activity.findViewById(R.id.theme_name);
	}
	
	@Override
	public void onPageChanged(MySlideView2 view, int curScreen) {
		// Page changes pass straight to the activity, which receives the slider so it can tell
		// which one moved.
		listener.onPageChanged(view,curScreen);		
	}

	@Override
	public void onPageScrolled(MySlideView2 view, int curScreen,
			int percentOffset) {
		listener.onPageScrolled(view, curScreen, percentOffset);		
	}

	@Override
	public void onClick(View view) {
		// The activity tells the apply area from the remove button by the clicked view.
		clickListener.onClick(view);
	}	

}
