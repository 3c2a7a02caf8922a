/*
 * Binds the theme preview screen's views and forwards their events to the ThemePreview activity,
 * which serves as both click listener and slide listener. The constructor looks up the slider,
 * indicator, buttons and text views from the preview and registers this object on the slider,
 * slider container, apply area and remove button. Each callback passes its arguments straight to
 * the preview. Public fields let the preview update the name, info text, indicator and slider
 * directly.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.renrira.launcher.R;
import net.renrira.launcher.ScreenIndicator;
import net.renrira.launcher.theme.ThemePreview;
import net.renrira.launcher.util.MySlideView2;

public final class ThemePreviewController implements View.OnClickListener, SlideListener {
    private SlideListener previewListener = null;
    private View.OnClickListener clickListener = null;
    private LinearLayout applyContainer;
    public MySlideView2 slider;
    private ViewGroup sliderContainer;
    public Button removeButton;
    public TextView nameView;
    public TextView infoView;
    public ScreenIndicator indicator = null;

    /**
     * Must run after the preview's layout is set: every view is looked up from it, and the slider,
     * container, apply area and remove button receive listeners immediately.
     */
    public ThemePreviewController(ThemePreview preview) {
        previewListener = preview;
        clickListener = preview;
        indicator = (ScreenIndicator) preview.findViewById(R.id.theme_slider_indicator);
        slider = (MySlideView2) preview.findViewById(R.id.theme_image_container);
        slider.setOnScrollListener(this);
        sliderContainer = (ViewGroup) preview.findViewById(R.id.theme_slider_container);
        sliderContainer.setOnClickListener(this);
        applyContainer = (LinearLayout) preview.findViewById(R.id.theme_apply_single);
        applyContainer.setOnClickListener(this);
        removeButton = (Button) preview.findViewById(R.id.theme_remove);
        removeButton.setOnClickListener(this);
        nameView = (TextView) preview.findViewById(R.id.theme_name);
        infoView = (TextView) preview.findViewById(R.id.theme_info);
    }

    /**
     * Clicks from the slider container, apply area and remove button all arrive here and reach the
     * preview with the clicked view unchanged.
     */
    public final void onClick(View view) {
        clickListener.onClick(view);
    }

    @Override
    public final void onPageChanged(MySlideView2 slideView, int toPage) {
        previewListener.onPageChanged(slideView, toPage);
    }

    @Override
    public final void onPageScrolled(MySlideView2 slideView, int currentPage, int position) {
        previewListener.onPageScrolled(slideView, currentPage, position);
    }
}
