/*
 * Draws a row of dot indicators, one ImageView per position. The dot at currentIndex shows the
 * current drawable and the rest show the default one. configure rebuilds the row, and addIndicator
 * and removeIndicator keep each dot's tag equal to its position, so onClick can report the tapped
 * index to the PositionListener. Up to nine dots use the drawables chosen by style at their
 * inflated width. From the tenth dot on, the row switches to the R.drawable.indicator pair and
 * stretches each dot to screen width divided by the count, saving the original width so it can be
 * restored when the row drops back to nine.
 */
package net.renrira.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.LauncherUtils;
import unnamed.IconHelper;
import unnamed.PositionListener;

public class ScreenIndicator extends LinearLayout implements
        View.OnClickListener {
    private int currentIndex;
    private Drawable defaultDrawable;
    private Drawable currentDrawable;
    /**
     * Value 1 or 2 loads named drawables through IconHelper, 3 uses the packaged defaults, and any
     * other value leaves both drawables null.
     */
    private int style;
    /**
     * Inflated width of a dot, saved by the first resize; null while no stretched widths need
     * restoring.
     */
    private Integer savedItemWidth;
    private PositionListener listener;
    private LayoutInflater inflater;

    public ScreenIndicator(Context context) {
        super( context );
        inflater = (LayoutInflater) context
                .getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    public ScreenIndicator(Context context, AttributeSet attrs) {
        super( context, attrs );
        inflater = (LayoutInflater) context
                .getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    public final void configure(int theme, int count, int selected,
            PositionListener listener) {
        this.style = theme;
        this.currentIndex = selected;
        this.listener = listener;
        // Clearing first means updateIndicatorDrawables sees zero children and picks the
        // style-based pair, whatever size the previous row had.
        removeAllViews();
        updateIndicatorDrawables();
        for (int i = 0; i < count; i++) {
            addIndicator();
        }
        // A selected value of count or more leaves every dot on its default drawable while
        // currentIndex still holds that value.
        if (selected < count) {
            applyDrawable( (ImageView) getChildAt( selected ), true );
        }
    }

    public final void refresh() {
        updateIndicatorDrawables();
        highlightIndex( currentIndex );
    }

    private void updateIndicatorDrawables() {
        // The choice depends on the child count, so it has to run again whenever the count crosses
        // between 9 and 10, as addIndicator and removeIndicator do.
        if (getChildCount() <= 9) {
            if (style == 1) {
                currentDrawable = IconHelper.loadNamedDrawable(
                        getContext(), "workspace_indicator_current" );
                defaultDrawable = IconHelper.loadNamedDrawable( getContext(),
                        "workspace_indicator" );
            } else if (style == 2) {
                currentDrawable = IconHelper.loadNamedDrawable(
                        getContext(), "drawer_indicator_current" );
                defaultDrawable = IconHelper.loadNamedDrawable( getContext(),
                        "drawer_indicator" );
            } else if (style == 3) {
                currentDrawable = inflater.getContext().getResources()
                        .getDrawable( R.drawable.default_indicator_current );
                defaultDrawable = inflater.getContext().getResources()
                        .getDrawable( R.drawable.default_indicator );
            } else {
                currentDrawable = null;
                defaultDrawable = null;
            }
        } else {
            currentDrawable = inflater.getContext().getResources()
                    .getDrawable( R.drawable.indicator );
            defaultDrawable = inflater.getContext().getResources()
                    .getDrawable( R.drawable.indicator_bg );
        }
    }

    public final void addIndicator() {
        // Read before addView, so it equals the new dot's position and becomes its tag.
        int index = getChildCount();
        ImageView indicator = (ImageView) inflater.inflate(
                R.layout.screen_indicator_item, this, false );
        applyDrawable( indicator, false );
        indicator.setTag( Integer.valueOf( index ) );
        indicator.setOnClickListener( this );
        addView( indicator );
        // When the tenth dot arrives, the drawable pair switches and every dot is re-highlighted
        // with the new pair; every addition from then on re-divides the width.
        if (index == 9) {
            updateIndicatorDrawables();
        }
        if (index >= 9) {
            resizeItems();
        }
        if (index == 9) {
            highlightIndex( currentIndex );
        }
    }

    private void resizeItems() {
        int count = getChildCount();
        // Calculate the new width to fit the indicator
        int width = LauncherUtils.getScreenWidth( getContext() );
        // Integer division drops the remainder: a 1080-pixel screen with 11 dots gives each 98
        // pixels and leaves 2 unused.
        int itemWidth = width / count;
        for (int i = 0; i < count; i++) {
            ImageView indicator = (ImageView) getChildAt( i );
            ViewGroup.LayoutParams params = indicator.getLayoutParams();
            // Only the first dot's width is saved, and only while nothing is saved yet, so later
            // resizes can't replace the original width with a stretched one.
            if (savedItemWidth == null) {
                savedItemWidth = params.width;
            }
            params.width = itemWidth;
            indicator.setLayoutParams( params );
        }
    }

    private void applyDrawable(ImageView indicator, boolean selected) {
        // Null drawables fall back to the packaged default indicator resources.
        if (selected) {
            if (currentDrawable != null) {
                indicator.setImageDrawable( currentDrawable );
            } else {
                indicator.setImageResource( R.drawable.default_indicator_current );
            }
        } else {
            if (defaultDrawable != null) {
                indicator.setImageDrawable( defaultDrawable );
            } else {
                indicator.setImageResource( R.drawable.default_indicator );
            }
        }
    }

    /**
     * count is the child count before removal. Widths are restored and drawables reloaded only
     * when it was exactly 10. Above 10, the remaining dots are re-divided across the screen width.
     */
    public final void removeIndicator(int index) {
        int count = getChildCount();
        if (index < 0 || index >= count) {
            return;
        }
        removeViewAt( index );
        // Dots after the removed one have shifted down by one position, so their tags are
        // renumbered to keep onClick reporting true positions.
        for (int i = index; i < count - 1; i++) {
            getChildAt( i ).setTag( Integer.valueOf( i ) );
        }
        if (count == 10) {
            updateIndicatorDrawables();
            if (savedItemWidth != null) {
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    ImageView image = (ImageView) getChildAt( i );
                    ViewGroup.LayoutParams layoutParams = image
                            .getLayoutParams();
                    layoutParams.width = savedItemWidth;
                    image.setLayoutParams( layoutParams );
                }
                savedItemWidth = null;
            }
        }
        if (count > 10) {
            resizeItems();
        }
        // When the selected dot is removed, selection moves to the previous dot, or stays at 0 for
        // the first one. selectIndex(index - 1) redraws because currentIndex still equals index:
        // removing selected dot 3 highlights dot 2.
        if (currentIndex == index) {
            if (index == 0) {
                highlightIndex( 0 );
            } else {
                selectIndex( index - 1 );
            }
        } else {
            // Removing a dot before the selected one shifts the selection left. The highlight is
            // redrawn only on the 10-to-9 step, where the drawables were just reloaded; otherwise
            // the remaining dots already show the right images.
            if (index < currentIndex) {
                currentIndex--;
            }
            if (count == 10) {
                highlightIndex( currentIndex );
            }
        }
    }

    public void onClick(View v) {
        // The tag set in addIndicator is the dot's position. The listener is told only when a
        // different dot is tapped, and the highlight is not changed here.
        int index = (Integer) v.getTag();
        if (currentIndex != index) {
            listener.onPositionChanged( index );
        }
    }

    public final void selectIndex(int index) {
        int count = getChildCount();
        if (index >= 0 && index < count) {
            // An out-of-range currentIndex, as configure can leave, always forces a redraw;
            // otherwise an unchanged index is skipped.
            if (currentIndex < 0 || currentIndex >= count) {
                highlightIndex( index );
            } else if (currentIndex != index) {
                highlightIndex( index );
            }
        }
    }

    private void highlightIndex(int selected) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) getChildAt( i );
            // Any running animation on a dot is cleared before its drawable is swapped.
            imageView.clearAnimation();
            applyDrawable( imageView, i == selected );
        }
        this.currentIndex = selected;
        invalidate();
    }
}
