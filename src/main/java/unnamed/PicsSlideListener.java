/*
 * Sends the picture viewer's slide and click events on to the activity itself. The constructor
 * stores the activity as both the slide listener and the click listener. It then finds the slider
 * view and registers this object as the slider's scroll listener, so page changes and scrolls
 * reach the activity through the two forwarding methods.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.R;
import net.renrira.launcher.drawer.DrawerPicsImageView;
import net.renrira.launcher.drawer.DrawerPicsViewActivity;
import net.renrira.launcher.util.MySlideView2;

public final class PicsSlideListener
    implements SlideListener, View.OnClickListener
{
    private SlideListener listener;
    private View.OnClickListener clickListener;
    public DrawerPicsImageView slider;

    public PicsSlideListener(DrawerPicsViewActivity drawerpicsviewactivity)
    {
        listener = null;
        clickListener = null;
        listener = drawerpicsviewactivity;
        clickListener = drawerpicsviewactivity;
        // The activity's content view must already contain the slider; otherwise the call on the
        // next line fails.
        slider = (DrawerPicsImageView)drawerpicsviewactivity.findViewById(R.id.theme_pics_view_slider);
        slider.setOnScrollListener(this);
    }

    public final void onClick(View view)
    {
        clickListener.onClick(view);
    }

    public final void onPageChanged(MySlideView2 myslideview2, int i)
    {
        listener.onPageChanged(myslideview2, i);
    }

    public final void onPageScrolled(MySlideView2 myslideview2, int i, int j)
    {
        listener.onPageScrolled(myslideview2, i, j);
    }
}
